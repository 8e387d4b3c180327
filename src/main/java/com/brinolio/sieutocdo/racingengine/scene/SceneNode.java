/*
 * Scene graph node that may carry one `NodeAttribute`, a visibility flag and a type tag. The
 * manager reads these while walking the graph. `setNodeAttribute` keeps the attribute and node
 * linked both ways, and both clone methods go through it so each copy points back at its own node.
 * `clone` copies only the attribute, while `cloneWithMaterial` also rebuilds the child list
 * recursively.
 */
package com.brinolio.sieutocdo.racingengine.scene;

import java.util.ArrayList;

public class SceneNode extends Node implements Cloneable{
	public SceneNode(){
		
	}
	public SceneNode(String name) {
		this();
		this.name = name;
	}
	
	public SceneNodeType getType(){ return type; }
	
	public void setNodeAttribute(NodeAttribute attr){
		// Back link from attribute to owner; a null `attr` throws here, so use
		// `clearNodeAttribute` to detach.
		attr.attachNode = this;
		this.attribute  = attr;
	}
	public void clearNodeAttribute(){
		this.attribute = null;
	}
	public NodeAttribute getNodeAttribute(){
		return attribute;
	}
	public void setVisibility(boolean state){
		visible = state;
	}
	// Override functions
	public void update(long ldt){}
	
	@Override
	public SceneNode clone(){
		// Children are left however `Node`'s clone handles them; only the attribute is replaced,
		// with a copy rebound to `newObj`.
		SceneNode newObj = (SceneNode) super.clone();
		if(attribute != null) // clone entity share material
		{
			NodeAttribute cloneAtt = attribute.clone();
			newObj.setNodeAttribute(cloneAtt);
		}
		return newObj;
	}
	public SceneNode cloneWithMaterial(){
		SceneNode newObj = (SceneNode) super.clone();
		// copy all children
		if (children != null){
			newObj.children = new ArrayList<Node>();
			for(int i = 0;i < children.size();i++){
				// Each child is cast to `SceneNode`, so every child must be one, or this throws
				// `ClassCastException`.
				Node childClone = ((SceneNode)(children.get(i))).cloneWithMaterial();
				childClone.parent = newObj;
				newObj.children.add(childClone);
			}
		}
		if(attribute != null) // entities get their own material copy
		{
			NodeAttribute cloneAtt;
			if(attribute instanceof Entity)
				cloneAtt = ((Entity)attribute).cloneWithMaterial();
			else
				cloneAtt = attribute.clone();
			newObj.setNodeAttribute(cloneAtt);
		}
		return newObj;
	}
	// section data
	protected NodeAttribute attribute = null;
	protected boolean visible = true;
	protected SceneNodeType type = SceneNodeType.Default;
	public enum SceneNodeType{
		Default,
		Camera,
		Light,
		Emitter
	}
}
