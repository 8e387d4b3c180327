/*
 * Simulates one player motorcycle: it wraps a loaded model group under a new physics node, finds
 * named child nodes, and on each update turns the current state (GearNormal, GearUp or Crash) and
 * a smoothed steer value into speed, position and a world matrix written back to the physics node.
 * The constructor runs setMotoGroup, so every node field is set before update runs. Steering,
 * gearUp/gearNormal, crash() and reset() change velocity and RotateM, which update combines with
 * the position. The position's y is copied to Shared.offset, and buildCollObject attaches a
 * collision object that reports wall and car hits as messages.
 */
package com.brinolio.sieutocdo.gameentity;

import android.util.Log;

import com.brinolio.sieutocdo.GameActivity;
import com.brinolio.sieutocdo.gameentity.util.RotateUtil;
import com.brinolio.sieutocdo.global.CollectionData;
import com.brinolio.sieutocdo.global.GeometryConstant;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.global.Sounds;
import com.brinolio.sieutocdo.message.MessageWhats;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.material.TextureUnitState;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageManager;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollManager;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollObject;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

public class Moto extends GameEntity{

	/**
	 * Speeds are in km/h and shared by all instances: MinSpeed is the floor held in GearNormal and
	 * MaxSpeed the cap in GearUp.
	 */
	public static float MinSpeed = 70.0f;//km/h
	public static float MaxSpeed = 120.0f;//km/h
	
	private MotoConfigureData mConfigurData;
	private SceneNode mPhysicsNode;
	private SceneNode mMoto;
	private SceneNode mFrontWheel;
	private SceneNode mTrailingWheel;
	private SceneNode mAirFlow;
	private SceneNode mWakeFlame;
	private SceneNode mShadow;
	private SceneNode mSeatBox;
	
	/**
	 * Starts as null, so the first switchMotoState call always takes effect.
	 */
	private Car.CarState mState;
	
	public CollObject<Moto> mCollObject;
	
	private float mSteerAngle;
	
	/**
	 * y is forward speed and x is sideways speed, both in km/h; reset() overwrites both.
	 */
	public Vector3f velocity = new Vector3f(0,-90,0);
	private Vector3f mAcceleration = new Vector3f();
	private Vector3f mResistance = new Vector3f();
	
	public Vector3f mAccelerationWC = new Vector3f();
	public Vector3f mVelocityWC = new Vector3f(0,56,0);
	public Vector3f mPositionWC = new Vector3f();
	
	
	
	private float mMaxAngle = 0.2617994f;// = 15度
	
	public Moto(SceneNode pNode,int currentID) {
		setMotoGroup(pNode,currentID);
	}
	
	public SceneNode getMotoGroup(){
		// Child 0 is the model group, because setMotoGroup clears the physics node and then adds
		// only pNode.
		return (SceneNode)mPhysicsNode.getChild(0);
	}
	
	@Override
	public SceneNode getSceneNode() {
		return mPhysicsNode;
	}
	public SceneNode getAirFlow(){
		return mAirFlow;
	}
	
	public SceneNode getBlaze(){
		return mWakeFlame;
	}
	public SceneNode getShadow(){
		return mShadow;
	}
	
	public SceneNode getBody() { 
		return mMoto; 
	}	
	public SceneNode getSeatBox(){
		return mSeatBox;
	}
	
	public MotoConfigureData getConfigureData() {
		return mConfigurData;
	}

 
	public void setMotoGroup(SceneNode pNode,int currentID) { 
		// currentID indexes ALL_MOTOS directly, so it must be 0 to MOTO_COUNT-1.
		MotoConfigureData data = MotoDatas.ALL_MOTOS[currentID];
		mConfigurData = data;
		
		mPhysicsNode = new SceneNode("Moto_Physic");		
		mPhysicsNode.clearChildren();
		mPhysicsNode.addChild(pNode); 
		//组节点绕z轴旋转90度
		pNode.setLocalRotation(new Vector3f(0,0,90));
		
		// The lookups use the fixed names in MotoConfigureData, so the group must contain each
		// named child before the visibility calls below run.
		mFrontWheel = (SceneNode)pNode.getChild(MotoConfigureData.FRONT_TIRE_NAME);
		mTrailingWheel =  (SceneNode)pNode.getChild(MotoConfigureData.BACK_TIRE_NAME);
		mMoto = (SceneNode)pNode.getChild(MotoConfigureData.BODY_NAME);
		
		mAirFlow = (SceneNode)pNode.getChild(MotoConfigureData.JIASU_NAME);
		mAirFlow.setVisibility(false);
		mWakeFlame = (SceneNode)pNode.getChild(MotoConfigureData.GAS_NAME);
		mWakeFlame.setVisibility(false);
		
		mShadow = (SceneNode)pNode.getChild(MotoConfigureData.SHADOW_NAME);				
		mSeatBox = (SceneNode)pNode.getChild(MotoConfigureData.MAN_LOCATE_BOX_NAME);
		
		//贴图处理
		Entity e1 = (Entity)mWakeFlame.getNodeAttribute();		
		// The flame's first pass and first texture unit hold the animation frames; updateWakeFlame
		// steps through them in gasTextureNames order.
		TextureUnitState t = e1.getMaterial().getPass(0).getTextureUnit(0);
		t.clearAllTextureFrame();//移除之前的帧

		//根据配置将贴图填充
		for(String name: mConfigurData.gasTextureNames){
			Texture tex = Racing.textureManager.getTexture(name);
			t.addTextureFrame(tex);
		}

	}

