package com.elvetro.rank;

/**
 * The rank source interface
 */
public interface IRankSource {
	/**
	 * Values passed to LocalRank.ranksource and sent to the server as the rank_source field.
	 */
	public final static String Google= "google";
	public final static String Facebook= "facebook";
}
