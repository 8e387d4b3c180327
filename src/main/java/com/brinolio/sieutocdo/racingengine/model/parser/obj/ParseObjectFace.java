package com.brinolio.sieutocdo.racingengine.model.parser.obj;

/**
 * One parsed face: 0-based indices into the vertex, uv and normal lists. uv and n stay null when
 * the face has none.
 */
public class ParseObjectFace {
    public int[] v;
    public int[] uv;
    public int[] n;
    public boolean hasuv;
    public boolean hasn;
    /**
     * Number of corners of the face.
     */
    public int faceLength;
    public String materialKey;
}
