package com.brinolio.sieutocdo.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;
import com.brinolio.sieutocdo.ui.util.UIUtil;

/**
 * The rider's face on the HUD. Smile and Panic last a short while after the last setMode and then
 * fall back to Normal, so a mode set every frame keeps showing.
 */
public class FaceWidget extends FlatSceneNode {
	public enum FaceMode {
		Normal, Smile, Panic
	}

	/**
	 * Indexed by FaceMode.ordinal(), so this order must match the enum's.
	 */
	private static final String[] FACE_TEXTURES = {"face_normal", "face_smile", "face_panic"};

	/**
	 * Milliseconds of wall time since the latest setMode.
	 */
	protected static final long duration = 800;

	private Sprite mBackground;
	private Sprite mFace;
	private FaceMode mMode = FaceMode.Normal;
	private long time;

	public FaceWidget() {
		super();
		mBackground = new Sprite("face_bg");
		mFace = new Sprite(FACE_TEXTURES[FaceMode.Normal.ordinal()]);
		// The widget takes the background's size, and both sprites are centred on it.
		setWidthHeight(mBackground.getWidth(), mBackground.getHeight());

		addChild(mBackground);
		addChild(mFace);
		LayoutUtil.layout(mBackground, AlignType.CENTER, this, AlignType.CENTER);
		LayoutUtil.layout(mFace, AlignType.CENTER, this, AlignType.CENTER);
	}

	public void setMode(FaceMode mode) {
		// The clock restarts even when the mode is unchanged, so a mode set every frame never
		// expires. The texture is swapped only on a change.
		time = System.currentTimeMillis();
		if (mMode != mode) {
			mMode = mode;
			UIUtil.setSpriteTexture(mFace, FACE_TEXTURES[mode.ordinal()]);
		}
	}

	@Override
	public void update(long elapsedTime) {
		super.update(elapsedTime);

		// This uses the system clock rather than elapsedTime, so time while updates stop also
		// counts. Normal never expires. Smile set once at t leaves at the first update after t +
		// 800.
		if (mMode != FaceMode.Normal && (System.currentTimeMillis() - time) > duration) {
			setMode(FaceMode.Normal);
		}
	}
}
