/*
 * Tracks at most one pending operation that the UI is waiting on, along with its start time and a
 * timeout. Starting a wait stores a target and stamps the start time. update, called repeatedly,
 * compares the elapsed time with maxWaitTime and clears the target once the limit is reached.
 * cancelWait and resetWaitingStatus clear it at any time, and isInWainting reports whether a
 * target is set. One instance is shared through getInstance.
 */
package com.brinolio.sieutocdo.ui.scene;

import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.util.LogUtil;
import com.brinolio.sieutocdo.ui.window.WaitingWindow.WaitingViewType;

public class WaitingWindowController
{

    public enum TargetType
    {
        Mina,
        Rpc,
        Logic,
    }

    /**
     * Both limits equal five minutes: 5 × 60 × 1000 = 300000 ms.
     */
    private static final long WAIT_TIME_LOGIN = 5 * 60 * 1000;
    private static final long WAIT_TIME_NORMAL = 5 * 60 * 1000;


    private WaitingTarget target;
    /**
     * This is -1 while idle and is set only after a target has been stored.
     */
    private long waitStartTime;
    /**
     * Each RPC wait resets this to WAIT_TIME_NORMAL before it starts.
     */
    private long maxWaitTime = WAIT_TIME_NORMAL;

    private static final boolean verbose = true;

    /**
     * Singleton类实例的唯一性需要静态成员初始化来保证
     */
    private static class SingletonHolder
    {
        /**
         * Built on first access to the holder class, which the JVM initializes once, so
         * getInstance always returns the same object.
         */
        public static final WaitingWindowController INSTANCE = new WaitingWindowController();
    }

    /**
     * 私有的构造器
     */
    private WaitingWindowController()
    {
        resetWaitingStatus();
    }

    public static WaitingWindowController getInstance()
    {
        return SingletonHolder.INSTANCE;
    }

    protected class WaitingTarget
    {
        protected TargetType type;
        protected Object tag;

        public WaitingTarget(TargetType type, Object tag)
        {
            this.type = type;
            this.tag = tag;

        }

        @Override
        public String toString()
        {
            // A Class tag prints its fully qualified name instead of the default Class string
            // form.
            if (tag instanceof Class)
            {
                return "type: " + type + " tag: " + ((Class)tag).getName();
            }
            else
            {
                return "type: " + type + " tag: " + tag;
            }
        }
    }

    public void resetWaitingStatus()
    {
        target = null;
        waitStartTime = -1;
    }

    public boolean isInWainting()
    {
        return target != null;
    }

    public void startWaitingForRpc(String rpcCommand)
    {

        // Uses the loading view type by default.
        startWaitingForRpc(rpcCommand, WaitingViewType.loading);
    }

    public void startWaitingForLogic(int taskId)
    {
        startWaitingForLogic(taskId, WaitingViewType.loading);
    }

    public void startWaitingForRpc(String rpcCommand,
            WaitingViewType viewType)
    {

        maxWaitTime = WAIT_TIME_NORMAL;
        // The RPC command string becomes the tag that getCurrTargetTag returns.
        WaitingTarget waitingTarget = new WaitingTarget(TargetType.Rpc,
                rpcCommand);
        startWait(waitingTarget, viewType);
    }

    public void startWaitingForLogic(int taskId, WaitingViewType viewType)
    {
    }

    public TargetType getCurrTargetType()
    {
        return target != null ? target.type : null;
    }

    public Object getCurrTargetTag()
    {
        return target != null ? target.tag : null;
    }

    public void checkGameMessage(GameMessage msg)
    {
        if (isInWainting())
        {
            switch( target.type )
            {
            }
        }
    }

    public void cancelWait()
    {
        resetWaitingStatus();
    }

    private void startWait(WaitingTarget target, WaitingViewType viewType)
    {
        LogUtil.d(this, "## start waiting for ", target );

        // A new target replaces any earlier one, and the timer restarts below.
        this.target = target;
        checkWaitingState();
        waitStartTime = System.currentTimeMillis();
    }

    private void checkWaitingState()
    {
        if (isInWainting())
        {
            LogUtil.d(this,target);
        }
    }

    /**
     * Timeouts are detected only here, so this must be called periodically.
     */
    public void update()
    {
      checkTargetTimeOut();
    }

    private void checkTargetTimeOut()
    {
      if( isInWainting() )
      {
        long currTime = System.currentTimeMillis();
        long diff = currTime - waitStartTime;
        // Example: a wait started at 1000 ms and checked at 301000 ms gives diff 300000, which
        // equals maxWaitTime, so the wait is cancelled.
        if (diff >= maxWaitTime)
        {
          LogUtil.d(this, "wait time out: ", target);
          cancelWait();

        }
      }
    }

}
