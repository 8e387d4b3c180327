/*
 * Maps the integer attribute codes read from the stream to the node kinds the importer handles.
 */
package com.brinolio.sieutocdo.racingengine.model.parser.fbx;

public enum FBXNodeAttributeType {
	
	NODE_GROUP(1), SKELETON(3), MESH(4);
	
	private final int _type;
    
    private FBXNodeAttributeType(int type) {
		this._type = type;
	}
    
    public int value()
    {
    	return _type;
    }
}
