/*
 * Models one traffic car on a three-lane road. The car wraps its model under its own physics node,
 * picks body colour and tail-light frames, places itself in a lane ahead of `Shared.offset`, and
 * moves forward each frame. It can also change lanes in two steering phases and alter its speed
 * when its collision boxes touch another car. `locate` sets the lane, speed and position. `update`
 * copies the node's local matrix into `StateM`, then either steers along an arc or translates
 * forward, and writes the result back. The collision callbacks set `AABBTouched`, which `update`
 * counts down and which `turnLeft` and `turnRight` check before starting a turn.
 */
package com.brinolio.sieutocdo.gameentity;

import com.brinolio.sieutocdo.controller.GameSceneController;
import com.brinolio.sieutocdo.gameentity.util.RotateUtil;
import com.brinolio.sieutocdo.global.CollectionData;
import com.brinolio.sieutocdo.global.GeometryConstant;
import com.brinolio.sieutocdo.global.Shared;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.core.system.Time;
import com.brinolio.sieutocdo.racingengine.material.TextureUnitState;
import com.brinolio.sieutocdo.racingengine.math.FastMath;
import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Quaternion;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollManager;
import com.brinolio.sieutocdo.racingengine.physics.collision.CollObject;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.texture.Texture;

import java.util.ArrayList;

public class Car extends GameEntity implements Cloneable {
    /**
     * `INIT` and `FRONT` choose a random ahead distance in `locate`. `BACK` leaves y at 0 unless a
     * translation is passed in.
     */
    public enum CarLocateMode {
        INIT,
        FRONT,
        BACK
    }

    public enum CarState {
        Prepare, GearNormal, GearUp, GearDown, Crash, TurnLeft, TurnRight
    }

    /**
     * In `ProcessOne` the car steers out of its lane until it crosses the midpoint to the next
     * lane. In `ProcessTwo` it steers the other way until it reaches the new lane's centre.
     */
    public enum CarTurnState {
        ProcessOne, ProcessTwo
    }

    /**
     * These indices follow the order in which `initTailLightTextureFrame` adds the frames: red
     * first, then yellow.
     */
    private static final int RED_LIGHT_TEXTURE_INDEX = 0;
    private static final int YELLOW_LIGHT_TEXTURE_INDEX = 1;

    /**
     * Only the y component is changed by the speed logic. `update` reads it as km per hour,
     * because it is scaled by elapsed hours and `KM_TO_M`.
     */
    private Vector3f mVelocity = new Vector3f(0f, 60f, 0f);

    static Matrix4f RM = new Matrix4f();
    static Vector3f RV = new Vector3f();

    private Matrix4f mTransformM = new Matrix4f();
    private Matrix4f StateM = new Matrix4f();

    /**
     * `TV`, `DstTV`, `GeomTV` and `RV` are static scratch values used inside `stepWithAngle`.
     * Every car shares them, so their contents mean nothing outside a single call.
     */
    static Matrix4f TM = new Matrix4f();
    static Vector3f TV = new Vector3f();
    static Vector3f DstTV = new Vector3f();
    static Vector3f GeomTV = new Vector3f();

    public boolean scoreAdded = false;

    /**
     * `AABBTouched` is a frame countdown set to 4 by the AABB callback and lowered once per
     * `update`. While it is positive, a turn into `AABBTouchLane` is refused.
     */
    public int AABBTouched = 0;
    public int AABBTouchLane = -1;

    /**
     * The copy gets a clone of the inner model, whose second child is taken as the body, and the
     * source's `type`. Its lane, velocity and state stay at defaults until `locate` runs.
     */
    @Override
    public Car clone() {
        SceneNode group = ((SceneNode) mPhysicNode.getChild(0)).cloneWithMaterial();
        SceneNode body = (SceneNode) group.getChild(1);
        Car clone = new Car(group, body);
        clone.type = this.type;
        return clone;
    }

    public CollObject<Car> collObject;
    /**
     * `trafficLane` is an index 0–2 into `tranfLanXs`. `locate` sets it, and it moves by one when
     * a turn crosses the lane midpoint.
     */
    private int trafficLane;

