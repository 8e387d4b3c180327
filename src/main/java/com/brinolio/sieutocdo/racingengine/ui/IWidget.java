package com.brinolio.sieutocdo.racingengine.ui;

import com.brinolio.sieutocdo.racingengine.input.touch.TouchEvent;

import javax.microedition.khronos.opengles.GL10;

/**
 * Contract for widgets drawn and touched through a root scene node.
 */
public interface IWidget {
	/**
	 * the unique name used for look up the widget.
	 */
	public abstract String getName();
	
	/**
	 * draw by predefined root scene node ( parent ).
	 * @param gl the GL context.
	 */
	public abstract void draw(GL10 gl);
	
	/**
	 * Returns whether the event was consumed.
	 */
	public abstract boolean onTouchEvent(TouchEvent event);
	
	/**
	 * set the IWidget to disallow down touch event.
	 * Plz only use this when you really need it.! You should 
	 * know exactly what you are doing, or you'll feel lost with
	 * interactive bugs. 
	 * @param Shield the shield up/down.
	 */
	public abstract void setActionShield(boolean Shield);
}
