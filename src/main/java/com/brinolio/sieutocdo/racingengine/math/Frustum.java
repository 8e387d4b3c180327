package com.brinolio.sieutocdo.racingengine.math;

/**
 * This class represents OpenGL frustum.
 * The 3D scene is limited by 6 planes (left, right, top, bottom, near and far).
 */
public class Frustum {
	/**
	 * Index constants for frustumPlans. Every slot holds a Plane after construction.
	 */
	public static final int LEFT_PLANE_INDEX = 0;
    public static final int RIGHT_PLANE_INDEX = 1;
    public static final int BOTTOM_PLANE_INDEX = 2;
    public static final int TOP_PLANE_INDEX = 3;
    public static final int NEAR_PLANE_INDEX = 4;
    public static final int FAR_PLANE_INDEX = 5;

    public static final int FRUSTUM_PLANE_NUM = 6;

    /** The list (array) of frustum planes*/ 
    protected Plane frustumPlans[];
    
    public Frustum() {
        frustumPlans = new Plane[FRUSTUM_PLANE_NUM];
        // Fills every slot so plane lookups never see null.
        for(int i=0; i<FRUSTUM_PLANE_NUM; i++) {
            frustumPlans[i] = new Plane();
        }
    }
}
