/*
 * Keeps a single shared registry of Window objects keyed by name, and builds windows on demand for
 * a fixed set of names. getWindow returns the registered window when one exists. Otherwise
 * createWindow instantiates the matching class and registers it in the same call. Every public
 * method synchronizes on the one instance, so the lookup, creation and registration for a name
 * cannot interleave with another thread's calls. Duplicate names are rejected, so each name maps
 * to at most one window until disposeWindow removes it.
 */
package com.brinolio.sieutocdo.ui;

import com.brinolio.sieutocdo.racingengine.ui.IWindowFactory;
import com.brinolio.sieutocdo.racingengine.ui.Window;
import com.brinolio.sieutocdo.racingengine.ui.WindowManager;
import com.brinolio.sieutocdo.ui.window.ChartWindow;
import com.brinolio.sieutocdo.ui.window.GameMenu;
import com.brinolio.sieutocdo.ui.window.GameOver;
import com.brinolio.sieutocdo.ui.window.GamePanel;
import com.brinolio.sieutocdo.ui.window.LoadingPanel;
import com.brinolio.sieutocdo.ui.window.PausePanel;
import com.brinolio.sieutocdo.ui.window.SelectMotoPanel;
import com.brinolio.sieutocdo.ui.window.StoreWindow;
import com.brinolio.sieutocdo.ui.window.selectMoto.BuyConfirmWindow;
import com.brinolio.sieutocdo.ui.window.selectMoto.CoinsNotEnoughWindow;
import com.brinolio.sieutocdo.ui.window.selectMoto.RateWindow;

import java.util.HashMap;

public class WindowFactory implements IWindowFactory
{

    /**
     * Keyed by Window.getName() and touched only inside synchronized methods or createWindow.
     */
    private HashMap<String, Window> _registeredWindows = new HashMap<String, Window>();
    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    private static WindowFactory INSTANCE = new WindowFactory();

  public static final String GAME_MENU = "GameMenu";  //游戏开始画面
  public static final String GAME_OVER = "GameOver";  //游戏结束画面
  public static final String GAME_PANEL = "GamePanel";  //游戏主画面
  public static final String PAUSE_PANEL = "PausePanel";  //游戏暂停画面
  public static final String SELECT_MOTO = "SelectMoto";  //游戏选择摩托车画面
  public static final String LOADING_WINDOW = "LoadingPanel";
  public static final String CHART_WINDOW = "ChartWindow"; //显示游戏成绩
  public static final String STORE_WINDOW = "StoreWindow"; //购买游戏

  /**
   * The key string differs from the constant's name, so callers should pass the constant rather
   * than spell out the name.
   */
  public static final String BUY_CONFIRM_WINDOW = "ConfirmBuyWindow"; //确认购买提示
  public static final String COINS_NOT_ENOUGH_WINDOW = "CoinsNotEnoughWindow";

  public static final String RATE_WINDOW = "RateWindow";




  private WindowFactory()
    {
    }

    @Override
    public synchronized void registerWindow(Window window)
    {
        // A duplicate raises WindowException instead of replacing the existing window.
        if (_registeredWindows.containsKey(window.getName()))
            throw new WindowManager.WindowException("already registered a window name: " + window.getName());
        _registeredWindows.put(window.getName(), window);
    }

    @Override
    public synchronized boolean disposeWindow(Window window)
    {
        // Returns true only when a window was registered under that name.
        return _registeredWindows.remove(window.getName()) != null;
    }

    @Override
    public synchronized Window getRegisteredWindow(String windowName)
    {
        return _registeredWindows.get(windowName);
    }

  /**
   * Not synchronized itself. It is reached from getWindow, which holds the lock across creation
   * and registration.
   */
  private Window createWindow(String windowName)
  {

    Window window = null;
    // equals is called on the argument, so a null name throws NullPointerException here.
    if (windowName.equals(GAME_MENU))
    {
        window = new GameMenu();
    }

    else if (windowName.equals(GAME_OVER))
    {
        window = new GameOver();
    }

    else if (windowName.equals(GAME_PANEL))
    {
        window = new GamePanel();
    }

    else if (windowName.equals(PAUSE_PANEL))
    {
        window = new PausePanel();
    }

    else if (windowName.equals(SELECT_MOTO))
    {
        window = new SelectMotoPanel();
    }

    else if (windowName.equals(LOADING_WINDOW))
    {
        window = new LoadingPanel();
    }
    else if (windowName.equals(CHART_WINDOW))
    {
        window = new ChartWindow();
    }

    else if (windowName.equals(STORE_WINDOW))
    {
        window = new StoreWindow();
    }

    else if (windowName.equals(BUY_CONFIRM_WINDOW))
    {
        window = new BuyConfirmWindow();
    }

    else if (windowName.equals(COINS_NOT_ENOUGH_WINDOW))
    {
        window = new CoinsNotEnoughWindow();
    }
    else if (windowName.equals(RATE_WINDOW))
    {
        window = new RateWindow();
    }

        // Registration happens here, so the new window's getName must equal windowName. If it does
        // not, the next getWindow call misses the lookup, builds another window and fails with
        // WindowException on the duplicate name.
        registerWindow(window);
        return window;
    }

    @Override
    public synchronized Window getWindow(String windowName)
    {
        Window window = getRegisteredWindow(windowName);
        if (window == null)
        {
            window = createWindow(windowName);
        }
        return window;
    }

  /**
   * Synchronized even though INSTANCE is fixed at class load, and it simply returns the shared
   * factory.
   */
  public static synchronized WindowFactory getInstance()
  {
      return INSTANCE;
  }

}