    /**
     * `gearDownCount` counts the frames left on the brake light. `gearDown` sets it to 4, and
     * `update` lowers it only while the car is not turning, returning to `GearNormal` at 0.
     */
    private int gearDownCount = 0;
    public boolean turnEnabled = true;
    public boolean turnTested = false;

    public boolean tobeRemove = false;
    /**
     * `turnDirty` is true when a new turn may start. `switchState` clears it on entering a turn
     * and sets it again on `GearNormal`, so turn requests made mid-turn are ignored.
     */
    private boolean turnDirty = true;
    private CarState mState;

    private CarTurnState mTurnState;
    public CarManager.CarType type;
    public SceneNode mPhysicNode;
    private SceneNode mCarBody;

    private float mFrontDistance = 3000f;
    private float mInitDistance = 2000f;

    /**
     * A new lane speed is `mInitSpeed` ± half of `mSpeedDistribute`. For example, 50 with a spread
     * of 15 gives 42.5 to 57.5. `mMinSpeed` is recomputed on every `update`.
     */
    private float mInitSpeed = 50f;
    private float mMinSpeed = 30f;
    private float mSpeedDistribute = 15f;
    /**
     * Lane centre x for lanes 0, 1 and 2. A left turn lowers both x and the lane index.
     */
    private float[] tranfLanXs = new float[]{-CarManager.TrafficLaneWidth, 0, CarManager.TrafficLaneWidth};

    private SceneNode mTaillightL, mTaillightR;

    /**
     * Written by the AABB callback, which runs inside this car, whichever car is A or B.
     */
    float velDiff = 0;

    /**
     * The outer node carries lane position and turn rotation, while the inner model keeps its own
     * fixed rotation. `locate` resets only the outer node's rotation. The model must have children
     * named `weideng_L` and `weideng_R`. The tail lights stay hidden until a state change shows
     * them.
     */
    public Car(SceneNode node, SceneNode carBodyNode) {
        mPhysicNode = new SceneNode(node.name);
        mPhysicNode.addChild(node);

        node.setLocalRotation(new Vector3f(0, 0, 180f));

        mCarBody = carBodyNode;

        mTaillightL = (SceneNode) node.getChild("weideng_L");
        mTaillightR = (SceneNode) node.getChild("weideng_R");

        initTailLightTextureFrame(mTaillightL);
        initTailLightTextureFrame(mTaillightR);

        mTaillightL.setVisibility(false);
        mTaillightR.setVisibility(false);
    }

    /**
     * Replaces the light's frames with red then yellow, so `setActiveTextureFrame` can pick a
     * frame by the index constants.
     */
    private void initTailLightTextureFrame(SceneNode cardLightNode) {
        Entity lightEntity = (Entity) cardLightNode.getNodeAttribute();
        TextureUnitState unit = lightEntity.getMaterial().getPass(0).getTextureUnit(0);
        unit.clearAllTextureFrame();

        Texture lightRedTex = Racing.textureManager.getTexture("chedeng_hong");
        Texture lightYellowTex = Racing.textureManager.getTexture("chedeng_huang");

        unit.addTextureFrame(lightRedTex);
        unit.addTextureFrame(lightYellowTex);
    }

    /**
     * Replaces the body's colour frames with the named textures. `locate` later picks one of them
     * at random, so call this before `locate`.
     */
    public void setColorTextures(String... textures) {
        ArrayList<Texture> textureList = new ArrayList<Texture>();
        for (String tex : textures) {
            Texture texture = Racing.textureManager.getTexture(tex);
            textureList.add(texture);
        }
        initCarColorTextureFrame(textureList);
    }

    private void initCarColorTextureFrame(ArrayList<Texture> textures) {
        Entity carEntity = (Entity) mCarBody.getNodeAttribute();
        TextureUnitState unit = carEntity.getMaterial().getPass(0).getTextureUnit(0);
        unit.clearAllTextureFrame();

        for (Texture tex : textures) {
            unit.addTextureFrame(tex);
        }
    }

    @Override
    public SceneNode getSceneNode() {
        return mPhysicNode;
    }

