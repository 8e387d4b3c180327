/*
 * Tests FlatNode: entering and leaving the scene with the tree, child insertion indices, and size
 * changes routed through setWidthHeight. It also checks conversion of parent points to local space
 * through anchor, scale and rotation, together with hit tests and bounding boxes. Further tests
 * check animation frame stepping, colored-rect buffers, clone independence, and
 * RenderContext.reset. The recording Node subclass writes into the shared log so each test can
 * read the order of callbacks.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.BaseAnimation;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.FrameSetAnimation;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.KeyFrame;
import com.brinolio.sieutocdo.racingengine.scene.flat.animation.NodeAnimation;

import glstub.StubGL;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class FlatNodeTest {
	/**
	 * All recording nodes of a test append to this one list, so the order of entries is the order
	 * of the callbacks.
	 */
	private final List<String> log = new ArrayList<String>();

	/** records enter and exit, and whether the parent is still set when exiting */
	private class Node extends FlatNode {
		final String id;

		Node(String id) {
			this.id = id;
		}

		@Override
		protected void onEnter() {
			// The super call runs before the log entry, so children are logged entering before
			// their parent.
			super.onEnter();
			log.add("enter " + id);
		}

		@Override
		protected void onExit() {
			// Logged before super.onExit, which shows whether the parent link is still set while
			// the node exits.
			log.add("exit " + id + (getParent() != null ? " attached" : ""));
			super.onExit();
		}
	}

	@Test
	public void childrenEnterAndExitWithTheShownTree() {
		Node root = new Node("root");
		// Entering by hand makes root a shown node; its own entry is then cleared from the log.
		root.onEnter();
		log.clear();

		// a subtree built off-scene enters as a whole when hung under the shown root
		Node window = new Node("window");
		Node button = new Node("button");
		window.addChild(button);
		assertFalse(button.isInScene());
		// Adding under a parent that is not in the scene triggers no enter.
		assertTrue(log.isEmpty());
		root.addChild(window);
		// The whole subtree enters at once, with children logged first as shown by the onEnter
		// override.
		assertEquals(Arrays.asList("enter button", "enter window"), log);
		assertTrue(button.isInScene());
		assertSame(window, button.getParent());

		// removal: exit while still attached, then the parent is cleared
		log.clear();
		root.removeChild(window);
		assertEquals(Arrays.asList("exit window attached", "exit button attached"), log);
		assertNull(window.getParent());
		assertFalse(button.isInScene());
		// Only the removed node loses its parent; its own child stays attached to it, though it is
		// out of the scene.
		assertSame(window, button.getParent());

		// a node that is not a child is left alone
		log.clear();
		Node other = new Node("other");
		window.addChild(other);
		// other's parent is window, not root, so this call must change nothing.
		root.removeChild(other);
		assertSame(window, other.getParent());
		assertTrue(log.isEmpty());

		// clearChildren detaches every child; re-adding enters again
		root.addChild(window);
		Node second = new Node("second");
		root.addChild(second);
		log.clear();
		root.clearChildren();
		assertEquals(0, root.getChildCount());
		assertNull(window.getParent());
		assertNull(second.getParent());
		assertFalse(window.isInScene() || second.isInScene() || other.isInScene());
		// window still holds button and other, so clearing root's children exits that whole
		// subtree.
		assertTrue(log.contains("exit other attached"));
	}

	@Test
	public void insertionIndexCountsBackFromTheEnd() {
		FlatNode parent = new FlatNode();
		FlatNode a = new FlatNode(), b = new FlatNode(), c = new FlatNode(), d = new FlatNode(), e = new FlatNode();
		parent.addChild(a);
		parent.addChild(b);
		// With [a, b], index -2 lands at position 1, just before the last child.
		parent.addChild(c, -2); // just below the last child
		assertEquals(Arrays.asList(a, c, b), parent.getChildren());
		parent.addChild(d, 0);
		// 0 inserts at the front, and 99, past the end, appends.
		parent.addChild(e, 99);
		assertEquals(Arrays.asList(d, a, c, b, e), parent.getChildren());
		FlatNode f = new FlatNode();
		// -20 reaches beyond the start, so the node ends up first.
		parent.addChild(f, -20);
		assertSame(f, parent.getChild(0));
		FlatNode single = new FlatNode();
		FlatNode first = new FlatNode();
		single.addChild(first);
		FlatNode below = new FlatNode();
		// With one child, -2 places the new node before it.
		single.addChild(below, -2);
		assertEquals(Arrays.asList(below, first), single.getChildren());
	}

	@Test
	public void sizeChangesGoThroughSetWidthHeight() {
		final List<String> calls = new ArrayList<String>();
		FlatNode node = new FlatNode() {
			@Override
			public void setWidthHeight(float w, float h) {
				calls.add(w + "x" + h);
				// Each change is recorded before the base class applies it, so the list shows
				// every size that passes through.
				super.setWidthHeight(w, h);
			}
		};
		node.setAnchorPoint(0.5f, 1);
		node.setWidthHeight(100, 40);
		node.setHeight(60);
		node.setWidth(10);
		// setHeight and setWidth each keep the other dimension and call setWidthHeight with both
		// values.
		assertEquals(Arrays.asList("100.0x40.0", "100.0x60.0", "10.0x60.0"), calls);
		// the anchor follows the size: the node's own position is its anchor point in local space
		Vector2f v = node.convertParentToLocalSpace(node.getX(), node.getY(), new Vector2f());
		// Anchor (0.5, 1) on a 10x60 node is local (5, 60).
		assertEquals(5, v.x, 1e-4f);
		assertEquals(60, v.y, 1e-4f);
	}

	@Test
	public void touchPointsConvertDownThroughAnchorsScaleAndRotation() {
		// a 480x800 stage, a 200x100 window centred by its anchor and shown at scale 2, and a
		// 20x20 button 10,10 from the window's bottom-left corner
		FlatNode stage = new FlatNode();
		stage.setWidthHeight(480, 800);
		FlatNode window = new FlatNode();
		window.setWidthHeight(200, 100);
		window.setAnchorPoint(0.5f, 0.5f);
		window.setPosition(240, 400);
		window.setScale(2);
		FlatNode button = new FlatNode();
		button.setWidthHeight(20, 20);
		button.setPosition(10, 10);
		stage.addChild(window);
		window.addChild(button);

		// the window's bottom-left corner is at 240 - 200, 400 - 100 on the stage
		Vector2f p = window.convertParentToLocalSpace(45, 325, new Vector2f());
		assertEquals(2.5f, p.x, 1e-4f);
		assertEquals(12.5f, p.y, 1e-4f);
		assertTrue(window.hitInParentSpace(45, 325));
		// x 39 lies left of the window's edge at 40.
		assertFalse(window.hitInParentSpace(39, 400));
		window.convertParentToLocalSpace(70, 330, p);
		// (70,330) maps to local (15,15), inside the button's 10..30 square.
		assertTrue(button.hitInParentSpace(p.x, p.y));
		window.convertParentToLocalSpace(110, 330, p);
		// (110,330) maps to (35,15), right of the button's edge at 30.
		assertFalse(button.hitInParentSpace(p.x, p.y));

		// 90 degrees turn clockwise around the anchor: local up points along stage x
		FlatNode bar = new FlatNode();
		bar.setWidthHeight(10, 100);
		bar.setPosition(50, 50);
		bar.setRotation(90);
		stage.addChild(bar);
		// After the quarter turn, the bar's length runs along stage x from 50 to 150 and its width
		// runs from y 40 to 50, so (140,45) is inside.
		assertTrue(bar.hitInParentSpace(140, 45));
		assertFalse(bar.hitInParentSpace(45, 140));
		// y 55 lies above the turned bar's top at 50.
		assertFalse(bar.hitInParentSpace(140, 55));

		// The parent-space box of the turned bar is exactly that 100x10 strip.
		Rectangle box = bar.getBoundingBox(new Rectangle());
		assertEquals(50, box.x, 1e-3f);
		assertEquals(40, box.y, 1e-3f);
		assertEquals(100, box.width, 1e-3f);
		assertEquals(10, box.height, 1e-3f);

		// the world box of the button passes through the scaled, centred window
		button.getWorldBoundingBox(box);
		assertEquals(60, box.x, 1e-3f);
		assertEquals(320, box.y, 1e-3f);
		assertEquals(40, box.width, 1e-3f);
		assertEquals(40, box.height, 1e-3f);
	}

	@Test
	public void nodeAnimationSeeksToItsFirstFrame() {
		// An anonymous subclass with an instance initializer can reach the protected frameIndex
		// and frameRunTime directly.
		new NodeAnimation(2, 1) {
			{
				addKeyFrame(new KeyFrame(0, 0, 0, 1, 1, 0, 0, 0, 1));
				addKeyFrame(new KeyFrame(2, 10, 0, 1, 1, 0, 0, 0, 1));
				// Local time 0 must select the first key frame with no time yet run in it.
				setFrameInfoFromLocalTime(0);
				assertEquals(0, frameIndex);
				assertEquals(0, frameRunTime, 1e-6f);
			}
		};
	}

	@Test
	public void frameSetAnimationRunsAsLongAsItsFrames() {
		FlatSceneNode target = new FlatSceneNode();
		FrameSetAnimation once = new FrameSetAnimation(5, 1);
		once.setTarget(target);
		FrameSetAnimation.Frame first = once.new Frame(new FlatSceneNode(), 0.5f, 0, 0, 1, 1, 0, 1, 0, 0, 10, 10);
		FrameSetAnimation.Frame last = once.new Frame(new FlatSceneNode(), 0.5f, 0, 0, 1, 1, 0, 1, 0, 0, 10, 10);
		once.addKeyFrame(first);
		once.addKeyFrame(last);
		once.start();
		// Two steps of 0.5 end the single run, so the state must be Stopped with only the last
		// frame's node shown.
		once.update(0.5f);
		once.update(0.5f);
		assertEquals(BaseAnimation.AnimationState.Stopped, once.getState());
		assertTrue(last.node.isVisible());
		assertFalse(first.node.isVisible());

		// repeating forever goes round the frames again and again
		FrameSetAnimation loop = new FrameSetAnimation(5, BaseAnimation.REPEAT_FOREVER);
		loop.setTarget(target);
		loop.addKeyFrame(loop.new Frame(new FlatSceneNode(), 0.5f, 0, 0, 1, 1, 0, 1, 0, 0, 10, 10));
		loop.addKeyFrame(loop.new Frame(new FlatSceneNode(), 0.5f, 0, 0, 1, 1, 0, 1, 0, 0, 10, 10));
		loop.start();
		// Five steps of 0.5 go past the two frames more than once, and REPEAT_FOREVER keeps the
		// animation Running.
		for (int i = 0; i < 5; i++)
			loop.update(0.5f);
		assertEquals(BaseAnimation.AnimationState.Running, loop.getState());
	}

	@Test
	public void coloredRectIsReadyToDrawAsTwoTriangles() {
		SimpleEntity rect = QuadFiller.getInstance().getColoredRect(new Rectangle(0, 0, 4, 2), Color4f.Red, null);
		// a draw reads each array from its buffer's position
		assertEquals(6, rect.getRenderVerticesCount());
		// remaining() counts from the buffer's position, so 18 floats here means the 6 vertices of
		// 3 coordinates each are readable from the start.
		assertEquals(6 * 3, rect.getVerticesBuffer().remaining());
		// Colors take 4 components per vertex, so 6 * 4 = 24.
		assertEquals(6 * 4, rect.getColorBuffer().remaining());
	}

	@Test
	public void aCloneIsColoredAndShiftedOnItsOwn() {
		FlatSceneNode node = new FlatSceneNode();
		// Changes to the copy's color and vertex origin must leave the source node's defaults as
		// they were.
		FlatSceneNode copy = node.clone();
		copy.setColor(Color4f.Red);
		copy.setVertexOrigin(3, 4);
		assertEquals(1, node.getColor().g, 1e-6f);
		assertEquals(0, node.getVertexOriginal().x, 1e-6f);
	}

	@Test
	public void resettingTheRenderContextLeavesTheLastColorAlone() {
		RenderContext context = new RenderContext();
		Color4f shade = new Color4f(0, 0, 0, 0.5f);
		// The context holds a node's own Color4f object here, not a copy.
		context.currColor = shade; // as SimpleRenderer.setColor keeps a node's color
		context.reset(StubGL.create());
		assertEquals(0.5f, shade.a, 1e-6f);
		// reset must not write into the held object: shade keeps alpha 0.5 while the context's
		// current color reads 1.
		assertEquals(1, context.currColor.a, 1e-6f);
	}
}
