/*
 * Pairs each shading mode with its GL10 constant, which is stored at construction and returned
 * unchanged by glConstant.
 */
package com.brinolio.sieutocdo.racingengine.vos;

import javax.microedition.khronos.opengles.GL10;

public enum ShadeModel
{
    SMOOTH(GL10.GL_SMOOTH), FLAT(GL10.GL_FLAT);

    private final int _glConstant;

    private ShadeModel(final int glConstant)
    {
        _glConstant = glConstant;
    }

    public int glConstant()
    {
        return _glConstant;
    }
}
