package com.brinolio.sieutocdo.racingengine.ui.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brinolio.sieutocdo.GameDriver;
import com.brinolio.sieutocdo.racingengine.Racing;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scene switches through the running game. */
@RunWith(RobolectricTestRunner.class)
public class SceneSwitchTest {

	@Test
	public void aStaticSwitchWhileAnotherSceneLoadsShowsItAndDropsTheOthers() {
		GameDriver game = new GameDriver().start().tap("play_a");
		// the race starts loading behind the garage, then the title is switched to at once
		Racing.uiSceneManager.switchTo("GameScene");
		// With false the title is shown at once, while the race is still loading from the switch
		// before.
		Scene title = Racing.uiSceneManager.switchTo("CoverScene", false);
		game.run(100);

		assertSame(title, game.scene());
		assertEquals(Arrays.asList("GameMenu"), game.windows());
		// A single scene view is left, so neither the garage view nor the race view stays behind.
		assertEquals(1, Racing.sceneViewManager.getChildCount());
	}
}
