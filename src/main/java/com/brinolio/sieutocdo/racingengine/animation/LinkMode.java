/*
 * Bone-weight modes read by SkeletonController; value() returns each constant's fixed int code.
 */
package com.brinolio.sieutocdo.racingengine.animation;

public enum LinkMode {
    NORMALIZE(0),
    ADDITIVE(1),
    TOTAL1(2);

    private final int _linkMode;

    LinkMode(int linkMode) {
        this._linkMode = linkMode;
    }

    public int value() {
        return this._linkMode;
    }
}
