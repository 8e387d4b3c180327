/*
 * Floating pop-up: show places the child node at the origin fully transparent, and each update
 * then moves it up while fading it in and out over wall-clock time before hiding the bubble. The
 * node field must be assigned before show or update is called.
 */
package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;

public class Bubble extends FlatSceneNode
{
	protected FlatSceneNode node;

	private long[] BubbleTime = { 300, 600 };

	private float BubbleLongth = 100;

	private long startTime;

	public void show()
	{
		startTime = System.currentTimeMillis();
		_visible = true;
		node.setPosition(0, 0);
		node.setAlpha(0);
	}

	public void hide()
	{
		_visible = false;
	}

	public FlatSceneNode getViewNode()
	{
		return node;
	}

	@Override
	public void update(long dt)
	{
		super.update(dt);

		float x = 0;
		float y = 0;

		// Uses the system clock rather than dt, so timing follows real time since show.
		float elapsed = System.currentTimeMillis() - startTime;
		float alpha = 0;

		// fade in while rising, then fade out, then hide
		if ( elapsed < BubbleTime[0] )
		{
			// At 450 ms the second branch applies: alpha 1 - 150 / 300 = 0.5 and y 100 / 600 * 450
			// = 75; y keeps one rate across both phases, reaching 100 at 600 ms.
			alpha = alpha + (1 / (float) (BubbleTime[0])) * elapsed;
			y = BubbleLongth / BubbleTime[1] * elapsed;
		}
		else if ( elapsed < BubbleTime[1] )
		{
			alpha = alpha + 1 - 1 / (float) (BubbleTime[1] - BubbleTime[0]) * (elapsed - BubbleTime[0]);
			y = BubbleLongth / BubbleTime[1] * elapsed;
		}
		else
		{
			_visible = false;
		}

		node.setPosition(x, y);
		node.setAlpha(alpha);
	}
}
