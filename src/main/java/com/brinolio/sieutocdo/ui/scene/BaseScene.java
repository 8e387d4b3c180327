/*
 * Base scene that routes each message by type: touch messages go to the scene view, key messages
 * to handleKeyMessage, and everything else to handleMessageImpl.
 */
package com.brinolio.sieutocdo.ui.scene;

import com.brinolio.sieutocdo.racingengine.messagesystem.GameMessage;
import com.brinolio.sieutocdo.racingengine.messagesystem.MessageTypes;
import com.brinolio.sieutocdo.racingengine.ui.scene.Scene;

public abstract class BaseScene extends Scene
{

  protected BaseScene()
  {
  }

  /**
   * This method is final, so subclasses change routing only through the protected hooks.
   */
  @Override
  public final boolean handleMessage(GameMessage msg)
  {
    if (msg.type == MessageTypes.TOUCHSCREEN_MESSAGE)
    {
      return getSceneView().handleTouchMessage(msg);
    }
    else if (msg.type == MessageTypes.KEY_MESSAGE)
    {
      return handleKeyMessage(msg);
    }
    else
    {
      return handleMessageImpl(msg);
    }

  }

  protected boolean handleMessageImpl(GameMessage msg)
  {

    if (msg.type == MessageTypes.LOGIC_MESSAGE)
    {
      handleLogicMessage(msg);
    }

    // The result of handleLogicMessage is ignored, so every non-touch, non-key message is reported
    // as unhandled here.
    return false;
  }

  protected boolean handleKeyMessage(GameMessage msg)
  {
    return getSceneView().handleKeyMessage(msg);
  }

  /**
   * 子类实现逻辑消息的处理
   */
  protected boolean handleLogicMessage(GameMessage msg)
  {
    return false;
  }

  public void killMyself()
  {
    // Kills the current process by its own pid.
    final int pid = android.os.Process.myPid();
    android.os.Process.killProcess(pid);
  }
}
