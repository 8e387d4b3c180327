/*
 * A background node that tiles its texture across whatever size it is given. init switches the
 * texture file to repeat wrapping. Each setWidthHeight call rebuilds a four-vertex triangle-strip
 * quad whose UVs run past 1 in proportion to the size.
 */
package com.brinolio.sieutocdo.racingengine.ui.widget;

import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.scene.flat.FlatSceneNode;
import com.brinolio.sieutocdo.racingengine.scene.flat.QuadFiller;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureFile;
import com.brinolio.sieutocdo.racingengine.texture.TextureManager;
import com.brinolio.sieutocdo.racingengine.vos.Uv;

import javax.microedition.khronos.opengles.GL10;

/**
 * A background which can repeat.
 */
public class RepeatBg extends FlatSceneNode {

    public RepeatBg(Texture texture) {
        init(texture);
    }

    public RepeatBg(String tex) {
        Texture t = TextureManager.getInstance().getTextureByName(tex);
        init(t);
    }

    protected void init(Texture t) {
        SimpleEntity bg = QuadFiller.getInstance().getTextureEntity(1, null);
        setEntity(bg);

        TextureFile textureFile = t.getTextureFile();
        // Repeat wrap on both axes lets UVs above 1 tile the image instead of clamping. The
        // setting is made on the shared TextureFile, not on this node alone.
        textureFile.setWrap(TextureFile.TextureWrap.Repeat, TextureFile.TextureWrap.Repeat);

        setTexture(t);
    }

    /**
     * U runs from 0 to width over texture width. For example, a 300-wide node with a 100-wide
     * texture gets u up to 3, so three copies across. V is inverted: y 0 gets the larger v and the
     * top edge gets v 0.
     */
    protected void rebind() {
        Texture texture = getTexture();
        SimpleEntity entity = getEntity();
        QuadFiller filler = QuadFiller.getInstance();
        Vector2f vertex = Vector2f.getTemp();
        Uv uv = Uv.getTemp();

        filler.ensureMesh(4, 0, entity);
        entity.postionZero();

        // The four vertices go bottom-left, bottom-right, top-left, top-right. As a
        // GL_TRIANGLE_STRIP this forms two triangles covering the rectangle without indices.
        vertex.set(0, 0);
        uv.set(0, _height / texture.height);
        filler.addVertex(vertex, uv, entity);

        vertex.set(_width, 0);
        uv.set(_width / texture.width, _height / texture.height);
        filler.addVertex(vertex, uv, entity);

        vertex.set(0, _height);
        uv.set(0, 0);
        filler.addVertex(vertex, uv, entity);

        vertex.set(_width, _height);
        uv.set(_width / texture.width, 0);
        filler.addVertex(vertex, uv, entity);

        Vector2f.releaseTemp(vertex);
        Uv.releaseTemp(uv);

        entity.postionZero();
        entity.setUseIndices(false);
        entity.setRenderVerticesCount(4);
        entity.setRenderType(GL10.GL_TRIANGLE_STRIP);
    }

    /**
     * Every resize rebuilds the mesh so the tile count follows the new size.
     */
    @Override
    public void setWidthHeight(float width, float height) {
        super.setWidthHeight(width, height);
        rebind();
    }

}
