/*
 * Keeps a final reference to a GameActivity and does nothing else.
 */
package com.brinolio.sieutocdo;

class GameActivityHelper2 {
	final GameActivity gameActivity;

	GameActivityHelper2(GameActivity gameActivity) {
		this.gameActivity = gameActivity;
	}
}
