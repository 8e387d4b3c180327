package com.brinolio.sieutocdo.racingengine;

import android.util.Log;

import com.brinolio.sieutocdo.racingengine.core.system.Time;

public abstract class BaseGame
{
    // record or not game is started
    private boolean _isGameStarted = false;
    
    // record or not game is Paused
    private boolean _isGamePaused;
    
    // record of Print FPS
    private boolean _isPrintFPS = true;
    
    // previous mark time
    private long _prevMark;
    
    // total game time
    private long _totalGameTime;
    
    private long _lastGameTime;
    
    // for fps
    private int frames;
    private int fps;
    private long frameStart = 0;
    
    // total game time
    private Time _gameTime = new Time();
    
    // elapsed time between last 2 frames
    private Time _lastSpanTime = new Time();
    
    public BaseGame()
    {
    }
    
    /**
     * update model
     */
    protected abstract void updateModel();
    
    /**
     * update time
     */
    public synchronized void updateTime()
    {
        // if this is new,register time
        if (!_isGameStarted)
        {
            _prevMark = System.currentTimeMillis();
            _totalGameTime = 0;
            _isGameStarted = true;
        }
        
        // check game paused
        if (!_isGamePaused)
        {       	
        	// Saved before advancing, so getDeltaTime gives this frame's step.
        	_lastGameTime = _totalGameTime;
        	
            long currentMark = System.currentTimeMillis();
            long deltaMilSeconds = currentMark - this._prevMark;
            _totalGameTime += deltaMilSeconds;
            _prevMark = currentMark;
            if (_isPrintFPS)
            {
            	// Once more than a second of game time has passed, the frame count becomes fps and
            	// counting restarts.
            	if ((_totalGameTime - frameStart) > 1 * 1000)
            	{              
            		fps = frames;
            		frames = 0;          		
            		frameStart = _totalGameTime;
            	
            		Log.e("sdaf", "FPS: " + fps);
            	}
            	frames++;
            }
        }
    }
    
    /**
     * is game paused
     */
    public synchronized boolean isPaused()
    {
        return _isGamePaused;
    }
    
    /**
     * pause game
     */
    public synchronized void pause()
    {
        _isGamePaused = true;
    }
    
    /**
     * resume game
     */
    public synchronized void resume()
    {
        _isGamePaused = false;
        // Resetting the mark keeps the paused span out of the game time.
        _prevMark = System.currentTimeMillis();
    }
    
    /**
     * stop game
     */
    public synchronized boolean stop()
    {
        // Always returns false. The next updateTime call starts the clock again from 0.
        _isGameStarted = false;
        return _isGameStarted;
    }
    
    /***
     * get current time
     */
    public Time getGameTime()
    {
    	if (_totalGameTime < 0)
    	{
    		return _gameTime.setMilliSeconds(0);
    	}
        return _gameTime.setMilliSeconds(this._totalGameTime);
    }
    
    /**
     * get elapsed time between this frame and last frame
     */
    public Time getDeltaTime()
    {
    	// Negative deltas are clamped to 0.
    	final long delta = _totalGameTime - _lastGameTime;
    	
    	return _lastSpanTime.setMilliSeconds(delta < 0 ? 0 : delta);
    }
    
    /**
     * get frame speed
     */
    public int getFramesPerSecond()
    {
    	return fps;
    }
}
