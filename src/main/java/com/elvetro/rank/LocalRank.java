package com.elvetro.rank;

import java.util.List;

/**
 * This is a local rank board. here you can call submit and ranklist method<br>
 * You create a LocalRank by a uid and a game_id. If there are different rank source, you should create new LocalRank. if there are different game_id, you should create new LocalRank.<br>
 * If uid different and others are the same, you don't have to create new LocalRank. the changed uid will be in effect. 
 */
public class LocalRank {

	/**
	 * new a LocalRank by a uid and a game_id
	 */
	public LocalRank(String uid,String game_id){
		this.uid=uid;
		this.game_id=game_id;
	}
	
	public LocalRank userId(String uid) {
		this.uid = uid;
		return this;
	}
	
	public LocalRank gameId(String game_id){
		this.game_id=game_id;
		return this;
	}
	
	/**
	 * the rank source. 
	 * @param source the rank source by IRankSource
	 * @see IRankSource
	 */
	public LocalRank ranksource(String source){
		this.rank_source=source;
		return this;
	}
	
	/**
	 * set the callback to feed back from our sever
	 */
	public LocalRank callback(IRankCallback c){
		this.callback=c;
		return this;
	}
	
	/**
	 * clone from this LocalRank with a new call back
	 * @param c the new call back
	 */
	public LocalRank clone(IRankCallback c) {
		LocalRank l=new LocalRank(uid, game_id);
		return l.callback(c)
				.ranksource(rank_source);
	}
	
	public LocalRank downloadAdapter(IRankDownloadAdapter adapter){
		this.downloadAdapter=adapter;
		return this;
	}
	

	public String getUserId() {
		return uid;
	}
	
	public String getGameId(){
		return game_id;
	}
	
	public String getRankSource(){
		return rank_source;
	}
	
	
	/**
	 * submit a score to our sever 
	 * @param score the score player will submit
	 * @see IRankCallback
	 */
	public RankRequest submit(long score){
		
		// The callback is read once here, so a later callback(...) call does not affect this
		// request; a null callback throws on the worker thread.
		final IRankCallback _callback=callback;
		RankRequest req=new RankRequest();
		// The request runs on a new thread, and every callback method is invoked on that thread,
		// not on the caller's.
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
			
				RankError error=new RankError();
				// uid, game_id and rank_source are read from the fields when the thread runs, so
				// setters called after submit can still change what is sent.
				RankImpl.submit(error,uid, game_id, rank_source, score);
				if(error.hasError()){
					_callback.onError(LocalRank.this, IRankCallback.METHOD_SUBMIT, error);
				}else{
					_callback.onSubmitFinish(LocalRank.this, IRankCallback.METHOD_SUBMIT);
				}
			}
		});
		req.setThread(t);
		t.start();
		return req;
	}
	
	/**
	 * This method will execute right after submit.<br>
	 * First, submit score to server and then get a new rank list<br>
	 * Second, onDataReceive(...) called after the submit_and_get finished. The score is updated.<br>
	 * Then onSubmitFinish(...) is called.<br>
	 * Third, onIconAvaiable(...) called, a icon is ready. This will keep on calling, as long as the image is all ready<br>
	 * @param score the score by current user
	 * @param friend_ui_list the friends' id<br>
	 */
	public RankRequest ranklist(long score,List<String> friend_ui_list){
		// A null list throws here on the calling thread, before any request thread starts.
		String[] temp=new String[friend_ui_list.size()];
		friend_ui_list.toArray(temp);
		return ranklist(score, temp);
	}
	
	/**
	 * 
	 * This method will execute right after submit.<br>
	 * First, submit score to server and then get a new rank list<br>
	 * Second, onDataReceive(...) called after the submit_and_get finished. The score is updated.<br>
	 * Then onSubmitFinish(...) is called.<br>
	 * Third, onIconAvaiable(...) called, a icon is ready. This will keep on calling, as long as the image is all ready<br>
	 * @param score the score by current user
	 * @param friend_ui_list the friends' id<br>
	 */
	public RankRequest ranklist(long score,String[] friend_ui_list){
		// Callback and adapter are captured now; a LocalRank built without downloadAdapter throws
		// when images are due, after onDataReceive and onSubmitFinish have already run.
		final IRankCallback _callback=callback;
		final IRankDownloadAdapter _adapter=downloadAdapter;
		RankRequest req=new RankRequest();
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				RankError error=new RankError();
				// On success the records may still be null if the server returned no body, and the
				// adapter then receives null.
				RankRecord[] response=RankImpl.ranklist(error,uid, game_id, rank_source,score, friend_ui_list);
				if(error.hasError()){
					_callback.onError(LocalRank.this, IRankCallback.METHOD_SUBMIT_GET, error);
				}else{
					// Order is fixed: data first, then finish, then icons, one onIconAvaiable per
					// downloaded image.
					_callback.onDataReceive(LocalRank.this, IRankCallback.METHOD_SUBMIT_GET, response);
					_callback.onSubmitFinish(LocalRank.this, IRankCallback.METHOD_SUBMIT_GET);
					_adapter.downloadImages(LocalRank.this,_callback,response);
				}
			}
		});
		req.setThread(t);
		t.start();
		return req;
	}
	
	/**
	 * ranklist and won't execute submit, all same as ranklist(score,...) 
	 */
	public RankRequest ranklist(List<String> friend_ui_list){
		String[] temp=new String[friend_ui_list.size()];
		friend_ui_list.toArray(temp);
		return ranklist(temp);
	}
	
	/**
	 * ranklist and won't execute submit, all same as ranklist(score,...) 
	 */
	public RankRequest ranklist(final String[] friend_ui_list) {
		// Same capture rules as the scored ranklist, but onSubmitFinish is never called for
		// METHOD_GETLIST.
		final IRankCallback _callback=callback;
		final IRankDownloadAdapter _adapter=downloadAdapter;
		RankRequest req=new RankRequest();
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				RankError error=new RankError();
				RankRecord[] response=RankImpl
						.ranklist(error, uid, game_id
								, rank_source, friend_ui_list);
				if(error.hasError()){
					_callback.onError(LocalRank.this, IRankCallback.METHOD_GETLIST, error);
				}else{
					_callback.onDataReceive(LocalRank.this, IRankCallback.METHOD_GETLIST, response);
					_adapter.downloadImages(LocalRank.this,_callback,response);
				}
			}
		});
		req.setThread(t);
		t.start();
		return req;
	}
	

	private String uid,game_id;
	private String rank_source;
	
	private IRankCallback callback;
	private IRankDownloadAdapter downloadAdapter;
	
}
