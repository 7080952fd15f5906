package com.lidroid.xutils.bitmap;

/** Stand-in for xUtils 2's BitmapDisplayConfig (the library is not served): handed to the bitmap callbacks; callers read nothing from it. */
public class BitmapDisplayConfig {
}
