/*
 * Holds the texture groups for the menu screens and opens the store window on a given tab.
 * registerTexture creates each group, fills it from its texture array through the TextureManager
 * singleton, then registers all groups except fonts. The two store methods differ in where the
 * window comes from. showStoreWindowWithTab pushes a new window onto the current scene view.
 * selectStoreTab fetches the window from the WindowFactory singleton.
 */
package com.brinolio.sieutocdo.widget;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.TextureGroups;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.texture.TextureGroup;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.ui.WindowFactory;
import com.brinolio.sieutocdo.ui.window.StoreWindow;

public class MenuManager {
	/**
	 * Every group field stays null until registerTexture runs, so code reading these fields
	 * depends on that call having happened first.
	 */
	public TextureGroup fontGroup = null;
	public TextureGroup menuGroup = null;
	public TextureGroup panelGroup = null;
	public TextureGroup gameOverGroup = null;
	public TextureGroup tutorialGroup = null;
	public TextureGroup selectMotoGroup = null;
	public TextureGroup rankGroup = null;
	public TextureGroup storeGroup = null;

	public MenuManager(GameActivity act) {
	}

	/**
	 * Calling this again builds new group objects and parses the arrays again, replacing the
	 * previous groups in these fields.
	 */
	public void registerTexture(TextureManager textureMng) {
		// Init texture groups
		fontGroup = new TextureGroup("Fonts");
		TextureManager.getInstance().parseTextureArray(TextureGroups.FONT_TEXTURES, fontGroup);

		menuGroup = new TextureGroup("Menu");
		TextureManager.getInstance().parseTextureArray(TextureGroups.MENU_TEXTURES, menuGroup);

		panelGroup = new TextureGroup("Panel");
		TextureManager.getInstance().parseTextureArray(TextureGroups.PANEL_TEXTURES, panelGroup);

		gameOverGroup = new TextureGroup("GameOver");
		TextureManager.getInstance().parseTextureArray(TextureGroups.GAMEOVER_TEXTURES, gameOverGroup);

		tutorialGroup = new TextureGroup("Tutorial");
		TextureManager.getInstance().parseTextureArray(TextureGroups.TUTORIAL_TEXTURES, tutorialGroup);

		selectMotoGroup = new TextureGroup("SelectMoto");
		TextureManager.getInstance().parseTextureArray(TextureGroups.SELECT_MOTO_UI_TEXTURES, selectMotoGroup);

		rankGroup = new TextureGroup("RankGroup");
		TextureManager.getInstance().parseTextureArray(TextureGroups.WEEK_CHART_TEXTURES, rankGroup);

		storeGroup = new TextureGroup("StroeGroup");
		TextureManager.getInstance().parseTextureArray(TextureGroups.STORE_TEXTURES, storeGroup);

		// Enable group(s); the font group is parsed but not registered
		menuGroup.register();
		panelGroup.register();
		gameOverGroup.register();
		tutorialGroup.register();
		selectMotoGroup.register();
		rankGroup.register();
		storeGroup.register();
	}

	/**
	 * The window pushed under the name "StoreWindow" is cast to StoreWindow before the tab is set.
	 */
	public void showStoreWindowWithTab(String tab) {
		StoreWindow storeWindow = (StoreWindow) Racing.sceneViewManager
				.getCurrentSceneView().getWindowManager()
				.pushWindow("StoreWindow");
		storeWindow.showTab(tab);
	}

	/**
	 * Pushes nothing: it only switches the tab of the StoreWindow returned by the factory.
	 */
	public void selectStoreTab(String tabKey) {
		StoreWindow storeWindow = (StoreWindow) WindowFactory.getInstance()
				.getWindow("StoreWindow");
		storeWindow.showTab(tabKey);
	}
}
