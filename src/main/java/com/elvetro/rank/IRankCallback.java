package com.elvetro.rank;

/**
 * The callback when score submit finished or error happened
 * @see RankManager
 */
public interface IRankCallback {

	/**
	 * The submit method
	 */
	final static int METHOD_SUBMIT=0;

	/**
	 * The getlist method
	 */
	final static int METHOD_GETLIST=1;

	/**
	 * the submit_and_get method
	 */
	final static int METHOD_SUBMIT_GET=2;

	/**
	 * the data has return. but image for each player is not ready. You can show it at this time
	 * @param method METHOD_SUBMIT_GET or METHOD_GETLIST
	 */
	public void onDataReceive(LocalRank rank,int method,RankRecord[] records);
	
	/**
	 * the icon for each player is avaiable
	 */
	public void onIconAvaiable(LocalRank rank,RankRecord record);
	
	/**
	 * the submit or submit_and_get is finished. when images are downloaded afterwards, onIconAvaiable will be called for each player
	 */
	public void onSubmitFinish(LocalRank rank,int method);


	/**
	 * submit or getlist error happened
	 * @param rank
	 * @param method
	 * @param error
	 */
	public void onError(LocalRank rank,int method,RankError error);
}
