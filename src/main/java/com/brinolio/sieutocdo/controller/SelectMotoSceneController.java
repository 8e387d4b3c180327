/*
 * Lazily created singleton that parses the moto-selection backdrop model once, then rebuilds the
 * scene around the chosen moto whenever updateSceneWithNewMoto is called. Each rebuild sets the
 * camera, clears the scene, and clones the current moto twice. The second clone becomes a mirrored
 * reflection drawn in an earlier render queue, and the backdrop's plane is made translucent before
 * the three nodes are added as roots. update then spins both clones together around Z, so a
 * rebuild must run before the first update.
 */
package com.brinolio.sieutocdo.controller;

import com.brinolio.sieutocdo.gameentity.MotoConfigureData;
import com.brinolio.sieutocdo.gameentity.MotoManager;
import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.animation.SkeletonController;
import com.brinolio.sieutocdo.racingengine.file.FileManager;
import com.brinolio.sieutocdo.racingengine.material.Material;
import com.brinolio.sieutocdo.racingengine.material.RenderState;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;
import com.brinolio.sieutocdo.racingengine.model.parser.fbx.FBXParser;
import com.brinolio.sieutocdo.racingengine.scene.Entity;
import com.brinolio.sieutocdo.racingengine.scene.SceneNode;
import com.brinolio.sieutocdo.racingengine.scene.camera.PerspectiveCamera;

public class SelectMotoSceneController {
    /**
     * Created on the first getInstance call, which also parses the backdrop model.
     */
    private static SelectMotoSceneController INSTANCE;

    private SelectMotoSceneController() {
        initScene();
    }

    public static SelectMotoSceneController getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SelectMotoSceneController();
        }
        return INSTANCE;
    }

    private SceneNode selectMotoSceneNode = null;

    /**
     * Uses the shared parser singleton and keeps only the backdrop group node, which is reused by
     * every rebuild.
     */
    private void initScene() {
        FBXParser parser = FBXParser.getInstance();
        parser.parse(FileManager.getInstance().FileHandle("Models/xuanchechangjing.data"));
        selectMotoSceneNode = parser.getNode("Group_xuanchebeijing");
    }

    /**
     * Accumulated rotation shared by both moto clones. Only z is changed, by update.
     */
    Vector3f rotation = new Vector3f();
    private MotoManager motoManager = MotoManager.getInstance();
    private SceneNode currMotoNode;
    private SceneNode shadowMotoNode;
    private SkeletonController control;
    private SceneNode manNode;

    /**
     * The skeleton controller is parsed only once and reused. Each call still sets its default
     * frame from the current moto's config and wraps its mesh node in a fresh SceneNode.
     */
    private void createMan() {
        if (control == null) {
            FBXParser parser = FBXParser.getInstance();
            parser.parse(FileManager.getInstance().FileHandle("Models/Man/group_girl.data"));
            control = parser.getSkeletonController("girl");
        }

        MotoConfigureData data = MotoManager.getInstance().getCurrMotoConfigData();
        control.setDefaultFrame(data.manSetBeginFrame);

        manNode = new SceneNode();
        manNode.addChild(control.getMeshNode());
    }

    /**
     * Sets a fixed view with Z as the up vector. The perspective is rebuilt from the current
     * screen width and height on every scene rebuild.
     */
    private void setCamera() {
        PerspectiveCamera camera = (PerspectiveCamera) Racing.scene.getRenderManager()
                .getActivatedCamera();
        camera.setView(new Vector3f(0, 22, 0), new Vector3f(0, -300, 200), Vector3f.Z);
        camera.setPerspective(44.0f, Racing.graphics.getWidth(), Racing.graphics.getHeight(), 10.0f,
                1200f);
    }

    /**
     * Adds dt * 40 / 1000 to the Z rotation. For example, dt 16 gives 0.64, or 40 per 1000 units
     * of dt. Both clones must already exist.
     */
    public void update(long dt) {
        rotation.z += ((float) dt) * 40 / 1000.0f;
        currMotoNode.setLocalRotation(rotation);
        shadowMotoNode.setLocalRotation(rotation);
    }

    public void updateSceneWithNewMoto() {
        setCamera();
        Racing.scene.clearFrameListener();
        Racing.scene.clearRootSceneNodes();

        // The reflection is cloned from the fresh clone, so both share the same node structure and
        // neither alters the source moto.
        currMotoNode = motoManager.getCurrentMoto().cloneWithMaterial();
        shadowMotoNode = currMotoNode.cloneWithMaterial();

        // The backdrop plane goes to queue 40 with alpha blending, no depth test and 80% alpha, so
        // it draws over the reflection's queue 30.
        Entity entity = (Entity) ((SceneNode) selectMotoSceneNode.getChild("Plane01"))
                .getNodeAttribute();
        Material material = entity.getMaterial();
        material.setQueueID(40);
        material.getRenderState().setBlendMode(RenderState.BlendMode.Alpha);
        material.setDepthTest(false);
        entity.getMesh().defaultColor(new Color4f(1, 1, 1, 0.8f));

        // Mirrored copy of the moto used as a floor reflection
        shadowMotoNode.setLocalScale(new Vector3f(1, 1, -1));
        // Hides the "yingzi" child in the mirrored copy only; the upright clone keeps it.
        SceneNode shadow = (SceneNode) shadowMotoNode.getChild("yingzi");
        shadow.setVisibility(false);
        // The negative Z scale reverses triangle winding, so front faces are culled throughout the
        // reflection.
        foreachChangeRenderQueueId(shadowMotoNode, 30);

        Racing.scene.addRootSceneNode(currMotoNode);
        Racing.scene.addRootSceneNode(shadowMotoNode);

        Racing.scene.addRootSceneNode(selectMotoSceneNode);
    }

    /**
     * Visits every descendant depth-first. Nodes without an entity or material are skipped, but
     * their children are still visited.
     */
    private void foreachChangeRenderQueueId(SceneNode node, int id) {
        Entity entity = (Entity) node.getNodeAttribute();
        if (entity != null && entity.getMaterial() != null) {
            entity.getMaterial().setQueueID(id);
            entity.getMaterial().getRenderState().setFaceCullMode(RenderState.FaceCullMode.Front);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            SceneNode child = (SceneNode) node.getChild(i);
            foreachChangeRenderQueueId(child, id);
        }
    }

}
