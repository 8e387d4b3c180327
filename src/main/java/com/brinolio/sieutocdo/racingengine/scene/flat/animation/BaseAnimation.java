package com.brinolio.sieutocdo.racingengine.scene.flat.animation;

/**
 * basic animation class<br>
 * This class provides basic animation control interface, such as start, end,
 * pause, resume, reset, repeat. But Animation subclass is actually complete
 * when BaseAnimation is {@link AnimationState#Stopped} state.<br>
 * an animaiton should stop itself in following cases:<br>
 * 1. animation play time is up.<br>
 * 2. finally complete a atom action(changing object to some position, scale,
 * alpha etc)<br>
 * 3. there is no atom actions to do anymore.<br>
 * 
 */
public class BaseAnimation {
    public enum AnimationState {
        Running, Paused, Stopped,
    }

    /** REPEAT_FOREVER : mean this animation repeat forever */
    public static final int REPEAT_FOREVER = -1;

    protected AnimationState state = AnimationState.Stopped;
    // the time this animation begin
    protected float beginTime;
    // the duration of a single run, without repeats
    protected float animDuration;
    // how many times this animation runs, REPEAT_FOREVER means repeat forever
    protected int animRepeat = REPEAT_FOREVER;
    // total run time, including repeats
    protected float totalRunTime;
    // the local time run this animation, which will be reseted to 0 when per
    // repeat
    protected float localRunTime;
    // the repeated times
    protected int repeatTimes;
    // if disabled, this animation will *NOT* run when update() is called
    protected boolean disabled = false;

    // event listener
    protected IAnimationListener listener = null;

    /** The Parent Animation */
    protected AnimationGroup parent;

    public AnimationGroup getParent() {
        return parent;
    }

    public BaseAnimation() {

    }

    /**
     * @param animDuration : the duration of this action.
     * @param repeat : repeat number(specify only for an singly atom animation) 
     */
    public BaseAnimation(float animDuration, int repeat) {
        this.animDuration = animDuration;
        this.animRepeat = repeat;
    }

    /**
     * set how many times this animation runs. {@link #REPEAT_FOREVER} repeats
     * forever, any other value <= 1 runs one time.
     * 
     * @param c
     */
    public void setRepeatCount(int c) {
        animRepeat = c;
    }
    
    /**
     * @return See Also {@link #setRepeatCount(int)}
     */
    public int getRepeatCount() {
        return animRepeat;
    }

    /**
     * Get how many repeat times this animation run.
     * 
     * @return
     */
    public int getCurrentRepeat() {
        return repeatTimes;
    }

    /**
     * change the animation repeat times, <code>onAnimationRepeatChanged</code>
     * callback will be notified. This method call do <b>NOT</b> change the
     * animation local time.<br>
     * 
     * @param loop
     */
    public void changeRepeat(int loop) {
        repeatTimes = loop;

        if (listener != null) {
            listener.onAnimationRepeatChanged(loop);
        }
    }

    public void setDuration(float t) {
        animDuration = t;
    }

    public float getDuration() {
        return animDuration;
    }

    /** Calculate the duration of the animation's repeats */
    public float getTotalDuration() {
        // REPEAT_FOREVER yields -1. Example: duration 2 with repeat 3 gives 6.
        return (animRepeat == REPEAT_FOREVER ? -1 : (animDuration * animRepeat));
    }

    /** Cancel the update method call */
    public void disable() {
        disabled = true;
        stop();
    }

    /**
     * Enabling also restarts from time zero.
     */
    public void enable() {
        disabled = false;
        start();
    }

    public boolean isDisabled() {
        return disabled;
    }

    /**
     * get current time in one pass of its run
     * 
     * @return
     */
    public float getCurrentLocalTime() {
        return localRunTime;
    }

    /**
     * get the total time from animation begin, including repeat
     * 
     * @return
     */
    public float getCurrentTime() {
        return totalRunTime;
    }

    /**
     * NOTE: Animation children can NOT override this method, if wanna override,
     * just override <code>startImpl()</code>
     */
    public final void start() {
        if (!disabled) {
            startImpl();
        }
    }
    
    /**
     * Reset this Animation and Set it`s state Running.
     */
    protected void startImpl() {
        reset();
        changeAnimtionState(AnimationState.Running);
    }

    /** Stop this animation's update */
    public void stop() {
        if (state != AnimationState.Stopped) {// stop state won't trigger event repeat-ally.
            // event notify
            changeAnimtionState(AnimationState.Stopped);
        }
    }

