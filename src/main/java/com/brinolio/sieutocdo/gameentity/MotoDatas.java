/*
 * Defines the six motorcycle configurations as static instances and lists them in ALL_MOTOS, whose
 * index is the moto index used by Moto and MotoManager.
 */
package com.brinolio.sieutocdo.gameentity;

/**
 * 管理摩托车的数据
 */
public class MotoDatas {
	/**摩托车1*/
	public static MotoConfigureData Moto1 = new MotoConfigureData(1, "Models/Motos/group_moto01.data", 
			"Hurricane", 0, false ,"Group_moto01" 
			,new String[]{"lansehuoyan01","lansehuoyan02"}
			,1,2
			, 10.0f,5.0f,5.0f,3);

	/**摩托车2*/
	public static MotoConfigureData Moto2 = new MotoConfigureData(2,"Models/Motos/group_moto02.data",
			"Giant",5000,false,"Group_moto02" 
			,new String[]{"lansehuoyan01","lansehuoyan02"}
			,14,15
			,15.0f,5.0f,5.0f,4);
	
	/**摩托车3*/
	public static MotoConfigureData Moto3 = new MotoConfigureData(3,"Models/Motos/group_moto05.data",
			"Hornet",50000,false,"Group_moto05" 
			,new String[]{"zisehuoyan01","zisehuoyan02"}
			,15,16
			,20.0f,7.0f,7.0f,5);
	
	/**摩托车4*/
	public static MotoConfigureData Moto4 = new MotoConfigureData(4,"Models/Motos/group_moto04.data",
			"Lightning",100000,false,"Group_moto04" 
			,new String[]{"huoyan_01","huoyan_02","huoyan_03"}
			,17,18
			,20.0f,9.0f,5.0f,6);
	
	/**摩托车5*/
	public static MotoConfigureData Moto5 = new MotoConfigureData(5,"Models/Motos/group_moto03.data",
			"Phantom",200000,false,"Group_moto03" 
			,new String[]{"lansehuoyan01","lansehuoyan02"}
			,13,14
			,30.0f,8.0f,5.0f,7);
	
	/**摩托车6*/
	public static MotoConfigureData Moto6 = new MotoConfigureData(6,"Models/Motos/group_moto06.data",
			"Sliver",500000,false,"Group_moto06" 
			,new String[]{"zisehuoyan01","zisehuoyan02"}
			,16,17
			,35.0f,10.0f,6.0f,8);
	
	/**
	 * Each index equals uniqueID minus one, but model file numbers don't follow it: Moto3 loads
	 * group_moto05 and Moto5 loads group_moto03. This array must stay below the entries; Java sets
	 * static fields in text order, so moving it up would fill it with nulls.
	 */
	public static MotoConfigureData[] ALL_MOTOS = new MotoConfigureData[]{Moto1,Moto2,Moto3,Moto4,Moto5,Moto6};
	
	/**摩托车个数*/
	public static int MOTO_COUNT = ALL_MOTOS.length;
}
