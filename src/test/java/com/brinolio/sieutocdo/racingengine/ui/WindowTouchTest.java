package com.brinolio.sieutocdo.racingengine.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import aurelienribon.tweenengine.TweenManager;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.IAnimationView.AnimStyle;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureFile;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Touches reach buttons the way the game delivers them: window manager, focused window, button. */
@RunWith(RobolectricTestRunner.class)
public class WindowTouchTest {
	private final List<String> clicks = new ArrayList<String>();

	/** stands for the scene view on the stage: a shown 480x800 node */
	private static class ShownRoot extends FlatSceneNode {
		ShownRoot() {
			setWidthHeight(480, 800);
			// Entering here makes every window added below count as in the scene.
			onEnter();
		}
	}

	/** a window with one 100x50 button in its top-right corner, 10 in from both edges */
	private class Panel extends Window {
		final BaseButton button = new BaseButton();
		int entered;

		Panel(final String name, float w, float h) {
			super(name, w, h, AnimStyle.Immediately);
			button.setWidthHeight(100, 50);
			// Without this listener touches on the button never turn into clicks.
			button.addOnTouchListener(button.new ButtonTouchListener(button));
			button.setClickListener(new BaseButton.ClickListener() {
				@Override
				public void onButtonClick(AbstractWidget b) {
					clicks.add(name);
				}
			});
			addChild(button);
		}

		@Override
		protected void onEnter() {
			entered++;
			super.onEnter();
		}

		@Override
		protected void layoutSelf() {
			super.layoutSelf();
			// The negative offsets move the button 10 in from the right and top edges.
			LayoutUtil.layout(button, AlignType.RIGHT_TOP, this, AlignType.RIGHT_TOP, -10, -10);
		}
	}

	@Before
	public void setUp() {
		Racing.tweenManager = new TweenManager();
		Racing.textureManager = TextureManager.getInstance();
		// The texture manager is shared across tests, so "black" is registered only once.
		if (!TextureManager.getInstance().containTexture("black")) {
			TextureFile file = new TextureFile(null, 2, 2) {
			};
			TextureManager.getInstance().registerTexture(new Texture("black", file, 0, 0, 2, 2));
		}
	}

	private static void tap(WindowManager manager, float x, float y) {
		// The point is passed on its own; the events carry only the action and the time.
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0);
		manager.onTouchEvent(x, y, down);
		manager.onTouchEvent(x, y, up);
		down.recycle();
		up.recycle();
	}

	@Test
	public void tapsReachTheButtonOfTheFocusedWindowOnly() {
		ShownRoot root = new ShownRoot();
		WindowManager manager = new WindowManager();
		manager.setWidthHeight(480, 800);
		root.addChild(manager);

		// a 300x200 window centred in 480x800 spans 90..390 by 300..500; its button 280..380 by
		// 440..490
		Panel menu = new Panel("menu", 300, 200);
		manager.setWindow(menu);
		// Setting the window enters it exactly once.
		assertEquals(1, menu.entered);
		assertTrue(menu.isShown());
		// Only the first tap is on the button; the second is on the window beside it, the third
		// outside.
		tap(manager, 330, 465);
		tap(manager, 100, 310);
		tap(manager, 20, 20);
		assertEquals("[menu]", clicks.toString());

		// press inside, release outside: no click
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0);
		MotionEvent up = MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 0, 0);
		manager.onTouchEvent(330, 465, down);
		// Released at 200, left of the button's 280.
		manager.onTouchEvent(200, 465, up);
		assertEquals(1, clicks.size());

		// the window shown at half size around its centre: the button shrinks towards it
		menu.setScale(0.5f);
		tap(manager, 330, 465);
		tap(manager, 300, 440);
		assertEquals("[menu, menu]", clicks.toString());
		menu.setScale(1);

		// a dialog pushed on top takes the touches; its button spans 230..330 by 390..440
		Panel dialog = new Panel("dialog", 200, 100);
		manager.pushWindow(dialog);
		assertSame(dialog, manager.getFocusedWindow());
		// (330,465) is on the menu's button, but the dialog has the focus and this point lies
		// outside it.
		tap(manager, 330, 465);
		tap(manager, 300, 415);
		assertEquals("[menu, menu, dialog]", clicks.toString());

		// popped: hidden at once, taken off at the next update, and it leaves the scene
		manager.popWindow();
		// The pop only hides the dialog; it is taken off at this update.
		manager.update(16);
		assertNull(dialog.getParent());
		assertFalse(dialog.isInScene());
		assertSame(menu, manager.getFocusedWindow());
		tap(manager, 330, 465);
		assertEquals("[menu, menu, dialog, menu]", clicks.toString());

		// pushed again it is added back and enters the scene again
		manager.pushWindow(dialog);
		assertSame(manager, dialog.getParent());
		// Each push adds the dialog back and enters it again.
		assertEquals(2, dialog.entered);
		tap(manager, 300, 415);
		assertEquals("[menu, menu, dialog, menu, dialog]", clicks.toString());
	}

	@Test
	public void aListenerHearsEachShowAndHideEndOnce() {
		Panel menu = new Panel("menu", 300, 200);
		final List<String> ends = new ArrayList<String>();
		menu.addAnimationListener(new IAnimationView.BaseViewAnimListener() {
			@Override
			public void onShowAnimationEnd(IAnimationView view) {
				ends.add("shown");
			}

			@Override
			public void onHideAnimationEnd(IAnimationView view) {
				ends.add("hidden");
			}
		});

		// Immediately ends each show and hide at once, so both ends are heard right away.
		menu.show();
		menu.hide();
		assertEquals("[shown, hidden]", ends.toString());
	}
}
