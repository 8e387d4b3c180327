/*
 * Base Android Activity that forwards lifecycle, touch and key events to the shared Racing engine
 * objects. Resume and pause are relayed to the GL view and the game. Touches the Activity doesn't
 * consume are copied and sent to the message system. A back key released within 230 ms of its own
 * press is forwarded as a key message. initDisplayWidthHeight records the display size in
 * landscape order.
 */
package com.brinolio.sieutocdo.racingengine;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;

public abstract class BaseActivity extends Activity
{
	/**
	 * time to click on key
	 */
	private static final long KEY_CLICK_MAX_LAST = 230;
	
	/**
	 * The time it keydown
	 */
	private long keyDownTime = 0;
	/**
	 * key code keydown
	 */
	private int keyDownCode = -1;
	
    /**
     * init width and height
     */
    protected void initDisplayWidthHeight()
    {
    	DisplayMetrics metrics = new DisplayMetrics();
		metrics.setToDefaults();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Stores the longer side as width and the shorter side as height. For example, a 1080x1920
		// portrait display gives width 1920 and height 1080. Racing.graphics must already be set.
		int width = metrics.widthPixels > metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		int height = metrics.widthPixels <= metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels;
		Racing.graphics.width = width;
		Racing.graphics.height = height;
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    	if(Racing.graphics != null)
    	{
    		Racing.graphics.onResume();
    	}
    	if(Racing.game != null)
    	{
    		Racing.game.resume();
    	}
    }
    
    @Override
    protected void onPause()
    {
    	// The game clock is paused before the GL view, the reverse of the order in onResume.
    	super.onPause();
    	if(Racing.game != null)
    	{
    		Racing.game.pause();
    	}
    	if(Racing.graphics != null)
    	{
    		Racing.graphics.onPause();
    	}
    }
    
    @Override
    protected void onDestroy()
    {
    	if(Racing.game != null)
		{
    		Racing.game.stop();
		}
    	super.onDestroy();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	boolean ret = super.onTouchEvent(event);
    	if(!ret)
    	{
    		//additional copy, because the event is about to be recycled. so i copy it and send it out to message system.
    		MotionEvent ev = MotionEvent.obtain(event);
    		Racing.messageManager.sendNoKeyMessage(MessageTypes.TOUCHSCREEN_MESSAGE, ev);
    	}
		return ret;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
    	keyDownCode = keyCode;
    	keyDownTime = System.currentTimeMillis();
    	return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
    	boolean handled = true;
		switch(keyCode)
		{
		// Menu and search releases are reported as handled and dropped.
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SEARCH:
			break;
		case KeyEvent.KEYCODE_BACK:
			// a short back press is forwarded to the message system
			if( keyDownCode == keyCode && System.currentTimeMillis() - keyDownTime < KEY_CLICK_MAX_LAST)
			{
				KeyEvent ev = new KeyEvent(event);
				Racing.messageManager.sendNoKeyMessage(MessageTypes.KEY_MESSAGE, ev);
			}
			break;
		default:
			// Releasing any other key clears the recorded press, so a back release needs its own
			// fresh down event to be forwarded.
			keyDownTime = 0;
			keyDownCode = -1;
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
    }
}
