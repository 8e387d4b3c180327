/*
 * A bitmap button with a centred label on top. The label is either a sprite built from a texture
 * name or any scene node supplied by the caller. The label is added after the superclass
 * constructor, so the button already has its size when the label is centred. layout can reposition
 * the label later.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.Sprite;
import com.brinolio.sieutocdo.racingengine.ui.BitmapButton;
import com.brinolio.sieutocdo.racingengine.ui.layout.AlignType;
import com.brinolio.sieutocdo.racingengine.ui.layout.LayoutUtil;

/**
 * Use the texture of button as the background of the button
 */
public class TextBgButton extends BitmapButton {
    /**
     * The label node, whichever constructor created it.
     */
    protected FlatSceneNode mText;

    public TextBgButton(String defTex, String pressedTex, String textTex) {
        super(defTex, pressedTex);
        addTextSprite(textTex);
    }

    public TextBgButton(String defTex, String pressedTex, String disableTex, String textTex) {
        super(defTex, pressedTex, disableTex);
        addTextSprite(textTex);
    }

    public TextBgButton(String defTex, String pressedTex, FlatSceneNode text) {
        super(defTex, pressedTex);
        addPlainText(text);
    }

    public TextBgButton(String defTex, String pressedTex, String disableTex, FlatSceneNode text) {
        super(defTex, pressedTex, disableTex);
        addPlainText(text);
    }

    private void addPlainText(FlatSceneNode text) {
        mText = text;
        addChild(mText);
        // Centres the label on the button. This depends on the button size set in the superclass
        // constructor.
        LayoutUtil.layoutToParent(mText, AlignType.CENTER, AlignType.CENTER);
    }

    private void addTextSprite(String textTex) {
        mText = new Sprite(textTex);
        addChild(mText);
        LayoutUtil.layoutToParent(mText, AlignType.CENTER, AlignType.CENTER);
    }

    /**
     * Re-aligns the label to the button, with an extra offset in each axis.
     */
    public void layout(AlignType from, AlignType to, float offsetX, float offsetY) {
        LayoutUtil.layoutToParent(mText, from, to, offsetX, offsetY);
    }

    public FlatSceneNode getTextNode() {
        return mText;
    }
}