    public SceneNode getCarBodyNode() {
        return this.mCarBody;
    }

    /**
     * Both lights are hidden first, so any state other than the three cases, `GearNormal` for
     * example, leaves them off.
     */
    private void changeTailLightTexture(CarState state) {
        TextureUnitState unitL = ((Entity) mTaillightL.getNodeAttribute()).getMaterial().getPass(0).getTextureUnit(0);
        TextureUnitState unitR = ((Entity) mTaillightR.getNodeAttribute()).getMaterial().getPass(0).getTextureUnit(0);

        mTaillightL.setVisibility(false);
        mTaillightR.setVisibility(false);
        switch (state) {
            case GearDown:
                mTaillightL.setVisibility(true);
                mTaillightR.setVisibility(true);
                unitL.setActiveTextureFrame(RED_LIGHT_TEXTURE_INDEX);
                unitR.setActiveTextureFrame(RED_LIGHT_TEXTURE_INDEX);
                break;
            case TurnLeft:
                mTaillightL.setVisibility(true);
                unitL.setActiveTextureFrame(YELLOW_LIGHT_TEXTURE_INDEX);
                break;
            case TurnRight:
                mTaillightR.setVisibility(true);
                unitR.setActiveTextureFrame(YELLOW_LIGHT_TEXTURE_INDEX);
                break;
        }
    }

    private void randomCarColorTexture() {
        Entity carEntity = (Entity) mCarBody.getNodeAttribute();
        TextureUnitState unit = carEntity.getMaterial().getPass(0).getTextureUnit(0);
        int count = unit.getTextureFrameCount();
        // Scales a random fraction by the frame count. With 3 frames, a fraction of 0.7 gives
        // index 2.
        int index = (int) (FastMath.nextRandomFloat() * count);
        chanageCarColorTexture(index);
    }

    private void chanageCarColorTexture(int index) {
        Entity carEntity = (Entity) mCarBody.getNodeAttribute();
        TextureUnitState unit = carEntity.getMaterial().getPass(0).getTextureUnit(0);
        unit.setActiveTextureFrame(index);
    }

    /**
     * Nothing happens when the state is unchanged, so repeated turn requests do not restart the
     * phase. The first `locate` always applies, because `mState` starts unset.
     */
    protected void switchState(CarState newState) {
        if (mState != newState) {
            mState = newState;
            changeTailLightTexture(mState);

            switch (newState) {
                case GearNormal:
                    turnDirty = true;
                    break;
                case TurnLeft:
                    mTurnState = CarTurnState.ProcessOne;
                    turnDirty = false;
                    break;
                case TurnRight:
                    mTurnState = CarTurnState.ProcessOne;
                    turnDirty = false;
                    break;
            }
        }
    }

    protected void switchTurnState(CarTurnState newState) {
        if (mTurnState != newState) {
            mTurnState = newState;
        }
    }

    static Vector3f WorldVelocity = new Vector3f();

