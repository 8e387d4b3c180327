package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

/**
 * Abstract interface the painter animation event.<br>
 * Nofity the view to do something when frame animation is ocurred<br>
 * 
 */
public interface IAnimationView {
	/**
	 * Says whether view animations run one after another or together.
	 */
	public enum AnimTriggerType {
		Sequence,
		Parallel
	}
	
	/**
	 * Start and end events for the show and hide transitions.
	 */
	public enum ViewAnimEvent {
		HIDE_START,
		SHOW_START,
		HIDE_END,
		SHOW_END,
	}
	
	/**
	 * The IN states cover a running transition; SHOWN and HIDDEN are the states at rest.
	 */
	public enum ViewState {
		STATE_IN_SHOW,
		STATE_IN_HIDE,
		STATE_SHOWN,
		STATE_HIDDEN,
	}
	
	/**
	 * The style picks the transition used by show() and hide().
	 */
	public enum AnimStyle {
		Immediately,
		JumpOut,
		Flash,
		SlideIn,
	}
	
    public static interface IViewAnimListener {
    	/**
    	 * Nofity view that show start
    	 * @param view
    	 */
        public void onShowAnimationStart(IAnimationView view);
        /**
         * Nofity view that hide start
         * @param view
         */
        public void onHideAnimationStart(IAnimationView view);
        /**
         * Nofity view that show complete
         * @param view
         */
        public void onShowAnimationEnd(IAnimationView view);
        /**
         * Nofity view that hide complete
         * @param view
         */
        public void onHideAnimationEnd(IAnimationView view);
    }
    
    /**
     * No-op adapter; override only the callbacks needed.
     */
    public static class BaseViewAnimListener implements IViewAnimListener {
    	/**
    	 * Nofity view that show start
    	 * @param view
    	 */
        public void onShowAnimationStart(IAnimationView view) {}
        /**
         * Nofity view that hide start
         * @param view
         */
        public void onHideAnimationStart(IAnimationView view) {}
        /**
         * Nofity view that show complete
         * @param view
         */
        public void onShowAnimationEnd(IAnimationView view) {}
        /**
         * Nofity view that hide complete
         * @param view
         */
        public void onHideAnimationEnd(IAnimationView view) {}
    }
    
    /**
     * Add animation listener
     * @param listener
     */
    public void addAnimationListener(IViewAnimListener listener);
    /**
     * do show animation
     */
    public void show();
    /**
     * do hide animation
     */
    public void hide();
    /**
     * @return <code>true</code> indicate view is currently animating
     */
    public boolean isInAnim();
    /**
     * @return <code>true</code> indicate view is signed hidden state
     */
    public boolean isHidden();
    /**
     * @return <code>true</code> indicate view is signed show state
     */
    public boolean isShown();
    
    /**
     * Set animation style, See also {@link AnimStyle}
     * @param style
     */
    public void setAnimStyle(AnimStyle style);
    /**
     * @return the animation style
     */
    public AnimStyle getAnimStyle();
}
