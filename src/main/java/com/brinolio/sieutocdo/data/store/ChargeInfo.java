/*
 * Describes a charge by its kind, an id, a target count and a price. The id constructor always
 * makes a Gem charge, while the type constructor leaves the id empty.
 */
package com.brinolio.sieutocdo.data.store;

public class ChargeInfo {
	public enum ChargeType {
		Stamina,
		Coin,
		Gem
	}
	private String chargeId;
	private ChargeType type;
	private int target, price;
	
	public ChargeInfo(String chargeId, int target, int price) {
		type = ChargeType.Gem;
		this.chargeId = chargeId;
		this.target = target;
		this.price = price;
	}
	
	public ChargeInfo(ChargeType type, int target, int price) {
		this.type = type;
		this.chargeId = "";
		this.target = target;
		this.price = price;		
	}
	
	public String getChargeId() {
		return chargeId;
	}
	
	public ChargeType getChargeType() {
		return type;
	}
	
	public int getTargetCount() {
		return target;
	}
	
	public int getPrice() {
		return price;
	}
}
