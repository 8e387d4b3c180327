/*
 * A button that stacks a background node and a text view, sizes itself to the background and
 * listens to its own touches through a ButtonTouchListener. State changes alter the whole button's
 * alpha or color, and layout places the text using one alignment for both axes.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.ui.AbstractWidget;
import com.brinolio.sieutocdo.racingengine.ui.BaseButton;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

public class TextButton extends BaseButton {

	protected FlatSceneNode _background;

	protected TextView _text;

	protected BaseButton.ClickListener listener = null;

	protected AlignType _textAlignType = AlignType.CENTER;

	public void setText(String text) {
		_text.setText(text);
	}

	public TextButton(FlatSceneNode bg, TextView text) {
		_background = bg;
		_text = text;

		addChild(_background);
		addChild(_text);

		// The size is copied from the background at construction, so the background should already
		// have its final size.
		setWidthHeight(_background.getWidth(), _background.getHeight());
		ButtonTouchListener _listener = new ButtonTouchListener(this);
		addOnTouchListener(_listener);
	}

	/**
	 * just use align center.vertical or horizontal
	 * 
	 * @param type the alignment used for the text on both axes
	 */
	public void setAlignType(AlignType type) {
		_textAlignType = type;
	}

	@Override
	public void switchState(AbstractWidget.WidgetState newState) {
		// Re-entering the current state does nothing, so repeated touch events do not reapply
		// alpha or color.
		if (state != newState) {
			switch (newState) {
			case DEFAULT:
				this.setAlpha(1f);
				break;
			case PRESSED:
				this.setAlpha(0.5f);
				break;
			case SELECTED:
				this.setColor(Color4f.Red);
				break;
			case DISABLED:
			default:
				break;
			}
			state = newState;
		}
	}

	@Override
	protected void layoutSelf() {
		// The stored alignment is read here, so setAlignType takes effect on the next layout pass.
		LayoutUtil.layoutToParent(_text, _textAlignType, _textAlignType);
	}
}
