/*
 * Gathers the asset paths used for text rendering. Bitmap fonts come as texture and descriptor
 * file pairs, number fonts as extensionless base paths, and one TrueType font as a key plus a
 * path. Everything is a compile-time constant: all strings except one float.
 */
package com.brinolio.sieutocdo.global;

public class GameConstants
{
	// Constants for font and their effect font path 
	// Arial font
	public final static String ARIAL_ITALIC_FONT_TEXTURE = "Fonts/Arial_Italic.png";
	public final static String ARIAL_ITALIC_EFFECT_FONT_DES = "Fonts/Arial_Italic.fnt";
	// Arial font
	public final static String ARIAL_REGULAR_FONT_TEXTURE = "Fonts/Arial_Regular.png";
	public final static String ARIAL_REGULAR_EFFECT_FONT_DES = "Fonts/Arial_Regular.fnt";

	// Auto meter font
	public final static String AUTOMETER_KEDU_FONT = "fonts/texturefont/kedu";
	
	
	// Score label font
	public static final String GAME_PANEL_SCORE_NUM_FONT = "Fonts/number/shuzi_03";
	
	// Boost label num font
	public static final String GAME_PANEL_BOOST_NUM_FONT = "Fonts/number/boost_num";
	
	// Speed label num font;
	public static final String GAME_PANEL_SPEED_NUM_FONT = "Fonts/number/shuzi_01";
	
	public static final String ARIAL_0 = "arial_0";
	/**
	 * The key and its .ttf path are kept as separate constants and are meant to be used together.
	 */
	public static final String ARIAL_0_PATH = "Fonts/arial_0.ttf";
	
	// ENTER_SANSMAN font
	public final static String ENTER_SANSMAN_FONT_TEXTURE = "Fonts/enter_sansman.png";
	public final static String ENTER_SANSMAN_FONT_DES = "Fonts/enter_sansman.fnt";
	
	/**
	 * The ENTER_SANSMAN effect variant loads from the car_name .fnt/.png pair and lists the
	 * descriptor before the texture.
	 */
	public final static String ENTER_SANSMAN_EFFECT_FONT_DES = "Fonts/car_name.fnt";
	public final static String ENTER_SANSMAN_EFFECT_FONT_TEXTURE = "Fonts/car_name.png";
	
	// STORE_PRICE_FONT
	public final static String STORE_PRICE_FONT_TEXTURE = "Fonts/store_price.png";
	public final static String STORE_PRICE_EFFECT_FONT_DES= "Fonts/store_price.fnt";
	
	public final static String STORE_COIN_FONT_TEXTURE = "Fonts/store_coin.png";
	public final static String STORE_COIN_FONT_DES= "Fonts/store_coin.fnt";
	
	/**
	 * Like the game panel number fonts, these carry no extension, unlike the paired .png/.fnt
	 * entries.
	 */
	public final static String CHART_WINDOW_SCORE_NUM_FONT = "Fonts/number/chart_score_num";
	public final static String CHART_WINDOW_RANK_NUM_FONT = "Fonts/number/chart_rank_num";

	public static final String GAME_PANEL_SCORE_BUBBLE_NUM_FONT = "Fonts/number/score_num";
	
	/**
	 * Evaluates in float to 5000/9, about 555.56.
	 */
	public static final float 	LEVEL_LONGTH	= 5.0f * 1000.0f / 9.0f;
}
