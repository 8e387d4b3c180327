/*
 * Draws a bar-shaped progress fill as one textured quad. The quad grows from the lower-left corner
 * along the width (landscape) or height (portrait) in step with the percent. The texture is
 * cropped in the same proportion rather than stretched. The constructor sizes the widget to the
 * texture and fills it once at the current percent.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.QuadFiller;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;

/**
 * 线性进度条类
 */
public class RectProgress extends TextureProgress {

    /**
     * Selects which axis the fill grows along. The other axis always spans the full size.
     */
    public enum Toward {
        Landscape,
        Portrait
    }

    private Toward toward = Toward.Landscape;

    public RectProgress(String textureKey, Toward toward) {
        this.toward = toward;
        SimpleEntity entity = QuadFiller.getInstance().getTextureEntity(1, null);
        entity.setUseTexture(true);
        setEntity(entity);

        Texture texture = TextureManager.getInstance().getTextureByName(textureKey);

        setTexture(texture);
        setWidthHeight(texture.getWidth(), texture.getHeight());

        setPercent(_percent);
    }

    public RectProgress(String texture) {
        this(texture, Toward.Landscape);
    }

    @Override
    public void fillEntity() {
        SimpleEntity entity = getEntity();
        Texture texture = entity.getTexture();
        entity.postionZero();

        Vector2f vlb = Vector2f.getTemp();
        Vector2f vrt = Vector2f.getTemp();
        Vector2f tlb = Vector2f.getTemp();
        Vector2f trt = Vector2f.getTemp();

        // Vertex and texture extents are scaled by the same percent. For example, with percent
        // 0.4, a width of 200 and a 256-wide texture, the quad ends at x 80 and samples up to
        // texel 102.4. The visible part of the image keeps its proportions.
        if (toward == Toward.Landscape) {
            vlb.set(0, 0);
            vrt.set(getWidth() * _percent, getHeight());
            tlb.set(0, 0);
            trt.set(texture.getWidth() * _percent, texture.getHeight());
        } else {
            vlb.set(0, 0);
            vrt.set(getWidth(), getHeight() * _percent);
            tlb.set(0, 0);
            trt.set(texture.getWidth(), texture.getHeight() * _percent);
        }

        // The quad is given by its lower-left and upper-right corners, both in widget space and in
        // texture pixels.
        QuadFiller.getInstance().addOriginalQuad(vlb, vrt, tlb, trt, texture, entity);

        Vector2f.releaseTemp(vlb);
        Vector2f.releaseTemp(vrt);
        Vector2f.releaseTemp(tlb);
        Vector2f.releaseTemp(trt);
        entity.postionZero();
    }

}
