/*
 * Holds a SingleTutorialMode and a StandardMode and forwards the loop and restart calls to
 * whichever is active, starting with the tutorial. A LOGIC_MESSAGE with id MSG_LOGIC_TUTORIAL_END
 * switches to the standard mode and restarts it, so standard play begins from a fresh run.
 */
package com.brinolio.sieutocdo.gamemode;

import android.util.Log;

import com.brinolio.sieutocdo.message.MessageWhats;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;

public class TutorialCompositionMode extends BaseMode {
	/**
	 * One-way flag: the code only ever sets it to false.
	 */
	private boolean mInTutorial = true;

	private StandardMode mStandardMode;
	private SingleTutorialMode mSingleTutorialMode;

	public TutorialCompositionMode() {
		name = "Tutorial Mode";
		modeId = Modes.TUTORIAL_MODE_ID;

		mStandardMode = new StandardMode();
		mSingleTutorialMode = new SingleTutorialMode();
	}

	public void init() {
		super.init();

		// Both inner modes are initialised up front, so switching later needs no further setup.
		mSingleTutorialMode.init();
		mStandardMode.init();
	}

	public void updateGameLoop() {
		if (mInTutorial) {
			mSingleTutorialMode.updateGameLoop();
		} else {
			mStandardMode.updateGameLoop();
		}
	}

	@Override
	public void restartGame() {
		Log.e("tallow", "Restart game!: " + mInTutorial);
		if (mInTutorial)
			mSingleTutorialMode.restartGame();
		else
			mStandardMode.restartGame();
	}

	public void dispose() {
		super.dispose();

		mSingleTutorialMode.dispose();
	}

	@Override
	public void onMessage(GameMessage msg) {
		switch (msg.type) {
		case MessageTypes.LOGIC_MESSAGE:
			switch (msg.id) {
			case MessageWhats.MSG_LOGIC_TUTORIAL_END:
				mInTutorial = false;
				// The flag is cleared first, so this restart goes to mStandardMode.
				restartGame();
				break;
			}
			break;
		}

		// Every message, handled or not, is still passed to the base mode.
		super.onMessage(msg);
	}

}
