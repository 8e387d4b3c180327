/*
 * Builds and draws one frame from a set of root scene nodes. `_renderScene` clears the per-frame
 * state, then walks each root depth-first. The walk collects nodes flagged for a local transform
 * update and queues visible nodes' attributes in the render manager. Frame listeners are then told
 * `transformUpdateBegin`, the collected nodes are updated in level order, and `renderBegin`,
 * `render` and `renderEnd` follow in that order.
 */
package com.brinolio.sieutocdo.racingengine.scene;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.render.RenderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SceneManager {
	/**
	 * Orders nodes by ascending level; `Collections.sort` is stable, so nodes with the same level
	 * keep the order the walk found them in.
	 */
	static Comparator<Node> comp = new Comparator<Node>(){
		@Override
		public int compare(Node node1, Node node2) {
			return node1.level > node2.level?1:(node1.level == node2.level?0:-1);
		}
	};
	
	private ArrayList<SceneNode>      mChildren = new ArrayList<SceneNode>();
	private ArrayList<FrameListener>  mListeners = new ArrayList<FrameListener>();
	
	/**
	 * Rebuilt on every `_renderScene` call; it holds only the nodes whose `RF_LOCAL_TRANSFORM` bit
	 * was set when visited this frame.
	 */
	private ArrayList<Node>			  mSceneTransformUpdateBuchet = new ArrayList<Node>();
	Matrix4f worldMatrix = new Matrix4f();

	public RenderManager getRenderManager() {
		return mRenderManager;
	}

	private RenderManager mRenderManager = new RenderManager();
	
	public void addRootSceneNode(SceneNode p){
		mChildren.add(p);
	}
	public void removeRootSceneNode(SceneNode p){
		mChildren.remove(p);
	}
	public void clearRootSceneNodes(){
		mChildren.clear();
	}
	public void addFrameListener(FrameListener p){
		mListeners.add(p);
	}
	public void clearFrameListener(){
		mListeners.clear();
	}
	public void _renderScene(){
		clearFrame();
		int i;
		for(i = 0;i < mChildren.size();i++){
			visit(mChildren.get(i));
		}
		for(i = 0;i < mListeners.size(); i++){
			mListeners.get(i).transformUpdateBegin();
		}
		// Sorting before `_update` makes every lower-level node update before any higher-level
		// one, whatever order the walk added them in.
		Collections.sort(mSceneTransformUpdateBuchet,comp);
		for(i =0;i < mSceneTransformUpdateBuchet.size();i++){
			mSceneTransformUpdateBuchet.get(i)._update();
		}
		for(i = 0;i < mListeners.size(); i++){
			mListeners.get(i).renderBegin();
		}
		mRenderManager.render();
		for(i = 0;i < mListeners.size(); i++){
			mListeners.get(i).renderEnd();
		}
	}
	private void clearFrame(){
		mSceneTransformUpdateBuchet.clear();
		mRenderManager.clear();
	}
	
	/**
	 * The flag and bucket steps run even for a hidden node, but a hidden `SceneNode` gets no
	 * `update`, queues nothing and its children are skipped. A node that is not a `SceneNode`
	 * never has its children walked.
	 */
	private void visit(Node n){
		n.updateDirty = true;
		// bit 0: transform needs update
		if((n.refreshFlags & Node.RF_LOCAL_TRANSFORM)!=0)
			mSceneTransformUpdateBuchet.add(n);
		if(n instanceof SceneNode){
			if(!((SceneNode) n).visible)
				return;
		}
		if(n instanceof SceneNode){
			((SceneNode) n).update(Racing.game.getDeltaTime().getMilliSeconds());
			NodeAttribute att = ((SceneNode)n).getNodeAttribute();	
			if(att != null){
				NodeAttribute.NodeAttributeType type = att.getType();
				if(type == NodeAttribute.NodeAttributeType.SimpleEntity){
					mRenderManager.getRenderQueue().addRenderable(att);
				}
				else if(type == NodeAttribute.NodeAttributeType.Entity){
					mRenderManager.getRenderQueue().addRenderable(att, ((Entity)att).getMaterial().getQueueID());				
				}
				else{
					mRenderManager.getRenderQueue().addRenderable(att);
				}
			}
			if(n.children != null){
				// Children are walked from last index to first, so later children are visited, and
				// reach the bucket and render queue, earlier.
				for(int i = n.children.size()-1; i >= 0;i--){
					visit(n.children.get(i));
				}
			}
		}
	}
}
