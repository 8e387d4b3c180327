/*
 * A singleton that issues OpenGL ES draw calls for SimpleEntity objects while caching GL state in
 * a RenderContext, so enabling arrays, binding textures and binding buffers are skipped when the
 * cached value already matches. setDefaultParameter must run first: it stores the GL object every
 * other method uses and puts GL and the context into a known state, and reset later returns the
 * cached toggles to those defaults. drawEntity picks the client-array path or the VBO path by
 * entity type, binds pointers and then draws. Color and scissor stacks let nested callers push a
 * tint or clip rectangle and get the enclosing one back on pop.
 */
package com.brinolio.sieutocdo.racingengine.scene.flat;

import com.brinolio.sieutocdo.racingengine.Racing;
import com.brinolio.sieutocdo.racingengine.math.Color4f;
import com.brinolio.sieutocdo.racingengine.math.Rectangle;
import com.brinolio.sieutocdo.racingengine.math.Vector2f;
import com.brinolio.sieutocdo.racingengine.model.SimpleEntity;
import com.brinolio.sieutocdo.racingengine.texture.Texture;
import com.brinolio.sieutocdo.racingengine.texture.TextureFile;
import com.brinolio.sieutocdo.racingengine.texture.TextureUtil;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

//an optimized and simple renderer that maintain gl states to efficiently render simple GL Entity.
public class SimpleRenderer {
    /**
     * Created eagerly, and the constructor is private, so all callers share this one instance and
     * its single RenderContext cache.
     */
    private static SimpleRenderer instance = new SimpleRenderer();
    /**
     * Null until setDefaultParameter runs; every GL call in the other methods goes through it.
     */
    private GL10 _gl;
    public RenderContext _context;

    private boolean debug = false;
    /**
     * Per-frame statistics, added to only while debug is true and zeroed by clear.
     */
    protected int vertexCount = 0;
    protected int drawCallCount = 0;

    /**
     * Reused by every drawNode call instead of allocating a new entity per node.
     */
    SimpleEntity debugEntity = new SimpleEntity();
    Color4f debugColor = new Color4f();
    /**
     * Parses to 16777215, the largest 24-bit RGB value, which drawNode scales to build a hex
     * color.
     */
    int maxColor = Integer.valueOf("FFFFFF", 16);

    private SimpleRenderer() {
        _context = new RenderContext();
    }

    public static SimpleRenderer getInstance() {
        return instance;
    }

    private void setGL(GL10 gl) {
        _gl = gl;
    }

    /**
     * Each toggle checks the cached flag first, so repeated calls cost no GL call; this holds only
     * while nothing else changes these GL states without updating the context.
     */
    public void enableTextureArray() {
        if (!_context.textureCoordArrayEnabled) {
            _gl.glEnable(GL10.GL_TEXTURE_2D);
            _gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            // MODULATE multiplies texel colors by the current or per-vertex color, which is what
            // lets setColor tint textured entities.
            _gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
            _context.textureCoordArrayEnabled = true;
        }
    }

    public void disableTextureArray() {
        if (_context.textureCoordArrayEnabled) {
            _gl.glDisable(GL10.GL_TEXTURE_2D);
            _gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
            _context.textureCoordArrayEnabled = false;
        }
    }

    public void enableColorArray() {
        if (!_context.colorArrayEnabled) {
            _gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
            _context.colorArrayEnabled = true;
        }
    }

    public void disableColorArray() {
        if (_context.colorArrayEnabled) {
            _gl.glDisableClientState(GL10.GL_COLOR_ARRAY);
            _context.colorArrayEnabled = false;
        }
    }

    public void setColor(Color4f color) {
        _context.currColor = color;
        _gl.glColor4f(color.r, color.g, color.b, color.a);
        // Translucent colors use SRC_ALPHA as the source factor so alpha fades the incoming color;
        // opaque ones use GL_ONE, the same factor setDefaultParameter installs.
        if (color.a < 1.0f) {
            _gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
        } else {
            _gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
        }
    }

    /**
     * Pushing white records it without a GL call; popColor mirrors this by reapplying the new top
     * of the stack only when the popped color was not white.
     */
    public void pushColor(Color4f color) {
        _context.colorStack.push(color);
        if (!color.equals(Color4f.White)) {
            setColor(color);
        }
    }

    public void popColor() {
        Color4f color = _context.colorStack.pop();
        if (!color.equals(Color4f.White)) {
            setColor(_context.colorStack.peek());
        }
    }

