/*
 * GLSurfaceView renderer base that drives each frame of the shared Racing game. Each frame
 * advances the game clock, updates the model unless paused, refreshes pending textures and then
 * calls render. Surface creation calls create once and loadGLResource on later recreations, while
 * size changes store the shorter side as width before onResize. Subclasses supply those four
 * hooks, and Racing.game and Racing.textureManager must be set before the first frame.
 */
package com.brinolio.sieutocdo.racingengine;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.brinolio.sieutocdo.racingengine.texture.TextureUtil;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class BaseGraphics implements GLSurfaceView.Renderer, IGraphics
{
    // viewport width
    protected int width = 0;
    
    // viewport height
    protected int height = 0;
    
    // whether create is called
    private boolean created = false;
    // app
    protected BaseActivity app;
    // view
    protected GLSurfaceView view;
    
    public BaseGraphics(Context context)
    {
        view = new GLSurfaceView(context);
        
        // Set the Renderer for drawing on the GLSurfaceView
        view.setRenderer(this);
        view.requestFocus();
        view.setFocusableInTouchMode(true);
    }
    
    public BaseGraphics(Context context, GLSurfaceView surfaceView)
    {
        this.view = surfaceView;
        
        // Set the Renderer for drawing on the GLSurfaceView
        this.view.setRenderer(this);
        this.view.requestFocus();
        this.view.setFocusableInTouchMode(true);
    }
    
    public GLSurfaceView getView()
    {
        return view;
    }
    
    @Override
    public void onDrawFrame(GL10 gl)
    {
        Racing.game.updateTime();
        
        // Textures are updated and render still runs while paused; only updateModel is skipped.
        if (!Racing.game.isPaused())
        {
            Racing.game.updateModel();
        }
        
        Racing.textureManager.updateTextures();
        render(gl);
    }
    
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
        // Each surface callback re-registers the current GL handle with TextureUtil before
        // anything else uses it.
        TextureUtil.setGL(gl);
        int max = width > height ? width : height;
        int min = width <= height ? width : height;
        // A 1920x1080 surface gives width 1080 and height 1920, because the shorter side always
        // becomes width here.
        this.width = min;
        this.height = max;
        onResize();
    }
    
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
        TextureUtil.setGL(gl);
        // first creation builds everything, later ones only reload GL resources
        if (!created)
        {
            create();
            // created stays true for this renderer's lifetime, since no method resets it.
            created = true;
        }
        else
        {
            loadGLResource();
        }
    }
    
    @Override
    public int getWidth()
    {
        return width;
    }
    
    @Override
    public int getHeight()
    {
        return height;
    }
    
    public void onResume()
    {
        // GLSurfaceView needs the Activity's pause and resume forwarded so its render thread stops
        // and restarts.
        view.onResume();
    }
    
    public void onPause()
    {
        view.onPause();
    }
    
    /**
     * created
     */
    public abstract void create();
    
    /**
     * Rendering
     */
    public abstract void render(GL10 gl);
    
    /**
     * on resize
     */
    public abstract void onResize();
    
    /**
     * load gl resource
     */
    public abstract void loadGLResource();
}
