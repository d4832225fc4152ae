/*
 * Holds the platform line separator, read once when the class loads.
 */
package com.zalvenex.foreign.sdk.tools.kiss;

public class KissEnv {

	/** system line separator */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");
}
