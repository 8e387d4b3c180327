/*
 * Holds the fixed data for one motorcycle model: the model file and group name to load, display
 * name, unlock value and currency flag, flame texture names, a frame range, and the tuning numbers
 * Moto reads. The static strings are the child-node names that Moto and MotoManager look up inside
 * a loaded group.
 */
package com.brinolio.sieutocdo.gameentity;

/**
 * 摩托车可配置的数据
 */
public class MotoConfigureData {  
	public static final String MAN_LOCATE_BOX_NAME = "dingwei";
	public static final String SHADOW_NAME = "yingzi";
	public static final String GAS_NAME = "weiyan";
	public static final String JIASU_NAME = "jiasuqiliu";
	public static final String FRONT_TIRE_NAME = "qianlun";
	public static final String BACK_TIRE_NAME = "houlun";
	public static final String BODY_NAME = "cheti";
	
	public int uniqueID;
	public String motoFile;
	public String nameTexture;
	public int unLockValue;	
	public boolean isUseGem;
	public String groupName;
	public String[] gasTextureNames;
	public int manSetBeginFrame;
	public int manSetEndFrame;
	
	/** 刹车系数 */
	public float brakeCoef;
	/** 加速度系数 */
	public float accelerationCoef;
	/** 操作性系数 */
	public float controlCoef;
	/** 加速值 */
	public int maxBoost;
	
	/**
	 * 构造函数
	 * @param uID 					摩托车ID
	 * @param fileName 数据摩托车文件路径
	 * @param name 					摩托车名称
	 * @param unlock 				摩托车解锁值
	 * @param isGem 				是否宝石解锁,否则金币解锁
	 */
	public MotoConfigureData(int uID, String fileName, String name,
			int unlock, boolean isGem,String motoName
			,String[] gasTextureNames,int begin, int end
			,float brakeCoef, float accelerationCoef
			,float controlCoef, int maxBoost) {

		//属性赋值
		this.uniqueID = uID;
		this.motoFile = fileName;
		this.nameTexture = name;		
		this.unLockValue = unlock;
		this.isUseGem = isGem;
		this.groupName = motoName;
		// The flame textures are added to the flame's texture unit in this order.
		this.gasTextureNames = gasTextureNames;
		this.manSetBeginFrame = begin;
		this.manSetEndFrame = end;
		// brakeCoef and accelerationCoef are used as per-second accelerations in Moto.update, and
		// controlCoef divided by 100 scales the steering input.
		this.brakeCoef = brakeCoef;
		this.accelerationCoef = accelerationCoef;
		this.controlCoef = controlCoef;
		this.maxBoost = maxBoost;
	}

}
