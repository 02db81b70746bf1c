/*
 * Native symmetric encrypt and decrypt of byte arrays; loads library "encrypt" at class
 * initialization.
 */
package com.taldatec.net.util;

public class Encrypt {
    
	static {
		System.loadLibrary("encrypt");
	}
	
	public native static byte[] oi_symmetry_encrypt2(byte input[]); 
	public native static byte[] oi_symmetry_decrypt2(byte input[]); 
}
