package com.allebex.tuxiaobei.app.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Unit conversions and small lookups for layout code.
 */
public class DensityUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	/** The drawable's intrinsic width in pixels. */
	public static int getDrawableWidth(Context context, int drawableRes) {
		return context.getResources().getDrawable(drawableRes).getIntrinsicWidth();
	}

	/** The versionName of the installed package, or "" when it is not installed. */
	public static String getVersionName(Context context, String packageName) {
		try {
			return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
