/*
 * Device kinds keyed by a lowercase name string; parse maps a name to its constant and falls back
 * to UNKOWN.
 */
package com.taldatec.net.util;

import java.util.HashMap;

public enum DeviceEnum {
	ANDROID("android"),
	IOS("ios"),
	WINDOWS("windows"),
	UNKOWN("UNKOWN")
	;
	
	private static HashMap<String, DeviceEnum> enumMap = new HashMap<>(0);
	
	static {
		for (DeviceEnum a : DeviceEnum.values()) {
			enumMap.put(a.name, a);
		}
	}
	
	private DeviceEnum(String name) {
		this.name = name;
	}
	
	public static DeviceEnum parse(String name) {
		
		DeviceEnum device = enumMap.get(name);
		
		// The lookup is case-sensitive: "Android" and null both miss and return UNKOWN.
		return device == null ? UNKOWN : device;
	}

	private String name;
	
	public String getName() {
		return name;
	}
	
}
