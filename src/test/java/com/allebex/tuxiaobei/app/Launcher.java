package com.allebex.tuxiaobei.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.allebex.tuxiaobei.app.ui.StartupActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher would, under Robolectric with the app's server stand-in: the splash, then the
 * main screen once the splash's timer has fired. Prints each screen's text and writes its PNG under target/screens.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		AppHost.server();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity splash = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
		show(splash);
		Activity[] main = new Activity[1];
		AppHost.waitFor(() -> (main[0] = AppHost.startNext()) != null, 3000);
		if (main[0] == null) {
			throw new AssertionError("the splash did not move on");
		}
		AppHost.waitFor(() -> false, 3000);
		show(main[0]);
	}

	private static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + name);
		for (String text : AppHost.visibleText(root)) {
			System.out.println("   " + text);
		}
		File png = new File("target/screens/" + name + ".png");
		AppHost.screenshot(activity, png);
		System.out.println("   (picture: " + png.getPath() + ")");
	}
}
