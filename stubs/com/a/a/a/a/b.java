package com.a.a.a.a;

/** Stand-in for xUtils 2's BitmapLoadFrom (the library is not served): where CacheServer found a bitmap. */
public enum b {
	URI
}