    /**
     * The test is switched on with the first push, and the newest rectangle always replaces the
     * scissor box; coordinates are truncated to int, so an x of 10.7 becomes 10.
     */
    public void pushScissor(Rectangle rect) {
        _context.scissorStack.push(rect);
        if (!_context.scissorTestEnabled) {
            _gl.glEnable(GL10.GL_SCISSOR_TEST);
            _context.scissorTestEnabled = true;
        }

        Rectangle currRect = _context.scissorStack.peek();
        _gl.glScissor((int) currRect.x, (int) currRect.y, (int) currRect.width,
                (int) currRect.height);
    }

    /**
     * Popping the last rectangle turns the scissor test off; otherwise the enclosing rectangle,
     * now on top, is applied again.
     */
    public void popScissor() {
        _context.scissorStack.pop();
        if (_context.scissorStack.size() == 0) {
            _gl.glDisable(GL10.GL_SCISSOR_TEST);
            _context.scissorTestEnabled = false;
        } else {
            Rectangle currRect = _context.scissorStack
                    .peek();
            _gl.glScissor((int) currRect.x, (int) currRect.y, (int) currRect.width,
                    (int) currRect.height);
        }
    }

    /**
     * A null texture binds nothing and leaves the previously bound texture in place.
     */
    public void bindTexture(Texture texture) {
        if (texture != null) {
            bindTextureId(texture.getTextureFile());
        }
    }

    /**
     * Comparing bind ids means entities sharing a texture file cost no extra bind. Dirty
     * parameters are applied after the bind and then marked clean, so they are set once per
     * change.
     */
    public void bindTextureId(TextureFile textureFile) {
        int id = textureFile.getGlBindId();
        if (_context.textureId != id) {
            _gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
            _context.textureId = id;
        }
        if (textureFile.isParametersDirty()) {
            TextureUtil.setTexParameters(textureFile);
            textureFile.setParametersDirty(false);
        }
    }

    /**
     * Buffer handles are cached the same way; handle 0 unbinds, which the client-array path relies
     * on. The cast requires a GL object that also implements GL11.
     */
    public void bindVBOArrayBuffer(int handle) {
        if (_context.vboArrayBufferHandle != handle) {
            ((GL11) _gl).glBindBuffer(GL11.GL_ARRAY_BUFFER, handle);
            _context.vboArrayBufferHandle = handle;
        }
    }

