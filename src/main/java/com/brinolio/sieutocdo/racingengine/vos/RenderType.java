package com.brinolio.sieutocdo.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

/**
 * Primitive type a Mesh is drawn with; glValue() goes straight to glDrawElements.
 */
public enum RenderType
{
    /**
     * Each constant stores its GL10 value, so reordering or adding constants does not change what
     * glDrawElements receives.
     */
    POINTS(GL10.GL_POINTS), LINES(GL10.GL_LINES), LINE_LOOP(GL10.GL_LINE_LOOP), LINE_STRIP(GL10.GL_LINE_STRIP), TRIANGLES(GL10.GL_TRIANGLES);

    private final int _glValue;

    private RenderType(final int glValue)
    {
        _glValue = glValue;
    }

    public int glValue()
    {
        return _glValue;
    }
}
