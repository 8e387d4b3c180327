/*
 * Integer codes used as message "what" values, grouped into collision, game logic and window
 * messages.
 */
package com.brinolio.sieutocdo.message;

public class MessageWhats
{
	/**
	 * Collision messages.
	 */
	public static final int MSG_AABB_COLLIDE_TO_WALL			= 0;
	public static final int MSG_OBB_COLLIDE_TO_WALL			= 1;
	public static final int MSG_OBB_COLLIDE_TO_CAR				= 2;
	
	public static final int MSG_LOGIC_GAMEOVER					= 3;
	
	public static final int MSG_LOGIC_UPGRADE_ACC				= 4;
	public static final int MSG_LOGIC_UPGRADE_DEC				= 5;	
	public static final int MSG_LOGIC_UPGRADE_STEER				= 6;
	
	public static final int MSG_LOGIC_TUTORIAL_END				= 7;
	
	/**
	 * No code is assigned the value 8; the window codes start at 9.
	 */
	public static final int MSG_WINDOW_SHOW						= 9;
	public static final int MSG_WINDOW_HIDE						= 10;
	public static final int MSG_WINDOW_POP						= 11;
	
	/**
	 * Codes 12 to 16 continue the logic group after the window codes. All codes stay distinct, so
	 * a single switch can tell them apart.
	 */
	public static final int MSG_LOGIC_UPDATE_COINS				= 12;
	public static final int MSG_LOGIC_UPDATE_MOTO				= 13;
	public static final int MSG_LOGIC_UPDATE_SCORE_BOOST		= 14;
	public static final int MSG_LOGIC_BUY_CURRENT_MOTO			= 15;
	public static final int MSG_LOGIC_SCREEN_SHOT_DONE			= 16;
}
