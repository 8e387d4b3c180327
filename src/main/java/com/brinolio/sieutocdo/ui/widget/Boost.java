/*
 * HUD widget that measures how long acceleration has been held during play and maps that time to a
 * boost level, shown as "xN" text and as a progress bar with per-level textures. update runs each
 * frame: outside the PLAYING state or when acceleration is released the accumulated time is reset,
 * otherwise it grows by the frame's delta time. Level thresholds come from BoostData scaled by the
 * current moto's acceleration coefficient. The level and the time spent not accelerating are
 * public static fields, so they are shared by all instances and readable by other code.
 */
package com.brinolio.sieutocdo.ui.widget;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;

import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gameentity.MotoConfigureData;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.global.BoostData;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode.FlatSceneNodeAccessor;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.font.FontManager;
import com.brinolio.sieutocdo.racingengine.ui.font.bitmapfont.BitmapFont;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.racingengine.ui.widget.ProgressBar;
import com.brinolio.sieutocdo.racingengine.ui.widget.TextView;

public class Boost extends AbstractWidget
{
	private TextView mBoostX;
	private ProgressBar mBoostBar;
	private Sprite mBoostLight;

	public Boost()
	{
		setWidthHeight(140, 70);

		mBoostBar = new ProgressBar("boost_bg", "L2");

		mBoostLight = new Sprite("L_light");
		mBoostLight.setVisible(false);

		BitmapFont numFont = FontManager.getInstance().getFont("Fonts/number/boost_num");
		mBoostX = new TextView(numFont);
		mBoostX.setAnchorPoint(0.5f, 0.5f);
		mBoostX.setText("x0");

		addChild(mBoostBar);
		addChild(mBoostX);
		addChild(mBoostLight);
	}

	@Override
	public void layoutSelf()
	{
		super.layoutSelf();
		LayoutUtil.layout(mBoostBar, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mBoostLight, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mBoostX, AlignType.RIGHT_TOP, mBoostBar, AlignType.RIGHT_BOTTOM, -20, -5);
	}

	private long mAccTime;

	@Override
	public void update(long dt)
	{

		// Any state other than PLAYING clears the idle timer and drops a running boost.
		GameSceneController.GameState gamestate = GameSceneController.getInstance().getGameState();

		if ( gamestate != GameSceneController.GameState.PLAYING )
		{
			UnAccTime = 0;
			if ( mAccTime > 0 )
				reset();

		}
		else
		{
			Time spanTime = Racing.game.getDeltaTime();

			if ( Shared.acceleration )
			{
				mAccTime += spanTime.getMilliSeconds();
				UnAccTime = 0;
			}
			else
			{
				// Releasing acceleration for even one frame resets the boost to level 0.
				UnAccTime += spanTime.getMilliSeconds();
				if ( mAccTime > 0 )
					reset();
			}

			if ( mAccTime > 0 )
			{
				int newBoostLevel = 0;
				MotoConfigureData data = MotoManager.getInstance().getCurrMotoConfigData();

				// Searches from the top level down for the highest level whose threshold has been
				// passed; if none is, the level stays 0.
				for (int i = data.maxBoost; i > 0; i--)
				{
					if ( mAccTime > getBoostTime(i) )
					{
						newBoostLevel = i;
						break;
					}

				}

				// Text, light and texture change only on a level change, so the tweens are not
				// restarted every frame.
				if ( newBoostLevel != BoostLevel )
				{
					BoostLevel = newBoostLevel;
					mBoostX.setText("x" + String.valueOf(BoostLevel));

					int texIndex;

					if ( BoostLevel == data.maxBoost )
					{
						// At the top level the bar keeps the previous level's texture and the
						// blinking light marks the maximum instead.
						texIndex = BoostLevel - 1;

						mBoostLight.setVisible(true);
						mBoostLight.setAlpha(1f);

						// Stops any earlier blink before starting a new endless one, so sequences
						// do not stack; repeat(-1) loops a 0.3 s fade out and 0.3 s fade in.
						Racing.tweenManager.killTarget(mBoostLight);

						// blink the light endlessly
						Timeline.createSequence()
								.push(Tween.to(mBoostLight, FlatSceneNodeAccessor.OPACITY, 0.3f).target(0f))
								.push(Tween.to(mBoostLight, FlatSceneNodeAccessor.OPACITY, 0.3f).target(1f))
								.repeat(-1, 0f)
								.start(Racing.tweenManager);
					}
					else
					{
						mBoostLight.setVisible(false);
						texIndex = BoostLevel;
					}

					// Killing the old scale tweens and resetting the scale to 1 keeps a quick
					// second level change from leaving the text enlarged.
					Racing.tweenManager.killTarget(mBoostX);
					mBoostX.setScale(1f);
					// short pop of the level text
					Timeline.createSequence()
							.push(Tween.to(mBoostX, FlatSceneNodeAccessor.SCALE, 0.15f).target(1.5f))
							.push(Tween.to(mBoostX, FlatSceneNodeAccessor.SCALE, 0.05f).target(1f))
							.start(Racing.tweenManager);

					setBoostBarTexture(texIndex);
				}

				float progress;
				// At the top level the bar is full, which also avoids reading a threshold above
				// maxBoost; otherwise it is the fraction of the way to the next threshold, e.g.
				// thresholds 2500 and 5000 with 3750 ms held give 0.5.
				if ( BoostLevel == data.maxBoost )
					progress = 1;
				else
					progress = (float) (mAccTime - getBoostTime(BoostLevel))
						/ (getBoostTime(BoostLevel + 1) - getBoostTime(BoostLevel));

				mBoostBar.setPercent(progress);
			}
			else
				mBoostBar.setPercent(0);

		}

	}

	/**
	 * Also clears the shared static BoostLevel and stops the blink tween.
	 */
	private void reset()
	{
		mAccTime = 0;
		BoostLevel = 0;
		setBoostBarTexture(BoostLevel);
		mBoostX.setText("x0");
		mBoostLight.setVisible(false);
		Racing.tweenManager.killTarget(mBoostLight);
	}

	/**
	 * Scales the table time by 5 and divides by the coefficient, e.g. a table value of 1000 with a
	 * coefficient of 2 gives 2500 ms; a larger coefficient reaches each level sooner.
	 */
	private long getBoostTime(int level)
	{
		long time = BoostData.BoostTime[level];

		MotoConfigureData data = MotoManager.getInstance().getCurrMotoConfigData();

		return (long) (5L * time / data.accelerationCoef);
	}

	/**
	 * Indices 0 and 1 both use the "L2" texture, so levels 0 to 2 look the same.
	 */
	private void setBoostBarTexture(int texIndex)
	{
		String texName = "L" + String.valueOf(texIndex);
		if ( texIndex < 2 )
			texName = "L2";

		Texture texture = Racing.textureManager.getTexture(texName);
		mBoostBar.getProgress().setTexture(texture);
	}

	public static int BoostLevel = 0;
	public static long UnAccTime = 0;
}
