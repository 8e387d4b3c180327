package com.elvetro.rank;

/**
 * The <code>RankManager</code> will manage the <code>LocalRank</code>, set their RankPrefer, IRankDownloadAdapter
 * @see RankDownloadImpl
 * @see RankPrefer
 * @see IRankDownloadAdapter
 */
public class RankManager{
	
	
	/**
	 * get a singleton instance
	 * @see IRankDownloadAdapter
	 * @see RankPrefer
	 */
	public static RankManager getInstance(){
		// Not synchronized; two threads calling first at once can each create an instance.
		if(instance==null){
			instance=new RankManager();
		}
		return instance;
	}
	
	private static RankManager instance;
	private RankManager(){
		// Normal-size pictures are the default until getPrefer().smallpic() is called.
		prefer=new RankPrefer();
		prefer.normalpic();
	}

	/**
	 * initialize, set the user's id and the game id
	 */
	public void init(String uid,String game_id){
		this.uid=uid;
		this.game_id=game_id;
	}
	
	/**
	 * create a rank
	 * @return a local rank
	 * @see IRankCallback
	 * @see LocalRank
	 */
	public LocalRank createRank(){
		// Each rank takes the uid, game id and adapter current at creation; later init or
		// setDownloadAdapter calls do not affect ranks already made.
		return new LocalRank(uid, game_id)
				.downloadAdapter(adapter);
	}
	
	/**
	 * set the prefer. normal pic or small pic
	 * @return the prefer
	 * @see RankPrefer#normalpic()
	 * @see RankPrefer#smallpic()
	 */
	public RankPrefer getPrefer(){
		return prefer;
	}
	
	/**
	 * set the download adapter interface
	 * @see IRankDownloadAdapter
	 * @see RankDownloadImpl
	 */
	public void setDownloadAdapter(IRankDownloadAdapter adpater){
		this.adapter=adpater;
	}
	
	
	private String uid;
	private String game_id;

	private RankPrefer prefer;
	
	private IRankDownloadAdapter adapter;
}
