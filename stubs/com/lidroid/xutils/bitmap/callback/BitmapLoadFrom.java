package com.lidroid.xutils.bitmap.callback;

/** Stand-in for xUtils 2's BitmapLoadFrom (the library is not served): where BitmapUtils found a bitmap. */
public enum BitmapLoadFrom {
	URI
}
