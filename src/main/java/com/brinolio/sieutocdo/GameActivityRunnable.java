/*
 * A Runnable that holds a GameActivity reference; its run body is empty.
 */
package com.brinolio.sieutocdo;

class GameActivityRunnable implements Runnable {
	final GameActivity gameActivity;

	GameActivityRunnable(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}

	public void run() {
	}
}
