/*
 * Checks the engine's pools and IntMap through their public calls. Released temp vectors, matrices
 * and TempVars come back on the next get, and a reused temp matrix returns as the identity. Float
 * arrays are pooled by exact length. IntMap replaces a value in place and keeps first-put order.
 */
package com.brinolio.sieutocdo.racingengine.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brinolio.sieutocdo.racingengine.math.Matrix4f;
import com.brinolio.sieutocdo.racingengine.math.Vector3f;

import java.util.Iterator;

import org.junit.Test;

public class PoolTest {

    @Test
    public void poolsHandBackReleasedObjects() {
        Vector3f v = Vector3f.getTemp();
        Vector3f other = Vector3f.getTemp();
        assertNotSame(v, other);
        // Two gets with no release between them give different objects; releasing v makes it the
        // very next one handed out.
        Vector3f.releaseTemp(v);
        assertSame(v, Vector3f.getTemp());

        // a temp matrix is the identity even when its last user left it changed
        Matrix4f m = Matrix4f.getTemp();
        // The translation and the changed first element both leave m unlike the identity, so the
        // loop below proves that getTemp resets a reused matrix.
        m.setTranslation(1, 2, 3).m[0] = 5;
        Matrix4f.releaseTemp(m);
        Matrix4f again = Matrix4f.getTemp();
        assertSame(m, again);
        for (int i = 0; i < 16; i++)
            assertEquals(Matrix4f.IDENTITY.m[i], again.m[i], 0);

        TempVars vars = TempVars.get();
        vars.release();
        assertSame(vars, TempVars.get());

        // arrays come back by exact length
        FloatArrayPool arrays = FloatArrayPool.get();
        float[] a = arrays.getFixed(18);
        assertEquals(18, a.length);
        arrays.release(a);
        // A request for length 12 must not get the released 18-length array, so that array is
        // still pooled for the next request of length 18.
        assertEquals(12, arrays.getFixed(12).length);
        assertSame(a, arrays.getFixed(18));
    }

    @Test
    public void intMapKeepsFirstPutOrder() {
        IntMap<String> map = new IntMap<String>();
        map.put(30, "c");
        map.put(10, "a");
        // Putting key 30 again changes its value to C but keeps its first place ahead of 10, so
        // iteration gives C and then a.
        map.put(30, "C");
        assertNull(map.get(20));
        assertEquals("C", map.get(30));
        Iterator<IntMap.Entry<String>> it = map.iterator();
        assertEquals("C", it.next().getValue());
        assertEquals("a", it.next().getValue());
        assertEquals(false, it.hasNext());
    }
}
