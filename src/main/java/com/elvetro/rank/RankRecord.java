/*
 * Holds one leaderboard entry parsed from a server reply, along with local image state that
 * RankDownloadImpl fills in. init defaults uid to "" and score to 0 when those keys are missing.
 */
package com.elvetro.rank;

import java.io.File;

import org.json.JSONObject;

public class RankRecord {

	private final static String KEY_UID="uid";
	private final static String KEY_SCORE="score";
	
	private String uid;
	private long score;
	private File image;
	private String url;
	
	private boolean support=true;
	private boolean loaded=false;

	
	public boolean isSupport() {
		return support;
	}
	public void setSupport(boolean support) {
		this.support = support;
	}
	
	public long getScore(){
		return score;
	}
	public String getUid(){
		return uid;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public File getImage() {
		// Once support is false, no image is reported even if a file was assigned.
		return support?image:null;
	}
	public void setImage(File image) {
		this.image = image;
	}
	public boolean isLoaded() {
		return loaded;
	}
	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
	
	
	
	/**
	 * Only uid and score are read; url stays null until setUrl is called.
	 */
	public RankRecord init(JSONObject obj){
		uid=obj.optString(KEY_UID, "");
		score=obj.optLong(KEY_SCORE, 0);
		return this;
	}
	
	public String toString(){
		return "{uid:"+uid+",score:"+score+"}";
	}

}
