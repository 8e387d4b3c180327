package com.elvetro.rank;

/**
 * A request made by LocalRank; it holds the thread the request runs on.
 */
public class RankRequest {

	private Thread thread;

	/**
	 * Package-private, so only classes in com.elvetro.rank can set the thread.
	 */
	void setThread(Thread t){
		thread=t;
	}
}
