package com.brinolio.sieutocdo.racingengine.ui.layout;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget.WidgetTouchEvent;
import com.brinolio.sieutocdo.racingengine.ui.ImageView;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollParam;
import com.brinolio.sieutocdo.racingengine.ui.widget.scrollview.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxLayoutTest {
	private static void assertBox(FlatNode node, float left, float bottom) {
		Rectangle box = node.getBoundingBox(new Rectangle());
		assertEquals("left", left, box.x, 1e-3f);
		assertEquals("bottom", bottom, box.y, 1e-3f);
	}

	/** the store's list: rows of 454x79, 20 apart, in a 448x430 vertical scroll view */
	private static class StoreList extends ScrollView {
		/**
		 * One column of rows, 20 apart.
		 */
		final HBoxLayout box = new HBoxLayout(1, 0, 0, 20);

		StoreList() {
			super(new ScrollParam(FlickableDirection.Vertical, BoundsBehavior.DragAndOvershootBounds, 2400));
			setContainer(box);
			setWidthHeight(448, 430);
		}

		boolean touch(int action, float x, float y, long time) {
			MotionEvent motion = MotionEvent.obtain(0, time, action, x, y, 0);
			WidgetTouchEvent event = WidgetTouchEvent.getTemp();
			event.motionEvent = motion;
			event.currentX = x;
			event.currentY = y;
			boolean result = onTouchEvent(event);
			WidgetTouchEvent.releaseTemp(event);
			motion.recycle();
			return result;
		}
	}

	@Test
	public void rowsStackDownFromTheTopAndTheListScrollsOverThem() {
		StoreList list = new StoreList();
		ImageView[] rows = new ImageView[5];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new ImageView(454, 79);
			list.box.addChild(rows[i]);
		}
		rows[2].setAnchorPoint(0.5f, 0.5f);
		new FlatSceneNode().addChild(list);
		list.layout();

		// 5 * 79 + 4 * 20 high, first row at the top, the anchored row placed by its box too
		assertEquals(454, list.box.getWidth(), 0);
		// 5 * 79 + 4 * 20 = 475.
		assertEquals(475, list.box.getHeight(), 0);
		// Rows fill downward from the top: 475 - 79 = 396, then 99 lower each.
		assertBox(rows[0], 0, 396);
		assertBox(rows[1], 0, 297);
		// The anchor does not shift the anchored row off its place.
		assertBox(rows[2], 0, 198);
		assertBox(rows[4], 0, 0);

		// the box starts with its top at the view's top and may rise until its bottom shows
		assertEquals(-45, list.box.getY(), 1e-3f);
		assertEquals(-45, list.getMinYExtent(), 1e-3f);
		// The box moves between -45 and 0, where its bottom shows.
		assertEquals(0, list.getMaxYExtent(), 1e-3f);

		// dragging up by 20 moves the rows with the finger; released at 500 px/s they are flicked
		// on past the end and come back to it, where a slow release would have left them
		list.touch(MotionEvent.ACTION_DOWN, 200, 200, 0);
		// 10 per 20 ms is 500 px/s.
		list.touch(MotionEvent.ACTION_MOVE, 200, 210, 20);
		list.touch(MotionEvent.ACTION_MOVE, 200, 220, 40);
		list.update(16);
		// -45 moved up by the 20 dragged is -25.
		assertEquals(-25, list.box.getY(), 1e-3f);
		// A release 1 ms after the last move keeps the drag's speed.
		list.touch(MotionEvent.ACTION_UP, 200, 220, 41);
		for (int i = 0; i < 200; i++)
			list.update(16);
		// After the overshoot the box settles at the limit of 0.
		assertEquals(0, list.box.getY(), 1e-3f);
	}

	@Test
	public void vboxFillsColumnsAndPutsThemSideBySide() {
		VBoxLayout box = new VBoxLayout(2, 5, 5, 5);
		ImageView a = new ImageView(30, 10), b = new ImageView(40, 20), c = new ImageView(50, 30);
		box.addChild(a);
		box.addChild(b);
		box.addChild(c);
		new FlatSceneNode().addChild(box);
		box.layout();

		// Each column is as wide as its widest child: 40 for a and b, 50 for c, with 5 at the
		// edges and between.
		assertEquals(5 + 40 + 5 + 50 + 5, box.getWidth(), 0);
		// The tallest column holds a, b and a gap: 10 + 5 + 20.
		assertEquals(5 + 35 + 5, box.getHeight(), 0);
		// a tops its column: 5 + 20 + 5 = 30.
		assertBox(a, 5, 30);
		assertBox(b, 5, 5);
		// c starts after the first column at 5 + 40 + 5 = 50 and is top-aligned, so its 30 height
		// puts its bottom at 10.
		assertBox(c, 50, 10);
	}
}