    public void update() {
        Time spanTime = Racing.game.getDeltaTime();

        // The floor is three quarters of the controller minimum, for example 80 → 60. `gearDown`
        // and the OBB callback rely on it.
        mMinSpeed = GameSceneController.getInstance().getMinSpeed() / 4 * 3;

        // A car marked for removal loses 2 per frame until it is no longer above the floor.
        if (tobeRemove) {
            if (mVelocity.y > mMinSpeed) {
                mVelocity.y -= 2;
            }
        }

        // Every edit this frame builds on the node's current transform and is written back at the
        // end.
        StateM.set(mPhysicNode.getLocalMatrix());

        if (mState == CarState.TurnLeft) {
            if (mTurnState == CarTurnState.ProcessOne) {
                // 0.27925268 rad is 16°, and a positive angle steers toward lower x. From lane 1
                // at x = 0, phase one ends once x ≤ −W/2, with the lane index becoming 0. Phase
                // two then steers 11° back until x ≤ −W.
                float steerAngle = 0.27925268f;
                stepWithAngle(steerAngle, spanTime);

                if (mPhysicNode.getLocalTranslation().x <= tranfLanXs[trafficLane] - CarManager.TrafficLaneWidth / 2) {
                    switchTurnState(CarTurnState.ProcessTwo);
                    trafficLane -= 1;
                }

            } else {
                float steerAngle = -0.19198622f;
                stepWithAngle(steerAngle, spanTime);
                if (mPhysicNode.getLocalTranslation().x <= tranfLanXs[trafficLane]) {
                    resetAfterTure();
                }
            }
        } else if (mState == CarState.TurnRight) {
            if (mTurnState == CarTurnState.ProcessOne) {
                float steerAngle = -0.27925268f;
                stepWithAngle(steerAngle, spanTime);

                if (mPhysicNode.getLocalTranslation().x >= tranfLanXs[trafficLane] + CarManager.TrafficLaneWidth / 2) {
                    switchTurnState(CarTurnState.ProcessTwo);
                    trafficLane += 1;
                }
            } else {
                float steerAngle = 0.19198622f;
                stepWithAngle(steerAngle, spanTime);
                if (mPhysicNode.getLocalTranslation().x >= tranfLanXs[trafficLane]) {
                    resetAfterTure();
                }
            }
        } else {
            // Forward motion happens only outside turns. During a turn, the arc in `stepWithAngle`
            // both advances and rotates the car.
            if (gearDownCount > 0) {
                gearDownCount--;
                if (gearDownCount == 0) switchState(CarState.GearNormal);
            }

            // Distance travelled this frame is velocity times elapsed hours, times 1000 and 100.
            // It is applied as a translation in world space, after the car's current transform.
            mVelocity.scale(spanTime.getHours() * GeometryConstant.KM_TO_M * GeometryConstant.PHYSIC_TO_OPENGL, WorldVelocity);
            mTransformM.setTranslation(WorldVelocity);
            StateM.multiply(mTransformM);
        }
        NodeTransformUtil.setNodeTransformFromMatrix(StateM, mPhysicNode);
        // Lowered once per frame, so a single contact blocks turns toward that lane for four
        // updates.
        if (AABBTouched > 0) {
            AABBTouched--;
        }
    }

    /**
     * Switching to `GearNormal` turns the lights off and allows turning again. The translation is
     * then snapped to the new lane's centre x with z = 0, keeping y, so any arc overshoot is
     * removed.
     */
    private void resetAfterTure() {
        switchState(CarState.GearNormal);
        Vector3f tempV = Vector3f.getTemp();
        StateM.getTranslation(tempV);
        StateM.setTranslation(tranfLanXs[trafficLane], tempV.y, 0f);
        Vector3f.releaseTemp(tempV);
    }

    // Rotates the car around a turning center derived from the steer angle, by the arc travelled this frame
    private void stepWithAngle(float steerAngle, Time spanTime) {
        // The turning centre sits sideways at (1.8 / tan angle) × 50 and 1.8 back, in the car's
        // local frame. At 16°, tan ≈ 0.287, so the centre is about 314 to the left. `StateM` maps
        // it into the world as `DstTV`.
        TV.set(-(1.8f / FastMath.tan(steerAngle)) * 50f, -1.8f, 0f);
        TV.scale(GeometryConstant.PHYSIC_TO_OPENGL, GeomTV);
        StateM.multiply(GeomTV, DstTV);
        Vector3f tempV = Vector3f.getTemp();
        // `deltaL` is the forward distance this frame in metres, before the OpenGL scale.
        float deltaL = mVelocity.scale(spanTime.getHours(), tempV).length() * GeometryConstant.KM_TO_M;
        Vector3f.releaseTemp(tempV);
        // The rotation in degrees is arc ÷ radius × 180/π, signed like the steer angle.
        // `RotateUtil` then turns `StateM` about `DstTV` on z by that amount.
        float TA = steerAngle / FastMath.abs(steerAngle) * deltaL / TV.length() * 57.295776f;
        RV.set(0, 0, TA);
        RotateUtil.rotateBy(DstTV, RV, StateM);
    }

