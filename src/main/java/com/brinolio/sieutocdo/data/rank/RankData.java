/*
 * Wraps a rank record with a display name and a list position, and reads the score and icon from
 * that record on each call.
 */
package com.brinolio.sieutocdo.data.rank;

import com.elvetro.rank.RankRecord;

import java.io.File;

public class RankData {
	private RankRecord rankRecord;
	private String userName;
	/**
	 * Position in the received list, counted from 1 by the callback that builds these objects.
	 */
	private int order;
	
	public RankData(String userName, int order, RankRecord rankRecord) {
		this.userName = userName;
		this.order = order;
		this.rankRecord = rankRecord;
	}
	
	public String getName() {
		return userName;
	}
	
	public long getScore() {
		return rankRecord.getScore();
	}
	
	public File getIconPath() {
		return rankRecord.getImage();
	}
	
	public int getOrder() {
		return this.order;
	}
	
	public RankRecord getRankRecord() {
		return rankRecord;
	}
}