	/**
	 * 方向盘
	 * @param steeringWheel
	 */
	public void setWheelSpinner( float steeringWheel) {
		// Averages the scaled input with the previous angle, so the angle moves halfway toward its
		// target on each call; with controlCoef 5 and input 1 the target is 0.05, giving 0.025,
		// 0.0375, and so on.
		mSteerAngle = (mConfigurData.controlCoef/100f * steeringWheel + mSteerAngle )/2;
	}

	public Car.CarState getState(){
		return mState;
	}
	
	
	public void switchMotoState(Car.CarState state){
		 
		// Returning early on the same state stops the loop sound from being replayed and the
		// visibility from being reset.
		if(mState == state){
			return;
		}
		
		// switch from state to a new state
		mState = state;

		switch(mState){
		case GearNormal:
			mWakeFlame.setVisibility(false);
			mAirFlow.setVisibility(false);
			
			GameActivity.playSound(Sounds.GearNormalLoop);
			break;

		case GearUp:
			mWakeFlame.setVisibility(true);
			mAirFlow.setVisibility(true);
			
			
			GameActivity.playSound(Sounds.GearUpLoop);
			break;

		// Crash also hides the shadow; only reset() shows it again.
		case Crash:
			mWakeFlame.setVisibility(false);
			mAirFlow.setVisibility(false);
			mShadow.setVisibility(false);
			break;
		}

	}
	
	/**
	 * 油门加速
	 */
	public void gearUp() {
		// Crash is sticky here; only reset() leaves it, because it calls switchMotoState directly.
		if(mState == Car.CarState.Crash){
			return;
		}
		switchMotoState(Car.CarState.GearUp);
	}
	
	/**
	 * 停止加速
	 */
	public void gearNormal() {
		if(mState == Car.CarState.Crash){
			return;
		}
		switchMotoState(Car.CarState.GearNormal);
	}
	
	public void reset(){
		switchMotoState(Car.CarState.GearNormal);
		mSteerAngle = 0;
		resetWheel(mFrontWheel);		
		velocity.x = 0;
		velocity.y = MinSpeed;		
		RotateM.identity();
		postion.clear();
		Shared.offset  = 0;
		mShadow.setVisibility(true);
	}

	public void crash() {
		
		GameActivity.playSound(Sounds.GearDownLoop);
		GameActivity.playSound(Sounds.CrashShort);
		resetWheel(mFrontWheel);
		// Reverses and cuts the sideways speed and sharply cuts the forward speed; for example,
		// (10, 90) becomes (-2, 6).
		velocity.x = -velocity.x/5;
		velocity.y = velocity.y/15;
		// The tilt is added to RotateM only on the first crash; update leaves RotateM alone while
		// crashed, so the tilt holds.
		if(mState != Car.CarState.Crash){
			Vector3f rx1 =Vector3f.getTemp();
			Vector3f rx2 = Vector3f.getTemp();
			rx1.set(0, 0, 0);
			rx2.set(0, -90, 0);
			RotateUtil.rotateBy(rx1, rx2, RotateM);
			Vector3f.releaseTemp(rx1);
			Vector3f.releaseTemp(rx2);
		}
		switchMotoState(Car.CarState.Crash);
	}
	
