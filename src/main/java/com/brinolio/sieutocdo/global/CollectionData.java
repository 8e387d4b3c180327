/*
 * Fixed collision box sizes for motorbikes and cars, each in OBB and AABB form, plus the road's
 * left and right edges, symmetric about zero.
 */
package com.brinolio.sieutocdo.global;

public class CollectionData
{
	public static final float MotoOBBWidth = 38.0f;
	public static final float MotoOBBHeight = 110.0f;
	public static final float MotoAABBWidth = 129.0f;
	public static final float MotoAABBHeight = 129.0f;
	
	public static final float CarOBBWidth = 65.0f;
	public static final float CarOBBHeight = 175.0f;
	public static final float CarAABBWidth = 203.0f;
	public static final float CarAABBHeight = 220.0f;
	
	public static final float RoadLeft = -198.0f;
	public static final float RoadRight = 198.0f;
}
