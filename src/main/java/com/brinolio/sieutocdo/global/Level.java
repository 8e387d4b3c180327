/*
 * Describes one level's traffic: a car count per slot, a turn probability and a velocity range.
 * set copies another level's values into this instance.
 */
package com.brinolio.sieutocdo.global;

public class Level
{
	public int[]	carCount = new int[5];
	
	public float	turnProbability;
	
	public float	minVelocity;
	public float	maxVelocity;
	
	public Level()
	{
	}
	
	public Level(int[] _carCount, float _turnProbability, float _minVelocity, float _maxVelocity)
	{
		// Stores the caller's array itself, not a copy.
		carCount = _carCount;
		
		turnProbability = _turnProbability;
		
		minVelocity = _minVelocity;
		maxVelocity = _maxVelocity;
	}
	
	public void set(final Level level)
	{
		// Assumes both carCount arrays hold at least five entries.
		for (int i = 0; i < 5; i++)
		{
			carCount[i] = level.carCount[i];
		}
		
		turnProbability = level.turnProbability;
		
		minVelocity = level.minVelocity;
		maxVelocity = level.maxVelocity;
	}
}
