package com.brinolio.sieutocdo.racingengine.render;

/**
 * Draw order constants; a smaller value is drawn earlier. The values are not declared in numeric
 * order, so order by the numbers, not by where they appear.
 */
public class RenderableListTypes {

	public static final int RENDER_QUEUE_BACKGROUND = 0;

	public static final int RENDER_QUEUE_SKIES_EARLY = 5;

	public static final int RENDER_QUEUE_1 = 10;

	/**
	 * Lies between RENDER_QUEUE_2 and RENDER_QUEUE_3, despite being declared before
	 * RENDER_QUEUE_2.
	 */
	public static final int RENDER_QUEUE_WORLD_GEOMETRY_1 = 25;
	public static final int RENDER_QUEUE_2 = 20;

	public static final int RENDER_QUEUE_3 = 30;

	public static final int RENDER_QUEUE_4 = 40;

	/**
	 * The default render queue. You should put all regular objects in this
	 * queue.
	 */
	public static final int RENDER_QUEUE_MAIN = 50;

	public static final int RENDER_QUEUE_6 = 60;

	/**
	 * Lies between RENDER_QUEUE_7 and RENDER_QUEUE_8.
	 */
	public static final int RENDER_QUEUE_WORLD_GEOMETRY_2 = 75;
	public static final int RENDER_QUEUE_7 = 70;

	public static final int RENDER_QUEUE_8 = 80;

	public static final int RENDER_QUEUE_9 = 90;

	public static final int RENDER_QUEUE_SKIES_LATE = 95;

	public static final int RENDER_QUEUE_OVERLAY = 100;

	/** Final possible render queue, don't exceed this. */
	public static final int RENDER_QUEUE_MAX = 105;

}
