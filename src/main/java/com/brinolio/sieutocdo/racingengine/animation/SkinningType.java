/*
 * Skinning method constants with int codes from value(); SKINNINGTYPE_COUNT's code, 4, equals the
 * number of constants before it.
 */
package com.brinolio.sieutocdo.racingengine.animation;

public enum SkinningType {
    RIGID(0),
    LINEAR(1),
    DUALQUATERNION(2),
    BLEND(3),
    SKINNINGTYPE_COUNT(4);

    private final int _skiningType;

    SkinningType(int skiningType) {
        this._skiningType = skiningType;
    }

    public int value() {
        return this._skiningType;
    }
}
