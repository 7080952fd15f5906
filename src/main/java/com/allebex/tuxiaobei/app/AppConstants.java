/*
 * Holds two mutable static id strings and a five-unit interval.
 */
package com.allebex.tuxiaobei.app;

public class AppConstants {

	public static String primaryId = "3232209";
	public static String secondaryId ="3232206";
	public static long intervalSeconds = 5;

}
