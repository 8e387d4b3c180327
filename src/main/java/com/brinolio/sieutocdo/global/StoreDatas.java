/*
 * Static price tables for the store. Stamina and coin bundles are built from a ChargeType and two
 * numbers, and gem bundles from an item id and two numbers. getChargeInfoByItemId searches only
 * the gem table.
 */
package com.brinolio.sieutocdo.global;

import com.brinolio.sieutocdo.data.store.ChargeInfo;

public class StoreDatas
{
	public static ChargeInfo[] STAMINA_DATA = new ChargeInfo[]
	{
		new ChargeInfo(ChargeInfo.ChargeType.Stamina,  10, 5),
		new ChargeInfo(ChargeInfo.ChargeType.Stamina, 20, 9),
		new ChargeInfo(ChargeInfo.ChargeType.Stamina, 50, 18),
		new ChargeInfo(ChargeInfo.ChargeType.Stamina, 100, 30),
		new ChargeInfo(ChargeInfo.ChargeType.Stamina, 200, 50),
	};
	
	public static ChargeInfo[] COIN_DATA = new ChargeInfo[]
	{
		new ChargeInfo(ChargeInfo.ChargeType.Coin,   540, 3000),
		new ChargeInfo(ChargeInfo.ChargeType.Coin,   720, 4000),
		new ChargeInfo(ChargeInfo.ChargeType.Coin,   900, 5000),
		new ChargeInfo(ChargeInfo.ChargeType.Coin,  2400, 10000),
		new ChargeInfo(ChargeInfo.ChargeType.Coin,  4500, 15000),
	};
	
	public static ChargeInfo[] GEM_DATA = new ChargeInfo[]
	{
		new ChargeInfo("crystal1", 20, 199),
		new ChargeInfo("crystal2", 60, 499),
		new ChargeInfo("crystal3", 150, 999),
		new ChargeInfo("crystal4", 300, 1499),
		new ChargeInfo("crystal5", 500, 1999)
	};
	
	public static ChargeInfo getChargeInfoByItemId(String itemId)
	{
		// Linear scan over the five gem entries; the first entry whose id equals itemId wins.
		for(ChargeInfo info: GEM_DATA)
		{
			if(info.getChargeId().equals(itemId))
			{
				return info;
			}
		}
		// Reached when no gem id matches, so callers must handle null.
		return null;
	}
}
