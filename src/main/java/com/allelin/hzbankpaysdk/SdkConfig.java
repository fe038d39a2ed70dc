/*
 * Holds one constant, DEBUG, which is set to true.
 */
package com.allelin.hzbankpaysdk;

public final class SdkConfig {
	public static final boolean DEBUG = true;
}
