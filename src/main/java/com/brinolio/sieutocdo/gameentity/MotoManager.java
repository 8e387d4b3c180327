/*
 * Keeps one shared manager that loads and caches motorcycle model groups by index and tracks the
 * current one. setCurrentMoto loads a group through the FBX parser on first use and stores it in
 * MotoGroups, then prepares its children: air flow shown, flame hidden, and depth writes off for
 * the shadow, air flow and flame. Later calls for the same index reuse the cached node but prepare
 * it again. Until setCurrentMoto runs, the index is -1 and both current getters return null.
 */
package com.brinolio.sieutocdo.gameentity;

import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.model.parser.fbx.FBXParser;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

public class MotoManager {
	/** 维护所有的摩托车场景节点 */
	public SceneNode[] MotoGroups = new SceneNode[MotoDatas.MOTO_COUNT];
	
	private int mCurrentMotoIndex = -1;
	private SceneNode mCurrentMoto = null;
	private static MotoManager INSTANCE = new MotoManager();
	
	/**
	 * 不需要静态同步初始化即可创建单例。JVM能够保证这一点.
	 * @return
	 */
	public static MotoManager getInstance(){
		return INSTANCE;
	}

	//创建一个摩托车
	private SceneNode createSelectedMoto(int index){
		MotoConfigureData motoData = getMotoConfigData(index);
		SceneNode motoGroup = null;
		// A cached group skips parsing, but its children are prepared again below.
		if(MotoGroups[index] != null){
			motoGroup = MotoGroups[index];
		}else{
			FBXParser parser = FBXParser.getInstance();					 
			parser.parse(FileManager.getInstance().FileHandle(motoData.motoFile));
			motoGroup = parser.getNode(motoData.groupName); 
		}

		SceneNode gasNode = (SceneNode)motoGroup.getChild(MotoConfigureData.GAS_NAME);
		SceneNode cheTi = (SceneNode)motoGroup.getChild(MotoConfigureData.BODY_NAME);
		SceneNode jiaSu = (SceneNode)motoGroup.getChild(MotoConfigureData.JIASU_NAME); 
		jiaSu.setVisibility(true);
		
		gasNode.setVisibility(false);
		
		SceneNode tire = (SceneNode)motoGroup.getChild(MotoConfigureData.BACK_TIRE_NAME);
		SceneNode shadow = (SceneNode)motoGroup.getChild(MotoConfigureData.SHADOW_NAME);
		
		disableDepthForNode(shadow);
		disableDepthForNode(jiaSu);
		disableDepthForNode(gasNode);
		MotoGroups[index] = motoGroup;
		
		return motoGroup;
	}
	 
	public MotoConfigureData getMotoConfigData(int index) {
		return MotoDatas.ALL_MOTOS[index];
	}
	
	public MotoConfigureData getCurrMotoConfigData() {
		if (mCurrentMotoIndex < 0) {
			return null;
		}
		return MotoDatas.ALL_MOTOS[mCurrentMotoIndex];
	}

	public int getTotalCarCount() {
		return MotoDatas.MOTO_COUNT;
	}

	public void setCurrentMoto (int index) {
		mCurrentMoto = createSelectedMoto(index);
		// The identity rotation clears any rotation left on a cached group from earlier use.
		mCurrentMoto.setLocalRotation(Quaternion.IDENTITY);
		mCurrentMotoIndex = index;
	}

	/**
	 * need moto sceneNode 
	 * @return
	 */
	public SceneNode getCurrentMoto(){
		return mCurrentMoto;
	}
	
	public int getCurrentMotoIndex(){
		return mCurrentMotoIndex;
	}
	
	private void disableDepthForNode(SceneNode node){
		Entity e1 = (Entity)node.getNodeAttribute();
		e1.getMaterial().setDepthWrite(false );
	}
}
