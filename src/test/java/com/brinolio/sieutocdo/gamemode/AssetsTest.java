package com.brinolio.sieutocdo.gamemode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brinolio.sieutocdo.GameDriver;
import com.brinolio.sieutocdo.SharedPrefs;
import com.brinolio.sieutocdo.TextureGroups;
import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gameentity.Moto;
import com.brinolio.sieutocdo.gameentity.MotoDatas;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.texture.TextureFile;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.CharGlyph;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shipped assets, read by the game's own code: every image, font, material and model has to
 * load where the game loads it, or the game aborts.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

	/**
	 * Every image group the game registers. A group left out here goes unchecked, and each path in
	 * a group counts toward the total asserted below.
	 */
	private static final String[][] IMAGES = { TextureGroups.FONT_TEXTURES, TextureGroups.MENU_TEXTURES,
			TextureGroups.PANEL_TEXTURES, TextureGroups.GAMEOVER_TEXTURES, TextureGroups.TUTORIAL_TEXTURES,
			TextureGroups.SELECT_MOTO_UI_TEXTURES, TextureGroups.WEEK_CHART_TEXTURES, TextureGroups.STORE_TEXTURES,
			TextureGroups.SCENES_TEXTURES, TextureGroups.CAR_TEXTURES, TextureGroups.MOTO_TEXTURES,
			TextureGroups.MAN_TEXTURES, TextureGroups.SELECT_MOTO_TEXTURES };

	/**
	 * One run through start, garage and race: the game's singletons live on from one test to the
	 * next in this runner, so the steps stay in one method.
	 */
	@Test
	public void everyAssetLoadsWhereTheGameReadsIt() {
		// onCreate registers all images and builds the fonts; a missing or bad file aborts it
		GameDriver game = new GameDriver().start();
		// every image decodes and uploads as the texture manager does it
		TextureManager textures = TextureManager.getInstance();
		int count = 0;
		for (String[] group : IMAGES) {
			for (String path : group) {
				TextureFile file = textures.getTextureFileByUri(path);
				assertNotNull(path, file);
				// Uploads through the same path the game uses. A bind id above zero is taken to
				// mean the image decoded and reached GL.
				file.uploadToHardware();
				assertTrue(path, file.getGlBindId() > 0);
				// The texture key is the file name without its folder or extension, so
				// "Fonts/a.png" gives "a". Every path must have a dot after its last slash, or
				// substring throws.
				String key = path.substring(path.lastIndexOf('/') + 1, path.lastIndexOf('.'));
				assertNotNull(key, textures.getTexture(key));
				if (path.startsWith("Textures/ModelTextures/")) {
					// models repeat their textures, which takes whole power-of-two images
					assertEquals(path, file.getWrappedWidth(), textures.getTexture(key).getWidth());
				}
				count++;
			}
		}
		// This is the sum of the paths in all the groups. Adding or removing an image means
		// changing it, and a group emptied by mistake makes it fail.
		assertEquals(210, count);

		// the bitmap fonts hold every character of the texts the game shows with them
		String dialogs = "Are you sure to unlock this moto? Your coins is not enough to unlock it. Buy more coins"
				+ " Like our game? Please rate it on the store. Thank you! Mua xu 0123456789";
		StringBuilder names = new StringBuilder();
		// Only the first MOTO_COUNT entries are checked, the motos the game offers.
		for (int i = 0; i < MotoDatas.MOTO_COUNT; i++) {
			names.append(MotoDatas.ALL_MOTOS[i].nameTexture);
		}
		assertGlyphs("Fonts/enter_sansman.fnt", dialogs);
		assertGlyphs("Fonts/car_name.fnt", names.toString());
		assertGlyphs("Fonts/store_coin.fnt", "0123456789");
		assertGlyphs("Fonts/store_price.fnt", "$0123456789.");
		assertGlyphs("Fonts/Arial_Italic.fnt", "Score:+0123456789%");
		assertGlyphs("Fonts/Arial_Regular.fnt", "name value:0123456789.");
		// The number strips are registered under names with no extension, unlike the .fnt fonts
		// above.
		for (String strip : new String[] { "shuzi_03", "shuzi_01", "score_num", "chart_rank_num", "chart_score_num" }) {
			assertGlyphs("Fonts/number/" + strip, "0123456789");
		}
		assertGlyphs("Fonts/number/boost_num", "x0123456789");

		garageAndRace(game);
	}

	private static void assertGlyphs(String fontName, String text) {
		BitmapFont font = FontManager.getInstance().getFont(fontName);
		assertNotNull(fontName, font);
		for (char c : text.toCharArray()) {
			CharGlyph glyph = font.chars.get(c);
			assertNotNull(fontName + " '" + c + "'", glyph);
			// A usable glyph moves the pen forward, has height, keeps its texture coordinates
			// inside 0..1 and covers some width of the texture.
			assertTrue(fontName + " '" + c + "'", glyph.advanceX > 0 && glyph.height > 0
					&& glyph.u0 >= 0 && glyph.u1 <= 1 && glyph.v0 >= 0 && glyph.v1 <= 1 && glyph.u1 > glyph.u0);
		}
	}

	private static void garageAndRace(GameDriver game) {
		// the garage reads the moto materials, the backdrop and each moto as it is browsed
		Racing.uiSceneManager.switchTo("SelectMotoScene", false);
		// the garage's window enters on the next frames
		game.run(48);
		// Counting down leaves moto 0 as the current moto, and the race below starts with it.
		for (int i = MotoDatas.MOTO_COUNT - 1; i >= 0; i--) {
			MotoManager.getInstance().setCurrentMoto(i);
			Moto moto = new Moto(MotoManager.getInstance().getCurrentMoto().cloneWithMaterial(), i);
			Material shadow = material(moto.getShadow());
			assertTrue("moto shadow blends after the road", shadow.isTransparent() && shadow.getQueueID() > 50);
		}

		// the race reads the scene, car and moto materials, the rider, the road and the cars
		SharedPrefs.saveTutorialFinishedState(true);
		// The tutorial was saved as done just above, so the game scene starts a standard race and
		// not the tutorial.
		Racing.uiSceneManager.switchTo("GameScene");
		GameSceneController.getInstance().start();
		BaseMode race = (BaseMode) GameSceneController.getInstance().getCurrentGameMode();
		assertTrue(race.man.getSkeletonController().getAnimation().AnimTracks.get(0).getKeyFrameCount() >= 18);
		SceneNode cars = race.carManager.getSceneNode();
		assertTrue(cars.getChildCount() > 0);
		for (int i = 0; i < cars.getChildCount(); i++) {
			// Each car's first child is its model group. That group's second child must be named
			// cheti, and the group must hold a node yingzi whose material is queued after the
			// road.
			SceneNode group = (SceneNode) cars.getChild(i).getChild(0);
			assertEquals("cheti", group.getChild(1).name);
			assertTrue("car shadow blends after the road", material((SceneNode) group.getChild("yingzi")).getQueueID() > 50);
		}
	}

	/**
	 * The node's attribute must be an Entity, or the cast throws.
	 */
	private static Material material(SceneNode node) {
		return ((Entity) node.getNodeAttribute()).getMaterial();
	}
}