	public void update(){
		Time spanTime = Racing.game.getDeltaTime();
		if (mState == Car.CarState.Crash) {
			// While crashed, the whole acceleration is -0.2 times velocity, so both components
			// decay toward zero.
			velocity.scale(-0.2f, mResistance);
			mResistance.scale(1f, mAcceleration);			
		} else if(mState == Car.CarState.GearUp){
			if(velocity.y < MaxSpeed){
				mAcceleration.y = mConfigurData.accelerationCoef;
			}else{
				velocity.y = MaxSpeed;
				mAcceleration.y = 0f;
			}
		}else if(mState == Car.CarState.GearNormal){
			if(velocity.y > MinSpeed){
				mAcceleration.y = -mConfigurData.brakeCoef;  
			}else{
				velocity.y = MinSpeed;
				mAcceleration.y = 0f;
			}				
		}

		//根据加速度，计算速度
		Vector3f temp = Vector3f.getTemp();
		// The acceleration is applied as m/s² and changed to km/h by the 3.6 factor; for example,
		// accelerationCoef 5 over 0.02 s adds 0.36 km/h.
		velocity.add( mAcceleration.scale(spanTime.getSeconds()*3.6f, temp));
		
		
		//velocity单位为km/h，spanTime.getHours()是多少小时
		//下面算出，在这些时间之内移动的距离，单位：米
		float dist = velocity.scale(spanTime.getHours(),temp).length() * GeometryConstant.KM_TO_M;
		//后轮滚动
		addWheelRollDistance(mTrailingWheel,dist);
		Vector3f.releaseTemp(temp);
		
		// A steer value below 0.004 in size counts as centered.
		if(FastMath.abs(mSteerAngle)>0.004 ){//控制死区
			//crash的时候，方向盘方向控制是无效的！
			if (mState != Car.CarState.Crash){
				// The sideways speed follows the steer; for example, 0.05 gives -4.5 km/h. RotateM
				// is rebuilt from identity, and the steer is turned into degrees (57.295776 per
				// radian): 0.05 gives about 5.73 degrees for the first rotation and 3.58 for the
				// second.
				velocity.x = -mSteerAngle * 90f;
				RotateM.identity();		
				TV.set(0, 0 , -44);
				RV.set(0, mSteerAngle*57.295776f/0.5f, 0);
				RotateUtil.rotateBy(TV, RV, RotateM);
	
				TV.set(0, -60 , 0);
				RV.set(0, 0, mSteerAngle*57.295776f/0.8f);
				RotateUtil.rotateBy(TV, RV, RotateM);
			}
	
		}else{
			// When centered and not crashed, the sideways speed and rotation are cleared; when
			// crashed, the crash tilt in RotateM is kept.
			if (mState != Car.CarState.Crash) {
				velocity.x = 0;
				resetWheel(mFrontWheel);	
				RotateM.identity();
			}

		}

		// The displacement is velocity times the elapsed hours, turned into meters and then into
		// scene units, and it builds up in postion.
		Vector3f tmp = Vector3f.getTemp();
		
		//根据速度计算出位移
		postion.add(velocity.scale(spanTime.getHours()*GeometryConstant.KM_TO_M*GeometryConstant.PHYSIC_TO_OPENGL, tmp));
		//返回临时变量
		Vector3f.releaseTemp(tmp);
		
		TM.setTranslation(postion);
		// TM carries only the position, so the product places the rotated bike at postion before
		// it is copied onto the physics node.
		Matrix4f.multiply(TM, RotateM, WorldM);
		NodeTransformUtil.setNodeTransformFromMatrix(WorldM, mPhysicsNode);
		
		Shared.offset = postion.y;//传一个位置数据到全局静态变量中
		
		// The effects animate in every non-crash state, even while GearNormal keeps them hidden.
		if (mState != Car.CarState.Crash) {
			updateAirFlow();
			updateWakeFlame();
		}
		
	}
	

	
	private  Matrix4f mTransformM = new Matrix4f();
	 
	float newSteerAngle = 0;
	private Matrix4f WorldM = new Matrix4f();
	/**
	 * RotateM keeps its value between update calls and holds either the steer rotation or the
	 * crash tilt; WorldM, TM, TV and RV are reused scratch values.
	 */
	private Matrix4f RotateM = new Matrix4f();
	private Vector3f postion = new Vector3f();
	private Matrix4f TM = new Matrix4f();
	private Vector3f TV = new Vector3f();
	private Vector3f RV = new Vector3f();
	int airFlowAngleIndex = 0;
	int flameFrameIndex = 0;
	/**
	 * These are the two x-axis angles, in degrees, that the air-flow node switches between.
	 */
	float[] airFlowAngles = { 0.0f,5.0f  };
	float flameFrame = 0;
	
