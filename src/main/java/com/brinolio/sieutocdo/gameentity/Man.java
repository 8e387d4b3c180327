/*
 * Simulates a figure thrown by a crash. crash() launches it upward under gravity and starts its
 * skeleton animation. update(), called each frame, then integrates acceleration into velocity and
 * velocity into the scene node's position. While airborne, once it is falling and either drops
 * below height 6 or the animation reaches its stop frame, crashToGround() zeroes vertical motion
 * and stops the animation. After that, a friction acceleration opposing velocity slows it down.
 */
package com.brinolio.sieutocdo.gameentity;

import com.brinolio.sieutocdo.global.GeometryConstant;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.animation.SkeletonController;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;

public class Man extends GameEntity{

	private SkeletonController mSkeletonController;

	private SceneNode mPhysicNode;

	public Vector3f mVelocity = new Vector3f(0, 0, 0);
	public Vector3f mAcceleration = new Vector3f();

	private float mG = 9.8f;
	private float mGeometryCoef = 400;


	public static final int ANIMATION_START_FRAME = 2;
	public static final int ANIMATION_STOP_FRAME = 12;	

	public static final float ANIMATION_POWER = 0.65f;

	private boolean isCrash = false;
	
	private boolean isOnTheGround = false;
	
	public Man(SkeletonController skeleton){

		mSkeletonController = skeleton;

		// The wrapper node holds the skeleton's mesh, so translating it moves the whole figure.
		mPhysicNode = new SceneNode("Man");

		mPhysicNode.addChild(skeleton.getMeshNode());
		
		mPhysicNode.setLocalRotation(new Vector3f(0f, 0f, 180.f));
	}

	@Override
	public SceneNode getSceneNode(){
		return mPhysicNode;
	}


	public SkeletonController getSkeletonController(){
		return mSkeletonController;
	}
	public void update(){
		
		// The skeleton is advanced first so the key frame index read below is current for this
		// frame.
		mSkeletonController.update();
		
		Time spanTime = Racing.game.getDeltaTime();		
		if(isOnTheGround == false){
						
			int frameIndex = mSkeletonController.getAnimation().AnimTracks.get(0).getCurrentKeyFrameIndex();
			
			/**
			 * if velocity is reflect
			 */
			if(mVelocity.z < 0){
			
				/**
				 * if man's center of gravity reach the ground
				 * 6 - assume that
				 */
				if((mPhysicNode.getLocalTranslation().z < 6)
						|| (frameIndex >= ANIMATION_STOP_FRAME)){
					/**
					 * cutting physics power
					 */
					crashToGround();

					// Returns before integration, so position is not changed on the landing frame.
					return;
				}				
			}
		}
		else{
			/**
			 * implement horizontal forces
			 */
			Vector3f friction = Vector3f.getTemp();

			// Ground friction makes acceleration -0.6 times velocity, replacing all three
			// components; for example, velocity x=10 gives acceleration x=-6.
			mVelocity.scale(-0.2f, friction);
			friction.scale(3, mAcceleration);

			Vector3f.releaseTemp(friction);
		}
						
		Vector3f dv = Vector3f.getTemp();
		Vector3f vtemp = Vector3f.getTemp();

		// Velocity is in km/h: acceleration times seconds gives the m/s gained, and multiplying by
		// 3.6 converts that to km/h.
		mAcceleration.scale(spanTime.getSeconds(), dv).scale(3.6f, vtemp);
		mVelocity.add(vtemp);

		Vector3f.releaseTemp(vtemp);
		Vector3f.releaseTemp(dv);

		Vector3f ds = Vector3f.getTemp();
		Vector3f dm = Vector3f.getTemp();

		Vector3f dscoef = Vector3f.getTemp();
		Vector3f newTranslation = Vector3f.getTemp();

		// Displacement is velocity times elapsed hours, converted to metres and enlarged by
		// mGeometryCoef into scene units.
		mVelocity.scale(spanTime.getHours(), dm).scale(GeometryConstant.KM_TO_M, ds).scale(mGeometryCoef, dscoef);			
		Vector3f.Add(mPhysicNode.getLocalTranslation(), dscoef, newTranslation);

		mPhysicNode.setLocalTranslation(newTranslation);

		Vector3f.releaseTemp(newTranslation);
		Vector3f.releaseTemp(dscoef);
		Vector3f.releaseTemp(dm);
		Vector3f.releaseTemp(ds);
		
	}

	
	public void crashToGround(){
		
		mVelocity.z = 0;
		mAcceleration.z = 0;
		
		mAcceleration.y = 0;
		
		mSkeletonController.stopAnimation();
		
		isOnTheGround = true;
	}
	

	public void playSkeleton(){

		mSkeletonController.getAnimation().setAnimationStackState(true);
		mSkeletonController.getAnimation().setAnimationPower(ANIMATION_POWER);
				

		// The start time is stamped from the current game time so the animation plays from this
		// moment.
		mSkeletonController.setInitTime(Racing.game.getGameTime().getMilliSeconds());
		mSkeletonController.playAnimation();
	}

	public boolean isCrash(){
		return isCrash; 
	}
	
	public void crash(){
		
		isCrash = true;
		
		mVelocity.z = 7;
		// Keeps a hundredth of the horizontal speed and adds a fixed 6 on y; for example, y=1000
		// becomes 16 and x=500 becomes 5.
		mVelocity.y = mVelocity.y/100 + 6;
		mVelocity.x = mVelocity.x/100;
		
		// Gravity pulls z down while airborne; vz starts at 7, so the figure rises before it
		// falls.
		mAcceleration.z = -mG;
		
		isOnTheGround = false;
			
		playSkeleton();		
	}

	/**
	 * Clears the crash flag, then stops and rewinds the skeleton animation.
	 */
	public void reset(){

		isCrash = false;

		mSkeletonController.stopAnimation();

		mSkeletonController.reset();
	}
}
