/*
 * Combines a background sprite with a rectangular or circular TextureProgress fill of the same
 * size. The mask type only decides which of the two children is added first. Percent reads and
 * writes go straight to the fill.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;

public class ProgressBar extends Sprite {

	public enum MaskType {
		MaskBack,
		MaskFront
	}

	private MaskType maskType = MaskType.MaskBack;

	public enum ProgressType {
		Rect,
		Circle
	}

	private ProgressType type;

	private Sprite mask;
	private TextureProgress progress;

	public ProgressBar(String barBg, String barFg, ProgressType type, MaskType
			maskType) {
		super();
		mask = new Sprite(barBg);
		this.type = type;
		// Circle bars are always built clockwise. Rect bars use RectProgress's default landscape
		// direction.
		switch (this.type) {
			case Rect:
				progress = new RectProgress(barFg);
				break;
			case Circle:
				progress = new CircleProgress(barFg, true);
				break;
		}
		// The fill is stretched to the background's size, so both layers line up whatever the
		// foreground texture's own size.
		progress.setWidthHeight(mask.getWidth(), mask.getHeight());

		setWidthHeight(mask.getWidth(), mask.getHeight());
		this.maskType = maskType;
		// Child order is the only difference between the two mask types. MaskBack adds the
		// background before the fill, and MaskFront adds it after.
		switch (this.maskType) {
			case MaskBack:
				addChild(mask);
				addChild(progress);
				break;
			case MaskFront:
				addChild(progress);
				addChild(mask);
				break;
		}
	}

	public ProgressBar(String barBg, String barFg) {
		this(barBg, barFg, ProgressType.Rect, MaskType.MaskBack);
	}

	public void hideBarBg() {
		mask.setVisible(false);
	}

	public TextureProgress getProgress() {
		return progress;
	}

	public void setPercent(float percent) {
		progress.setPercent(percent);
	}

	public float getPercent() {
		return progress.getPercent();
	}
}