	/**
	 * 更新气流配置
	 */
	private void updateAirFlow() { 
		// The index goes 1, 0, 1, 0 on each call, so the air flow flickers between 5 and 0
		// degrees.
		airFlowAngleIndex++; 
		if(airFlowAngleIndex > 1){
			airFlowAngleIndex = 0;
		}
		Vector3f tempR = Vector3f.getTemp();
		tempR.set(airFlowAngles[airFlowAngleIndex], 0, 0);
		mAirFlow.setLocalRotation(tempR);
		Vector3f.releaseTemp(tempR);		
	}
	
	/**
	 * 更新火焰动画
	 */
	private void updateWakeFlame() { 
		Entity e = (Entity)mWakeFlame.getNodeAttribute();		
		TextureUnitState t = e.getMaterial().getPass(0).getTextureUnit(0);
				// The frame advances 0.8 per call and is truncated to an index. With 2 frames it
				// goes 0.8→0, 1.6→1, then 2.4 resets to 0, so frame 0 shows twice per three calls.
				flameFrame += 0.8f;
				if(flameFrame >= t.getTextureFrameCount()){
					flameFrameIndex = 0;
					flameFrame = 0;
				}

				flameFrameIndex = (int)(flameFrame);
				t.setActiveTextureFrame(flameFrameIndex);
	}
	
	
	
	/**
	 * 将前转向轮子还原到正确的方向
	 */
	private void resetWheel(SceneNode pWheel){		 
		// Sets the identity rotation, which clears any roll built up on the wheel.
		pWheel.setLocalRotation(Quaternion.IDENTITY);
	}
	
	/**
	 * 轮胎滚动
	 * @param wheel
	 * @param dist 米
	 */
	private void addWheelRollDistance(SceneNode wheel, float dist) {
		Vector3f tempV = Vector3f.getTemp();
		// 弧长 = 圆心角(弧度) * 半径(0.23)
		float angle = dist/0.23f * 57.295776f ;
		
		// toAngles gives radians and setLocalRotation takes degrees; each frame's roll adds on.
		wheel.getLocalRotation().toAngles(tempV).scale(57.295776f);
		// Subtracting from x rolls the wheel forward; for example, 0.5 m gives about 2.17 rad, or
		// about 124.6 degrees.
		tempV.x -= angle;
		wheel.setLocalRotation(tempV);
		Vector3f.releaseTemp(tempV);

	}
	
	public void buildCollObject(CollManager collMng){
		mCollObject = new CollObject<Moto>(CollectionData.MotoAABBWidth, CollectionData.MotoAABBHeight,
				CollectionData.MotoOBBWidth, CollectionData.MotoOBBHeight){ 
			@Override
			public void update() { 
				// Moves the AABB to the bike's world position and transforms the OBB by the full
				// world matrix; node is the Moto bound at the end of this method.
				Vector3f v = Vector3f.getTemp();
	            AABB.setPostion(node.getSceneNode().getWorldMatrix().getTranslation(v) );
	            Vector3f.releaseTemp(v);
	            OBB.transform(node.getSceneNode().getWorldMatrix()); 
			} 
		    
			@Override
			public void callbackAABB(CollObject<Moto> A, CollObject<Moto> B) {
				// A null partner is reported as a wall hit.
				if(B == null){
					GameMessage msg = GameMessage.obtainMessage(MessageTypes.COLLISION_MESSAGE, MessageWhats.MSG_AABB_COLLIDE_TO_WALL);
					MessageManager.getInstance().sendMessage(msg);					
				} 
			}

			@Override
			public void callbackOBB(CollObject<Moto> A, CollObject<Moto> B) {
				if(B == null){
					GameMessage msg = GameMessage.obtainMessage(MessageTypes.COLLISION_MESSAGE, MessageWhats.MSG_OBB_COLLIDE_TO_WALL);
					MessageManager.getInstance().sendMessage(msg);						
				}else if(B.getCollEnabled() && B.getCallbackEnabled()){ 
					GameMessage msg = GameMessage.obtainMessage(MessageTypes.COLLISION_MESSAGE, MessageWhats.MSG_OBB_COLLIDE_TO_CAR);
					MessageManager.getInstance().sendMessage(msg);	 
				}else{
					Log.e("RacingMoto", "unexpected collids.");
				}
				 
			}
			
			
		};
		mCollObject.bindNode(this);
		// This collision object becomes the manager's root and replaces any earlier one.
		collMng.root = mCollObject;
	}

}
