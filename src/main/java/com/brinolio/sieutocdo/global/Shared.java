/*
 * Process-wide static state: a Handler, running game values (speed, range, offset, score), the
 * sound and acceleration flags, and the current menu and game managers behind accessor pairs. None
 * of it is synchronized.
 */
package com.brinolio.sieutocdo.global;

import android.os.Handler;

import com.brinolio.sieutocdo.GameManager;
import com.brinolio.sieutocdo.widget.MenuManager;

public class Shared
{
	public static final String TAG = "RacingMoto";
	
	public static Handler handler;
	
	public static int speed;
	
	public static float range;
	
	public static float offset;
	
	public static float score;
	
	public static boolean IsSoundEnabled = true;
	
	public static boolean acceleration = false;
	
	private static MenuManager _menuManager;
	/**
	 * Same-named static overloads: the no-argument form reads and the one-argument form writes.
	 */
	public static MenuManager menuManager() { return _menuManager; }
	public static void menuManager(MenuManager val) { _menuManager = val; } 
	
	private static GameManager _gameManager;
	public static GameManager gameManager() { return _gameManager; }
	public static void gameManager(GameManager val) { _gameManager = val; } 
}
