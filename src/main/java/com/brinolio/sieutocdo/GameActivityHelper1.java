/*
 * Keeps a final reference to a GameActivity and does nothing else.
 */
package com.brinolio.sieutocdo;

class GameActivityHelper1 {
	final GameActivity gameActivity;

	GameActivityHelper1(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}
}
