/*
 * Preset Level instances. ALL_LEVELS lists only L0 and L4, so TUTORIAL is reachable only by name.
 * L4 fills all five car slots.
 */
package com.brinolio.sieutocdo.global;

public class Levels
{
	public static final Level L0	= new Level(
											new int[] {0, 1, 1, 1, 0},	
											0.1f, 60, 100);	
	
	public static final Level L4	= new Level(
											new int[] {1, 1, 1, 1, 1},	
											0.2f, 70, 120);	
	
	public static final Level TUTORIAL	= new Level(
											new int[] {0, 0, 0, 0, 0},	
											0.0f, 60, 100);	
    
	public static final Level[] ALL_LEVELS = { L0, L4 };
}
