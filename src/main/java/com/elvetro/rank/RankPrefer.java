package com.elvetro.rank;

/**
 * Mutable choice read by download adapters; changes affect later initUrl calls on shared
 * instances.
 */
public class RankPrefer {
	
	private boolean smallpic;
	
	/**
	 * The prefer will ues small pic.
	 * @return myself
	 * @see RankPrefer
	 */
	public RankPrefer smallpic(){
		smallpic=true;
		return this;
	}
	
	/**
	 * The prefer will ues normal pic.
	 * @return myself
	 * @see RankPrefer
	 */
	public RankPrefer normalpic(){
		smallpic=false;
		return this;
	}
	
	/**
	 * is the prefer to use small pic
	 * @return true->using small pic,false->using normal pic
	 * @see RankPrefer
	 */
	public boolean isSmallPic(){
		return smallpic;
	}
	
}
