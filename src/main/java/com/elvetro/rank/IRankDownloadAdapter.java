package com.elvetro.rank;

/**
 * Download the image interface
 */
public interface IRankDownloadAdapter {
	
	/**
	 * download the images
	 * @param rank
	 * @param callback
	 * @param data
	 */
	public void downloadImages(LocalRank rank,IRankCallback callback,RankRecord[] data);
}
