package com.brinolio.sieutocdo.racingengine.file.parserutils.blockparser;

/**
 * One "key value..." line of a block, e.g. "color 1 0 0" gives key "color" and value "1 0 0".
 */
public class KeyValue {
	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
