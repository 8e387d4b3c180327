/*
 * Checks node transforms: parent-times-local world matrices after _update, FBXNode's local matrix
 * against Node's, and world-to-local conversion in setWorldTransform. It also covers clone
 * independence and name lookup among children. World values are read only after _update, which
 * pushes transforms from the parent down.
 */
package com.brinolio.sieutocdo.racingengine.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import org.junit.Test;

public class NodeTransformTest {

    @Test
    public void childWorldIsParentTimesLocalAndFbxNodeMatchesNode() {
        Node parent = new Node();
        parent.setLocalTranslation(10, 0, 0);
        // Rotations are given in degrees per axis, so this is a quarter turn around z.
        parent.setLocalRotation(new Vector3f(0, 0, 90));
        Node child = new Node();
        child.setLocalTranslation(1, 0, 0);
        child.setLocalScale(new Vector3f(2, 2, 2));
        parent.addChild(child);
        // World transforms are read only after this update, which carries the parent's matrix down
        // to the child.
        parent._update();

        // the child's offset is turned by the parent: (1,0,0) -> (0,1,0), then moved by 10
        Vector3f w = child.getWorldTransform();
        assertEquals(10, w.x, 1e-4f);
        assertEquals(1, w.y, 1e-4f);
        // Worked through: (1,0,0) is scaled by 2 to (2,0,0), shifted by the child's offset to
        // (3,0,0), turned by the parent to (0,3,0), then moved by 10 to (10,3).
        Vector3f p = child.getWorldMatrix().multiply(new Vector3f(1, 0, 0), new Vector3f());
        assertEquals(10, p.x, 1e-4f);
        assertEquals(3, p.y, 1e-4f);

        // an FBX node without pre/post rotation builds the same T * R * S local matrix
        FBXNode fbx = new FBXNode();
        fbx.setLocalTranslation(3, 4, 5);
        fbx.setLocalRotation(new Vector3f(20, 30, 40));
        fbx.setLocalScale(new Vector3f(1, 2, 3));
        Node plain = new Node();
        plain.setLocalTranslation(3, 4, 5);
        plain.setLocalRotation(new Vector3f(20, 30, 40));
        plain.setLocalScale(new Vector3f(1, 2, 3));
        float[] a = fbx.getLocalMatrix().m, b = plain.getLocalMatrix().m;
        // All 16 matrix entries are compared within a small tolerance, because the two nodes build
        // their matrices along different code paths.
        for (int i = 0; i < 16; i++)
            assertEquals(b[i], a[i], 1e-4f);
    }

    @Test
    public void settingTheWorldTransformSetsTheMatchingLocalOne() {
        // the parent turns its children by 90 degrees around z and moves them by 10 along x
        Node parent = new Node();
        parent.setLocalTranslation(10, 0, 0);
        parent.setLocalRotation(new Vector3f(0, 0, 90));
        Node child = new Node();
        parent.addChild(child);
        parent._update();

        // Worked through: subtracting the parent's (10,0) leaves (0,5), and undoing the quarter
        // turn gives the local (5,0).
        child.setWorldTransform(new Vector3f(10, 5, 0));
        Vector3f l = child.getLocalTranslation();
        assertEquals(5, l.x, 1e-4f);
        assertEquals(0, l.y, 1e-4f);
        parent._update();
        Vector3f w = child.getWorldTransform();
        assertEquals(10, w.x, 1e-4f);
        assertEquals(5, w.y, 1e-4f);

        // a scaled node moved in the world keeps its scale
        Node scaled = new Node();
        scaled.setLocalScale(new Vector3f(2, 2, 2));
        scaled._update();
        // This node has no parent, so the world position becomes its own translation.
        scaled.setWorldTransform(new Vector3f(3, 0, 0));
        scaled._update();
        // The point is scaled by 2 to 2, then moved by 3 to 5; a result of 4 would mean the scale
        // was lost.
        Vector3f p = scaled.getWorldMatrix().multiply(new Vector3f(1, 0, 0), new Vector3f());
        assertEquals(5, p.x, 1e-4f);
    }

    @Test
    public void aCloneMovesOnItsOwn() {
        Node node = new Node();
        node.setLocalTranslation(1, 0, 0);
        node._update();
        // After cloning, the copy's translation is changed and updated alone; the original must
        // still sit at 1.
        Node copy = node.clone();
        copy.setLocalTranslation(7, 0, 0);
        copy._update();
        assertEquals(1, node.getWorldTransform().x, 1e-4f);
        assertEquals(7, copy.getWorldTransform().x, 1e-4f);
    }

    @Test
    public void childLookupByNameSkipsUnnamedChildren() {
        Node parent = new Node();
        // This unnamed child comes first, so the lookup must pass over a null name on its way to
        // the named one.
        parent.addChild(new Node());
        Node lamp = new Node();
        lamp.setName("weideng_L");
        parent.addChild(lamp);
        assertSame(lamp, parent.getChild("weideng_L"));
    }
}
