package com.allebex.tuxiaobei.app;

/**
 * A final class with no members.
 */
public final class Utils {
}
