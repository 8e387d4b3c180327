package com.brinolio.sieutocdo.racingengine.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brinolio.sieutocdo.gameentity.util.RotateUtil;

import org.junit.Test;

public class MathTest {

    /**
     * This covers float rounding through sin and cos.
     */
    private static final float EPS = 1e-4f;

    private static void assertVec(float x, float y, float z, Vector3f v) {
        assertEquals(x, v.x, EPS);
        assertEquals(y, v.y, EPS);
        assertEquals(z, v.z, EPS);
    }

    /**
     * fromAngles takes radians, while these helpers take degrees.
     */
    private static Quaternion quat(float xDeg, float yDeg, float zDeg) {
        Vector3f rad = new Vector3f(xDeg, yDeg, zDeg).scale((float) Math.PI / 180);
        return new Quaternion().fromAngles(rad);
    }

    @Test
    public void transformFromScaleRotationTranslationAndItsInverse() {
        Vector3f p = new Vector3f(1, 2, 3);
        Vector3f r = new Vector3f();
        // A fresh matrix is the identity: Moto translates an untouched TM and multiplies with it.
        new Matrix4f().multiply(p, r);
        assertVec(1, 2, 3, r);

        // scale (2,1,1), then 90 degrees about z (x -> y), then translate (10,0,0)
        Matrix4f m = new Matrix4f().set(quat(0, 0, 90), new Vector3f(10, 0, 0), new Vector3f(2, 1, 1));
        m.multiply(p, r);
        // (1,2,3) is scaled to (2,2,3), turned to (-2,2,3), then moved to (8,2,3).
        assertVec(10 - 2, 2, 3, r);

        // the Euler form in degrees gives the same matrix, as does create(S, R, T)
        Matrix4f e = new Matrix4f().set(new Vector3f(2, 1, 1), new Vector3f(0, 0, 90), new Vector3f(10, 0, 0));
        // Both of these take the scale first, unlike set(rotation, translation, scale).
        Matrix4f c = Matrix4f.create(new Vector3f(2, 1, 1), quat(0, 0, 90), new Vector3f(10, 0, 0), new Matrix4f());
        for (int i = 0; i < 16; i++) {
            assertEquals(m.m[i], e.m[i], EPS);
            assertEquals(m.m[i], c.m[i], EPS);
        }

        Matrix4f inv = m.invert(new Matrix4f());
        // The source and the destination may be the same vector.
        inv.multiply(r, r);
        assertVec(1, 2, 3, r);
        // The result may overwrite one of the inputs and still come out as the identity.
        Matrix4f.multiply(m, inv, inv);
        for (int i = 0; i < 16; i++)
            assertEquals(Matrix4f.IDENTITY.m[i], inv.m[i], EPS);

        // translation and rotation read back; the scale is not part of the rotation
        assertVec(10, 0, 0, m.getTranslation(new Vector3f()));
        // Even with x scaled by 2, the rotation maps (1,0,0) to the unit (0,1,0), not to (0,2,0).
        m.getRotation(new Quaternion()).mult(new Vector3f(1, 0, 0), r);
        assertVec(0, 1, 0, r);
    }

    @Test
    public void multiplyOrderAndInPlaceForms() {
        Matrix4f t = new Matrix4f().setTranslation(5, 0, 0);
        Matrix4f rot = new Matrix4f().setRotation(new Vector3f(0, 0, 90));
        Vector3f r = new Vector3f();

        // a * b applies b first: rotate (1,0,0) to (0,1,0), then move by 5
        Matrix4f.multiply(t, rot, new Matrix4f()).multiply(new Vector3f(1, 0, 0), r);
        assertVec(5, 1, 0, r);
        // In the other order, (1,0,0) is first moved to (6,0,0), then turned to (0,6,0).
        rot.multiply(t, new Matrix4f()).multiply(new Vector3f(1, 0, 0), r);
        assertVec(0, 6, 0, r);

        // setTranslation keeps the rotation (Car.resetAfterTure)
        rot.setTranslation(0, 7, 0).multiply(new Vector3f(1, 0, 0), r);
        assertVec(0, 8, 0, r);

        // RotateUtil turns a state about a world pivot: a car at (100,0,0) turned 90 degrees about
        // (100,-10,0) ends at (90,-10,0), its forward +y turned to -x
        Matrix4f state = new Matrix4f().setTranslation(100, 0, 0);
        // The offset from the pivot, (0,10,0), turned 90 degrees is (-10,0,0); adding the pivot
        // gives (90,-10,0).
        RotateUtil.rotateBy(new Vector3f(100, -10, 0), new Vector3f(0, 0, 90), state);
        assertVec(90, -10, 0, state.getTranslation(r));
        // Forward (0,1,0) becomes (-1,0,0), plus the translation (90,-10,0), giving (89,-10,0).
        state.multiply(new Vector3f(0, 1, 0), r);
        assertVec(89, -10, 0, r);

        // in place multiply moves in world space after the current transform
        state.multiply(new Matrix4f().setTranslation(0, 3, 0));
        // Applied in the car's own frame, +3 in y would have given (87,-10,0) instead.
        assertVec(90, -7, 0, state.getTranslation(r));
    }