    public void turnRight() {
        // While an AABB contact is still counting down, the car refuses to turn into the lane of
        // the car it touched. A right turn is blocked when the touched lane is one above, matching
        // the lane index going up on a right turn.
        if (AABBTouched > 0 && AABBTouchLane == trafficLane + 1) {
            return;
        }
        if (turnDirty) switchState(CarState.TurnRight);
    }

    public void turnLeft() {
        // Mirrors `turnRight`: a left turn is blocked when the touched lane is one below the
        // current lane.
        if (AABBTouched > 0 && AABBTouchLane == trafficLane - 1) {
            return;
        }
        if (turnDirty) switchState(CarState.TurnLeft);
    }

    public void locate(CarLocateMode mode) {
        locate(mode, false, null, null);
    }

    public void locate(CarLocateMode mode, boolean follow) {
        locate(mode, follow, null, null);
    }

    /**
     * `FRONT` places the car on a grid. For example, index 22 gives row 7, so y = offset + 3000 +
     * 1400, in lane 1. `INIT` spreads y randomly across `CarDistribution` beyond offset + 2000.
     */
    public void locate(CarLocateMode mode, boolean follow, Vector3f translate, Vector3f velocity) {
        float y = 0;
        int indexX = (int) (FastMath.nextRandomFloat() * 3f);

        if (mode == CarLocateMode.FRONT) {
            int index = FastMath.nextRandomInt(0, 44);
            y = Shared.offset + mFrontDistance + (index / 3) * 200f;
            indexX = index % 3;
        } else if (mode == CarLocateMode.INIT) {
            y = Shared.offset + mInitDistance + FastMath.nextRandomFloat() * CarManager.CarDistribution;
        }

        randomCarColorTexture();

        trafficLane = indexX;

        // `GearNormal` turns off the lights and re-enables turns left over from a previous use of
        // this car.
        switchState(CarState.GearNormal);

        turnEnabled = true;
        turnTested = false;

        scoreAdded = false;
        mPhysicNode.setLocalRotation(Quaternion.IDENTITY);

        // A zero entry in `LaneVelocitys` means the lane has no speed yet. The first car placed
        // there picks a random speed and stores it, and later cars in that lane reuse it, so a
        // lane moves at one pace.
        if (velocity == null) {
            if (CarManager.LaneVelocitys[trafficLane] != 0) {
                mVelocity.y = CarManager.LaneVelocitys[trafficLane];
            } else {
                mVelocity.y = mInitSpeed + mSpeedDistribute * (FastMath.nextRandomFloat() - 0.5f);
                CarManager.LaneVelocitys[trafficLane] = mVelocity.y;
            }
        } else {
            // A supplied velocity replaces all three components, not just y.
            mVelocity.set(velocity);
        }

        if (translate == null) {
            mPhysicNode.setLocalTranslation(tranfLanXs[indexX], y, 0f);
        } else {
            mPhysicNode.setLocalTranslation(translate);
        }
    }

    public void gearUp(float delta) {
        mVelocity.y += delta;
    }

    public void gearUp() {
        gearUp(2.0f);
    }

    /**
     * The sign of `delta` is ignored. Speed drops only while above `mMinSpeed`, so it can end one
     * step below. For example, with a minimum of 60, a speed of 61 and a delta of 2, the result is
     * 59. Each call restarts the 4-frame brake light.
     */
    public void gearDown(float delta) {
        if (delta < 0) {
            delta = -delta;
        }
        if (mVelocity.y > mMinSpeed) {
            mVelocity.y -= delta;
        }

        gearDownCount = 4;
        switchState(CarState.GearDown);
    }

    public void gearDown() {
        gearDown(2.0f);
    }

    /**
     * Slows the car with no state change or brake light, down to half the controller minimum.
     */
    public void gearDownWithOutLight() {
        if (mVelocity.y > GameSceneController.getInstance().getMinSpeed() / 2) {
            mVelocity.y -= 2f;
        }
    }

    public void setInitSpeed(float s) {
        mInitSpeed = s;
    }

    /**
     * Has effect only until the next `update` recomputes `mMinSpeed`.
     */
    public void setMinSpeed(float s) {
        mMinSpeed = s;
    }

