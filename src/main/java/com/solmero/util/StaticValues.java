/*
 * Public static fields that are not final, shared as mode numbers and string names.
 */
package com.solmero.util;

public class StaticValues {
	public static int mode = 1;
	public static String serviceName="myService";
	public static int shoudianMode = 1;
	public static String shoudianName="shoudian";
	public static String isOpen="isOpen";
}
