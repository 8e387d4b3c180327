/*
 * Drives the game under Robolectric through GameDriver taps, back presses and frame runs. Each
 * test then checks the scene, the window stack, the config preferences, the Driver and MotoManager
 * singletons and the last AdController call. Saved progress is set up by writing the preferences
 * before start. The helpers read the raw strings of the visible text views in the focused window
 * and the root names of the 3D nodes in the render queue, so the checks see what the player sees.
 */
package com.brinolio.sieutocdo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.brinolio.sieutocdo.GameDriver;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.data.driver.Driver;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.render.RenderableList;
import com.brinolio.sieutocdo.racingengine.scene.Node;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;
import com.dmt3dads.core.AdController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Jobs 1 to 10 (title screen and garage), driven through the running game as the user does; each
 * test launches the game as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public class TitleAndGarageTest {

	@Test
	public void startShowsTheTitleWithTheSavedProgress() {
		// With car_own at 5, motos 0 and 2 count as unlocked and moto 1 does not, as the checks
		// below show.
		prefs().edit().putInt("coin_count", 1234).putInt("crystal_count", 7).putInt("car_own", 5).commit();
		GameDriver game = new GameDriver().start();

		assertEquals("CoverScene", game.scene().getName());
		assertEquals(Arrays.asList("GameMenu"), game.windows());
		assertEquals(1234, Driver.getInstance().getCoins());
		assertEquals(7, Driver.getInstance().getCrystalCount());
		assertTrue(Driver.getInstance().isUnlocked(0) && Driver.getInstance().isUnlocked(2));
		assertFalse(Driver.getInstance().isUnlocked(1));
		assertTrue(TextureManager.getInstance().containTexture("cover_bg"));
		assertNotNull(FontManager.getInstance().getFont("Fonts/car_name.fnt"));
		// These are the title's play, share and rate buttons.
		assertTrue(game.shows("play_a") && game.shows("share") && game.shows("rate"));
	}

	@Test
	public void soundButtonFlipsTheOptionAndItIsKeptAcrossARestart() {
		GameDriver game = new GameDriver().start();
		assertTrue(Shared.IsSoundEnabled);

		// Tapping music_01 turns sound off, swaps the button for music_02 and writes the option at
		// once. The default of true in getBoolean makes the check fail if nothing was written.
		game.tap("music_01");
		assertFalse(Shared.IsSoundEnabled);
		assertTrue(game.shows("music_02"));
		assertFalse(prefs().getBoolean("sound_enabled", true));

		// After the restart the option can only come from the preferences, so music_02 must turn
		// it back on and write true. The default of false proves that the write happened.
		game.restart();
		assertFalse(SharedPrefs.getSoundOption());
		game.tap("music_02");
		assertTrue(Shared.IsSoundEnabled);
		assertTrue(game.shows("music_01"));
		assertTrue(prefs().getBoolean("sound_enabled", false));
	}

	@Test
	public void soundSavedOffIsOffWhenTheTitleIsEntered() {
		// With the option saved as off, the title opens silent and already shows the music_02
		// button.
		prefs().edit().putBoolean("sound_enabled", false).commit();
		GameDriver game = new GameDriver().start();
		assertFalse(Shared.IsSoundEnabled);
		assertTrue(game.shows("music_02"));
	}

	@Test
	public void moreButtonRatesTheApp() {
		GameDriver game = new GameDriver().start().tap("share");
		// The button named share leads to the rate call, and the title window stays on top.
		assertEquals("rateApp(com.dxst.dxm3td)", AdController.lastCall);
		assertEquals("GameMenu", game.topWindow());
	}

	@Test
	public void topButtonShowsTheScoreBoard() {
		new GameDriver().start().tap("rate");
		assertEquals("onShowVipScore()", AdController.lastCall);
	}

	@Test
	public void backOnTheTitleExits() {
		// Back on the title calls the exit pop-up, and that pop-up finishes the activity passed to
		// loadAd.
		GameDriver game = new GameDriver().start().back();
		assertEquals("showPopUpExit()", AdController.lastCall);
		assertTrue(game.activity().isFinishing());
	}

	@Test
	public void playOpensTheGarageOnTheSavedMoto() throws Exception {
		// Moto 2 is both saved as selected and unlocked by car_own 5, so the garage opens on it
		// with the start button.
		prefs().edit().putInt("coin_count", 1234).putInt("car_own", 5).putInt("selected_moto", 2).commit();
		GameDriver game = garage();

		assertEquals("SelectMotoScene", game.scene().getName());
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
		assertEquals(2, MotoManager.getInstance().getCurrentMotoIndex());
		// Moto 2's model group is moto05, drawn beside the backdrop group.
		assertEquals(new TreeSet<String>(Arrays.asList("Group_moto05", "Group_xuanchebeijing")), turntable());
		// The texts show the name, two stats and the coin count, each after a colour prefix such
		// as #212121#.
		assertTrue(texts().containsAll(Arrays.asList("Hornet", "#212121#20.0", "#212121#7.0", "#FFCC00#1234")));
		assertTrue(game.shows("b_start_a"));
		// An unlocked moto shows no unlock button and no price.
		assertFalse(game.shows("btn_unlock") || texts().toString().contains("50000"));
	}

	@Test
	public void browsingChangesTheMotoItsModelStatsAndButton() throws Exception {
		GameDriver game = garage();
		// b_you steps one moto forward and b_zuo one back, and the model group on the turntable
		// follows the index.
		game.tap("b_you");
		assertEquals(1, MotoManager.getInstance().getCurrentMotoIndex());
		assertTrue(MotoManager.getInstance().getCurrentMoto() == MotoManager.getInstance().MotoGroups[1]);
		assertEquals(new TreeSet<String>(Arrays.asList("Group_moto02", "Group_xuanchebeijing")), turntable());
		// 1000 coins do not reach its price: shown in the lacking colour.
		assertTrue(texts().containsAll(Arrays.asList("Giant", "#212121#15.0", "#C90101#5000")));
		// A locked moto shows the unlock button instead of start.
		assertTrue(game.shows("btn_unlock"));

		game.tap("b_zuo");
		assertEquals(0, MotoManager.getInstance().getCurrentMotoIndex());
		assertTrue(texts().contains("Hurricane"));
		assertTrue(game.shows("b_start_a"));
		// Browsing saves no choice; only a race start does.
		assertEquals(-1, prefs().getInt("selected_moto", -1));
	}

	@Test
	public void browsingWrapsOverTheSixMotosBothWays() throws Exception {
		GameDriver game = garage();
		// With no moto saved the garage starts on 0, so b_zuo wraps to 5, the last of six, and
		// b_you then wraps back to 0.
		game.tap("b_zuo");
		assertEquals(5, MotoManager.getInstance().getCurrentMotoIndex());
		assertTrue(turntable().contains("Group_moto06"));
		game.tap("b_you");
		assertEquals(0, MotoManager.getInstance().getCurrentMotoIndex());
		assertTrue(turntable().contains("Group_moto01"));
	}

	@Test
	public void unlockingWithEnoughCoinsBuysAndSavesTheMoto() throws Exception {
		// Exactly the price is enough.
		prefs().edit().putInt("coin_count", 5000).commit();
		// Moto 1 costs 5000, so its price shows in the #4D4D4D colour rather than the #C90101 one
		// used when coins fall short.
		GameDriver game = garage().tap("b_you");
		assertTrue(texts().contains("#4D4D4D#5000"));

		// The unlock spends all 5000 coins and saves both the coin count and car_own. car_own is 3
		// now that motos 0 and 1 are owned, and the start button replaces the unlock button.
		game.tap("btn_unlock");
		assertEquals(0, Driver.getInstance().getCoins());
		assertTrue(Driver.getInstance().isUnlocked(1));
		assertEquals(0, prefs().getInt("coin_count", -1));
		assertEquals(3, prefs().getInt("car_own", -1));
		assertTrue(game.shows("b_start_a"));
		assertFalse(game.shows("btn_unlock") || texts().contains("#4D4D4D#5000"));
		assertTrue(texts().contains("#FFCC00#0"));
	}

	@Test
	public void unlockingWithoutEnoughCoinsAsksToBuyCoinsAndCreditsNothing() throws Exception {
		GameDriver game = garage().tap("b_you").tap("btn_unlock");
		// With the default 1000 coins, the unlock asks AdController to sell coins. Its answer only
		// hides the payment, so after run(100) the coins, the lock and the preferences are
		// unchanged.
		assertEquals("confirmBuyCoin(2,xu,7,300)", AdController.lastCall);
		game.run(100);
		assertEquals(1000, Driver.getInstance().getCoins());
		assertFalse(Driver.getInstance().isUnlocked(1));
		// Neither key exists, so nothing at all was saved.
		assertFalse(prefs().contains("coin_count") || prefs().contains("car_own"));
		assertTrue(game.shows("btn_unlock"));
	}

	@Test
	public void storeListsTheCoinPackagesAndBuyingCreditsNothingUnpaid() throws Exception {
		GameDriver game = garage().tap("btn_recharge_normal");
		// settle lets the store window finish opening before its texts are read.
		game.settle();
		assertEquals(Arrays.asList("SelectMoto", "StoreWindow"), game.windows());
		// The coin packages show in pairs of two numbers each.
		assertTrue(texts().containsAll(Arrays.asList("540", "3000", "720", "4000", "900", "5000", "2400", "10000", "4500", "15000")));

		game.tap("btn_buy_normal");
		// The buy button sends its own item and SMS type. As in the unlock, nothing is credited
		// when the payment is hidden.
		assertEquals("confirmBuyCoin(1,xu,3,300)", AdController.lastCall);
		game.run(100);
		assertEquals(1000, Driver.getInstance().getCoins());

		game.tap("btn_close_normal");
		// Closing the store is not instant, so runUntil must report the garage window within its
		// limit of 1000 before the stack is checked.
		assertTrue(game.runUntil("SelectMoto", 1000));
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
	}

	@Test
	public void backClosesTheStoreAndStaysInTheGarage() throws Exception {
		GameDriver game = garage().tap("btn_recharge_normal");
		game.settle();
		// The back key closes only the store and leaves the garage scene in place.
		game.back();
		assertTrue(game.runUntil("SelectMoto", 1000));
		assertEquals("SelectMotoScene", game.scene().getName());
		assertEquals(Arrays.asList("SelectMoto"), game.windows());
	}

	@Test
	public void backButtonAndBackKeyReturnToTheTitleAndClearTheTurntable() throws Exception {
		// Leaving the garage by the back_a button or by the back key returns to the title and
		// draws no moto or backdrop.
		GameDriver game = garage().tap("back_a");
		assertEquals("CoverScene", game.scene().getName());
		assertEquals(Arrays.asList("GameMenu"), game.windows());
		assertTrue(turntable().isEmpty());

		game.tap("play_a").back();
		assertEquals(Arrays.asList("GameMenu"), game.windows());
		assertTrue(turntable().isEmpty());
	}

	private static SharedPreferences prefs() {
		// The game's preference file is named config and opened in private mode (0).
		return RuntimeEnvironment.getApplication().getSharedPreferences("config", 0);
	}

	/** Launches and goes to the garage. */
	private static GameDriver garage() throws Exception {
		return new GameDriver().start().tap("play_a");
	}

	private static Window focused() {
		// The texts helper reads the focused window of the current scene's window manager.
		return Racing.uiSceneManager.getCurrentScene().getWindowManager().getFocusedWindow();
	}

	/** The texts of the visible text views of the focused window. */
	private static List<String> texts() {
		List<String> out = new ArrayList<String>();
		collectTexts(focused(), out);
		return out;
	}

	private static void collectTexts(FlatSceneNode node, List<String> texts) {
		// An invisible node hides its whole subtree, so the search stops there. Visible children
		// of any node are searched depth first, whether or not the node is a text view.
		if (!node.isVisible()) {
			return;
		}
		if (node instanceof TextView) {
			texts.add(text((TextView) node));
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			collectTexts(node.getChild(i), texts);
		}
	}

	private static String text(TextView view) {
		try {
			// The mText field is read as it is stored, colour prefix included, as the expected
			// strings show. A reflection failure becomes an AssertionError so the test fails with
			// its cause.
			Field field = TextView.class.getDeclaredField("mText");
			field.setAccessible(true);
			return (String) field.get(view);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Names of the 3D root nodes drawn in the last frame: moto and backdrop on the turntable. */
	private static Set<String> turntable() {
		Set<String> names = new TreeSet<String>();
		for (RenderableList list : Racing.scene.getRenderManager().getRenderQueue().getSortedList()) {
			for (int i = 0; i < list.getListSize(); i++) {
				Node node = list.get(i).getNode();
				// Each drawn renderable is walked up to its root, and the TreeSet keeps one copy
				// of each name, so a moto made of many meshes gives a single group name.
				while (node.getParent() != null) {
					node = node.getParent();
				}
				names.add(node.name);
			}
		}
		return names;
	}
}
