/*
 * Stand-in for the device's OpenGL ES 1 driver (GL10/GL11), which Robolectric does not have.
 * It draws nothing: glGen* calls hand out increasing ids, every other call returns the default
 * of its return type (0, false or null). Whatever plays the GL thread's part passes it to the
 * game's Renderer.
 */
package glstub;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public final class StubGL {

	private StubGL() {
	}

	public static GL11 create() {
		final AtomicInteger nextId = new AtomicInteger(1);
		return (GL11) Proxy.newProxyInstance(GL10.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> {
					if (method.getName().startsWith("glGen")) {
						int n = (Integer) args[0];
						for (int i = 0; i < n; i++) {
							if (args[1] instanceof int[]) {
								((int[]) args[1])[(Integer) args[2] + i] = nextId.getAndIncrement();
							} else {
								IntBuffer ids = (IntBuffer) args[1];
								ids.put(ids.position() + i, nextId.getAndIncrement());
							}
						}
						return null;
					}
					Class<?> type = method.getReturnType();
					if (type == boolean.class) {
						return false;
					}
					if (type == int.class) {
						return 0;
					}
					if (type == float.class) {
						return 0f;
					}
					// glGetString gives null here, unlike a driver; glGet* arrays stay unwritten.
					return null;
				});
	}
}