    /**
     * Stop this animation's update. This method <b>DO NOT Trigger And callback</b> the
     * <code>IAnimationListener</code>
     */
    public void stopWidthOutCallback() {
        if (state != AnimationState.Stopped) {// stop state won't trigger event repeat-ally.
            // only set the state, the listener is not notified
           this.state = AnimationState.Stopped;
        }
    }

    /**
     * Does nothing when disabled or already paused; throws from Stopped.
     */
    public void pause() {
        if (disabled) {
            return;
        }
        
        if (state == AnimationState.Paused) {
            return;
        }
        
        if (state != AnimationState.Running) {
            throw new AnimationException("pause animation in error state: " + state);
        }
        
        changeAnimtionState(AnimationState.Paused);
    }

    /**
     * Does nothing when disabled or already running; throws from Stopped.
     */
    public void resume() {
        if (disabled) {
            return;
        }
        
        if (state == AnimationState.Running) {
            return;
        }
        if (state != AnimationState.Paused) {
            throw new AnimationException("resume animation in error state: "
                    + state);
        }

        changeAnimtionState(AnimationState.Running);
    }

    /**
     * NOTE: DO Not forget call super.reset()
     */
    public void reset() {
        localRunTime = 0;
        totalRunTime = 0;
        repeatTimes = 0;
    }

    /**
     * set animation state listener
     * 
     * @param listener
     */
    public void setAnimationListener(IAnimationListener listener) {
        this.listener = listener;
    }

    public AnimationState getState() {
        return state;
    }

    /**
     * The state is set before listeners are called, so getState() inside a callback sees the new
     * state. onAnimationStateChanged always fires before the specific callback.
     */
    protected void changeAnimtionState(AnimationState newState) {
        AnimationState oldState = state;
        state = newState;

        if (listener == null) {
            return;
        }

        listener.onAnimationStateChanged(oldState, state);

        switch (newState) {
        // Running entered from Paused counts as a resume; from Stopped it counts as a start.
        case Running:
            if (oldState == AnimationState.Paused) {
                listener.onResume();
            } else {
                listener.onStart();
            }
            break;
        case Paused:
            listener.onPause();
            break;
        case Stopped:
            listener.onStop();
            break;
        default:
            break;
        }
    }
    
    /**
     * <b>NOTO</b><br>
     * This method CANNOT be be over write. do slow motion modification by override
     * <code>updateImpl()</code>
     * @param dt : delta time(sp)
     */
    public final void update(float dt) {
        // Paused and Stopped animations ignore time, so their clocks freeze.
        if (state != AnimationState.Running) {
            return;
        }
        
        updateImpl(dt);
    }

    /**
     * NOTE: If a Animation SUBCLASS overrides this method, it means that is an
     * ATOM Animation, SO little changes should happen in this method<br>
     * 
     * @param dt
     */
    protected void updateImpl(float dt) {
        totalRunTime += dt;
        localRunTime += dt;
        // Repeats while 1+repeatTimes is below animRepeat, so animRepeat 3 gives three passes and
        // any value of 1 or less gives one. The overshoot carries over: duration 1, local 1.2
        // becomes 0.2.
        if (localRunTime >= animDuration) {
            if (animRepeat == REPEAT_FOREVER || (1+repeatTimes) < animRepeat) {
                localRunTime -= animDuration;
                changeRepeat(repeatTimes+1);
            } else {
                // Returns without act(), so the final tick is not acted on.
                stop();
                return;
            }
        }
        act(dt);
    }

    /**
     * act the animation soncurrency to do, for example, updating sprite current.
     * @param dt the delta time spend
     */
    protected void act(float dt) {
        
    }

    /** should notify every time repeat now */
    public static interface IAnimationListener {
        public void onAnimationStateChanged(AnimationState oldState, AnimationState newState);

        /** 
         * @param loop: the latest loop times, [0 ~ x]
         */
        public void onAnimationRepeatChanged(int loop);

        public void onStart();

        public void onPause();

        public void onResume();

        public void onStop();
    }

    /** a brief callback implementation */
    public static class BaseAnimationListener implements IAnimationListener {
        public void onAnimationStateChanged(AnimationState oldState,
                AnimationState newState) {
        }

        public void onAnimationRepeatChanged(int curIdx) {
        }

        public void onStart() {
        }

        public void onPause() {
        }

        public void onResume() {
        }

        public void onStop() {
        }
    }

    public static class AnimationException extends RuntimeException {
        private static final long serialVersionUID = -9223173061070324285L;

        public AnimationException(String msg) {
            super(msg);
        }
    }
}