    @Test
    public void eulerAnglesQuaternionsAndMatricesAgree() {
        // All three angles are nonzero and unequal, so a swapped axis or a flipped sign shows up.
        Vector3f deg = new Vector3f(30, -40, 70);
        Quaternion q = quat(deg.x, deg.y, deg.z);
        Matrix4f fromEuler = new Matrix4f().setRotation(deg);
        Matrix4f fromQuat = new Matrix4f().fromQuaternion(q);
        for (int i = 0; i < 16; i++)
            assertEquals(fromEuler.m[i], fromQuat.m[i], EPS);

        // x is applied first, then z: y goes to z and stays (z first would give -x)
        assertVec(0, 0, 1, quat(90, 0, 90).mult(new Vector3f(0, 1, 0), new Vector3f()));

        // The angles are small enough that toAngles returns the same triple rather than an
        // equivalent one.
        Vector3f back = q.toAngles(new Vector3f()).scale(180 / (float) Math.PI);
        assertVec(30, -40, 70, back);

        // a matrix with scale still gives its pure rotation
        Matrix4f scaled = new Matrix4f().set(q, new Vector3f(1, 2, 3), new Vector3f(3, 3, 0.5f));
        // The scale (3,3,0.5) is non-uniform, so fromMatrix has to remove the scale per axis.
        Vector3f v = new Vector3f(0.3f, -1, 2);
        Vector3f expected = q.mult(v, new Vector3f());
        assertVec(expected.x, expected.y, expected.z, new Quaternion().fromMatrix(scaled).mult(v, v));

        // camera axes: columns of fromAxes come back from getRotationColumn
        Vector3f left = new Vector3f(0, 0, 1), up = new Vector3f(1, 0, 0), dir = new Vector3f(0, 1, 0);
        // The three axes are orthonormal; other inputs are not covered here.
        Quaternion axes = new Quaternion().fromAxes(left, up, dir);
        assertVec(0, 0, 1, axes.getRotationColumn(0, new Vector3f()));
        assertVec(1, 0, 0, axes.getRotationColumn(1, new Vector3f()));
        assertVec(0, 1, 0, axes.getRotationColumn(2, new Vector3f()));

        // product order: q1.mult(q2) applies q2 first
        Quaternion q12 = quat(90, 0, 0).mult(quat(0, 0, 90), new Quaternion());
        // (1,0,0) is first turned by z to (0,1,0), then by x to (0,0,1); in the other order it
        // would end at (0,1,0).
        assertVec(0, 0, 1, q12.mult(new Vector3f(1, 0, 0), new Vector3f()));

        // halfway between no turn and 90 degrees about z is 45 degrees
        Quaternion half = new Quaternion().slerp(new Quaternion(), quat(0, 0, 90), 0.5f);
        // cos 45 and sin 45 are both sqrt(0.5), about 0.7071.
        float s = (float) Math.sqrt(0.5);
        assertVec(s, s, 0, half.mult(new Vector3f(1, 0, 0), new Vector3f()));
    }