    public void bindVBOElementArrayBuffer(int handle) {
        if (_context.vboElementBufferHandle != handle) {
            ((GL11) _gl).glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, handle);
            _context.vboElementBufferHandle = handle;
        }
    }

    /**
     * Fills debugEntity through QuadFiller from the origin, the node's width and height and a
     * color from getDIT: the value over 18 scales 16777215, so 9 gives 8388607, formatted as
     * 7fffff. Pooled vectors are released before drawing.
     */
    public void drawNode(FlatNode node){
        Vector2f lb = Vector2f.getTemp();
        Vector2f wh = Vector2f.getTemp();
        lb.set(0, 0);
        wh.set(node.getWidth(), node.getHeight());

        String hex = String.format("%06x", (int)(node.getDIT()/18.0f * maxColor));
        debugColor.setFromHexString(hex);
        QuadFiller.getInstance().getDebugEntity(lb,wh,debugColor,debugEntity);

        Vector2f.releaseTemp(lb);
        Vector2f.releaseTemp(wh);
        _gl.glLineWidth(2f);
        drawEntity(debugEntity);
    }

    /**
     * Entities with nothing to render return early. Binding is skipped when the entity is the
     * context's current entity, but the draw call always happens.
     */
    public void drawEntity(SimpleEntity entity) {
        if (entity.getRenderVerticesCount() == 0)
            return;

        // VBO entities are rendered through GL11
        if (_context.currEntity != entity) {
            if (entity.getEntityType() == SimpleEntity.ENTITY_TYPE_VBO) {
                bindGL11Entity(entity);
            } else {
                bindGL10Entity(entity);
            }
        }

        if (entity.getEntityType() == SimpleEntity.ENTITY_TYPE_VBO) {
            renderGL11Entity(entity);
        } else {
            renderGL10Entity(entity);
        }

        if (debug) {
            vertexCount += entity.getRenderVerticesCount();
            drawCallCount++;
        }
    }

    /**
     * Unbinding both buffers first matters: while a buffer is bound, GL ES 1.1 reads the pointers
     * passed below as offsets into it rather than as client memory. Texture coordinates take 2
     * floats per vertex, positions 3, colors 4.
     */
    private void bindGL10Entity(SimpleEntity entity) {
        // set vbo handle to zero
        bindVBOElementArrayBuffer(0);
        bindVBOArrayBuffer(0);

        // Do the binding works and set gl states
        if (entity.isUseTexture()) {
            enableTextureArray();
            bindTexture(entity.getTexture());
            _gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
                    entity.getTextureBuffer());
        } else {
            disableTextureArray();
        }
        // always use vertices array
        _gl.glVertexPointer(3, GL10.GL_FLOAT, 0, entity.getVerticesBuffer());

        if (entity.isUseVertexColor()) {
            enableColorArray();
            _gl.glColorPointer(4, GL10.GL_FLOAT, 0, entity.getColorBuffer());
        } else {
            disableColorArray();
        }
    }

    /**
     * The VBO is uploaded lazily on first draw, when the vertex handle is not positive. With the
     * array buffer bound, each pointer is a byte offset into it: positions at 0, texture
     * coordinates and colors at offsets the entity reports.
     */
    private void bindGL11Entity(SimpleEntity entity) {
        GL11 gl = (GL11) _gl;
        if (entity.getVBOVerticesHandle() <= 0) {
            entity.loadVBO(gl);
        }
        bindVBOArrayBuffer(entity.getVBOVerticesHandle());
        if (entity.isUseIndices()) {
            bindVBOElementArrayBuffer(entity.getVBOElementHandle());
        } else {
            bindVBOElementArrayBuffer(0);
        }
        if (entity.isUseTexture()) {
            enableTextureArray();
            bindTexture(entity.getTexture());
            gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
                    entity.getVBOTextureOffset());
        } else {
            disableTextureArray();
        }
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, 0);
        if (entity.isUseVertexColor()) {
            enableColorArray();
            gl.glColorPointer(4, GL10.GL_FLOAT, 0,
                    entity.getVBOColorOffset());
        } else {
            disableColorArray();
        }

    }

    /**
     * Indices are read as unsigned shorts, so an indexed entity can address vertices 0 to 65535
     * only.
     */
    private void renderGL10Entity(SimpleEntity entity) {
        if (entity.isUseIndices()) {
            _gl.glDrawElements(entity.getRenderType(), entity
                    .getRenderVerticesCount(), GL10.GL_UNSIGNED_SHORT,
                    entity.getIndicesBuffer());
        } else {
            _gl.glDrawArrays(entity.getRenderType(), 0, entity
                    .getRenderVerticesCount());
        }
    }

    /**
     * Same as the GL10 path, except the index argument 0 is an offset into the bound element
     * buffer.
     */
    private void renderGL11Entity(SimpleEntity entity) {
        if (entity.isUseIndices()) {
            ((GL11) _gl).glDrawElements(entity.getRenderType(), entity
                    .getRenderVerticesCount(), GL10.GL_UNSIGNED_SHORT, 0);
        } else {
            ((GL11) _gl).glDrawArrays(entity.getRenderType(), 0, entity
                    .getRenderVerticesCount());
        }
    }

    /**
     * Returns cached toggles to the state setDefaultParameter leaves: color array off, texturing
     * on, no buffers bound, white color. Clearing currEntity makes the next drawEntity rebind its
     * pointers.
     */
    public void reset() {
        disableColorArray();
        enableTextureArray();
        bindVBOArrayBuffer(0);
        bindVBOElementArrayBuffer(0);
        setColor(Color4f.White);
    	_context.currEntity = null;
    }

    // set gl default parameter and reset renderState
    public void setDefaultParameter(GL10 gl) {
        // Stored first so the later methods have a GL object to call.
        setGL(gl);
        gl.glViewport(0, 0, Racing.graphics.getWidth(), Racing.graphics.getHeight());
        // Depth, lighting and alpha tests are off, so overlap is resolved only by draw order and
        // blending.
        gl.glDisable(GL10.GL_DEPTH_TEST);
        gl.glDisable(GL10.GL_LIGHTING);
        gl.glDisable(GL10.GL_ALPHA_TEST);
        gl.glClearDepthf(1.0f);
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // setup blend func
        gl.glEnable(GL10.GL_BLEND);
        gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);

        // specify vertex pointer and texture pointer, etc.
        gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        // The context is reset last, after the GL state it tracks has been set.
        _context.reset(gl);
    }

    /**
     * The debug counters restart here, so they describe what was drawn since the last clear.
     */
    public void clear(GL10 gl) {
        gl.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        if (debug) {
            vertexCount = 0;
            drawCallCount = 0;
        }
    }
}