    public CarState getState() {
        return mState;
    }

    public int getTrafficLane() {
        return this.trafficLane;
    }

    /**
     * Builds the car's collision object, with callbacks that adjust speeds. `CollManager` decides
     * which car is A and which is B. `AABBTouched` is set on this car.
     */
    public void buildCollObject(CollManager collMng) {

        collObject = new CollObject<Car>(CollectionData.CarAABBWidth, CollectionData.CarAABBHeight,
                CollectionData.CarOBBWidth, CollectionData.CarOBBHeight) {

            @Override
            public void callbackAABB(CollObject<Car> A, CollObject<Car> B) {

                if (A.node == null || B.node == null) return;

                AABBTouched = 4;
                AABBTouchLane = B.node.getTrafficLane();

                // In the same lane, the car with the larger OBB centre y is ahead. If the speeds
                // are within 5, the front car gains 2 and the rear car loses 2. Otherwise only the
                // rear car slows, by a fifth of the gap. For example, front 60 and rear 75 give
                // `velDiff` 15, so the rear drops by 3 to 72.
                if (A.node.getTrafficLane() == B.node.getTrafficLane()) {

                    velDiff = B.node.mVelocity.y - A.node.mVelocity.y;
                    if (A.OBB.center.y >= B.OBB.center.y) {
                        if (velDiff < 5f && velDiff > -5f) {
                            A.node.gearUp(2f);
                            B.node.gearDown(2f);
                        } else {
                            B.node.gearDown(velDiff / 5);
                        }
                    } else {
                        if (velDiff < 5f && velDiff > -5f) {
                            B.node.gearUp(2f);
                            A.node.gearDown(2f);
                        } else {
                            A.node.gearDown(-velDiff / 5);
                        }
                    }
                } else if (A.node.getState() == CarState.TurnLeft ||
                        A.node.getState() == CarState.TurnRight) {
                    if (A.OBB.center.y < B.OBB.center.y) {
                        B.node.mVelocity.y = A.node.mVelocity.y + 3f;
                    } else {
                        B.node.mVelocity.y = A.node.mVelocity.y - 3f;
                    }
                } else if (B.node.getState() == CarState.TurnLeft ||
                        B.node.getState() == CarState.TurnRight) {
                    if (A.OBB.center.y < B.OBB.center.y) {
                        A.node.mVelocity.y = B.node.mVelocity.y - 3f;
                    } else {
                        A.node.mVelocity.y = B.node.mVelocity.y + 3f;
                    }
                }

            }

            @Override
            public void callbackOBB(CollObject<Car> A, CollObject<Car> B) {
                if (A.node == null || B.node == null) return;

                // On overlap, the rear car is set 20 below the front car, and the front car gains
                // 3. If the rear falls below this car's floor, both are reset. For example, with
                // front 50 and floor 40, the rear is set to 40 and the front to 60.
                if (A.OBB.center.y <= B.OBB.center.y) {
                    A.node.mVelocity.y = B.node.mVelocity.y - 20f;
                    B.node.mVelocity.y += 3f;
                    if (A.node.mVelocity.y < mMinSpeed) {
                        A.node.mVelocity.y = mMinSpeed;
                        B.node.mVelocity.y = mMinSpeed + 20f;
                    }
                } else {
                    B.node.mVelocity.y = A.node.mVelocity.y - 20f;
                    A.node.mVelocity.y += 3f;
                    if (B.node.mVelocity.y < mMinSpeed) {
                        B.node.mVelocity.y = mMinSpeed;
                        A.node.mVelocity.y = mMinSpeed + 20f;
                    }
                }
            }

            @Override
            public void update() {
                // The AABB follows only the position, while the OBB takes the full local matrix,
                // so it also turns during lane changes.
                AABB.setPostion(node.getSceneNode().getLocalTranslation());

                OBB.transform(node.getSceneNode().getLocalMatrix());

            }
        };
        // The node is bound before registration, so callbacks can reach the car. The callbacks
        // also return early if either node is null.
        collObject.bindNode(this);
        collMng.addCollObject(collObject);
    }

}