    @Test
    public void viewAndProjection() {
        // eye on +z looking at the origin with y up: the origin is straight ahead at depth 10
        Matrix4f view = new Matrix4f().lookAt(new Vector3f(0, 0, 10), new Vector3f(), new Vector3f(0, 1, 0));
        Vector3f r = view.multiply(new Vector3f(0, 0, 0), new Vector3f());
        // View space looks along -z, so a point 10 ahead has z = -10.
        assertVec(0, 0, -10, r);
        assertVec(1, 0, -10, view.multiply(new Vector3f(1, 0, 0), r));

        // a point on the near plane lands on clip z = -w
        Matrix4f proj = new Matrix4f().projection(1, 100, 90, 2);
        // At distance 1, a 90 degree field gives a half height of tan 45 = 1, and aspect 2 gives a
        // half width of 2, so (2,1,-1) lands on (1,1,-1).
        float[] m = proj.m;
        float x = 2, y = 1, z = -1;
        // Only the nonzero perspective entries are used: w = m[11] * z, so cw = 1 shows m[11] =
        // -1.
        float cx = m[0] * x, cy = m[5] * y, cz = m[10] * z + m[14], cw = m[11] * z;
        assertEquals(1, cw, EPS);
        assertEquals(-1, cz / cw, EPS);
        assertEquals(1, cx / cw, EPS);
        assertEquals(1, cy / cw, EPS);
    }

    @Test
    public void rectangleEdgesOverlapAndContainment() {
        Rectangle clip = new Rectangle(0, 0, 100, 50);
        // The corners give x 0, y 10, width 100 and height 40. Sharing the clip's left, right and
        // top edges still counts as contained.
        Rectangle inner = new Rectangle().setFromVertices(new Vector2f(0, 10), new Vector2f(100, 50));
        assertTrue(clip.containsWithGrid(inner));
        assertTrue(clip.overlaps(inner));

        Rectangle crossing = new Rectangle(90, 40, 20, 20);
        assertFalse(clip.containsWithGrid(crossing));
        assertTrue(clip.overlaps(crossing));
        // touching only at an edge is no overlap
        assertFalse(clip.overlaps(new Rectangle(100, 0, 10, 10)));
        // This rectangle spans y -20 to 0, touching only the clip's bottom edge.
        assertFalse(clip.overlaps(new Rectangle(0, -20, 10, 20)));

        // y is up: top = y + height
        assertTrue(clip.contains(100, 50));
        // Edges are inclusive: the corner (100,50) is inside, but y 51 is not.
        assertFalse(clip.contains(50, 51));

        // moving one edge keeps the opposite edge
        crossing.setLeft(95);
        crossing.setBottom(45);
        // setLeft(95) keeps right at 90 + 20 = 110, and setBottom(45) keeps top at 60.
        assertEquals(110, crossing.getRight(), 0);
        assertEquals(60, crossing.getTop(), 0);
        crossing.setRight(100);
        crossing.setTop(50);
        assertTrue(clip.containsWithGrid(crossing));
        // setRight(100) with left at 95 leaves width 5.
        assertEquals(5, crossing.getWidth(), 0);
    }

    @Test
    public void vector2fEqualsOnlyAVector2fWithTheSameComponents() {
        Vector2f v = new Vector2f(1, 2);
        assertTrue(v.equals(new Vector2f(1, 2)));
        assertFalse(v.equals(null));
        // Equal x and y are not enough; a Vector3f never equals a Vector2f.
        assertFalse(v.equals(new Vector3f(1, 2, 0)));
    }

    @Test
    public void powerOfTwoAndRandomRanges() {
        // This rounds up, not to the nearer value: 300 gives 512 though 256 is closer. 1 counts as
        // a power of two.
        int[][] cases = {{1, 1}, {2, 2}, {3, 4}, {300, 512}, {512, 512}, {513, 1024}};
        for (int[] c : cases) {
            assertEquals(c[1], FastMath.nearestPowerOfTwo(c[0]));
            assertEquals(c[1], FastMath.nextPOT(c[0]));
            assertEquals(c[0] == c[1], FastMath.isPowerOfTwo(c[0]));
        }

        boolean sawMin = false, sawMax = false;
        for (int i = 0; i < 5000; i++) {
            // Both bounds are inclusive. Missing an end in 5000 draws over 45 values has a chance
            // of about (44/45)^5000, about e^-111.
            int n = FastMath.nextRandomInt(0, 44);
            assertTrue(n >= 0 && n <= 44);
            sawMin |= n == 0;
            sawMax |= n == 44;
            // nextRandomFloat stays below 1, while the signed form may reach -1 and 1.
            float f = FastMath.nextRandomFloat();
            assertTrue(f >= 0 && f < 1);
            float f2 = FastMath.nextSignedRandomFloat();
            assertTrue(f2 >= -1 && f2 <= 1);
        }
        assertTrue(sawMin && sawMax);
    }
}
