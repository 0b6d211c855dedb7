/*
 * Launches the app as a device would and prints what its first real screen shows. It is a run
 * helper and asserts nothing. The launcher intent comes from the manifest through the package
 * manager, the splash delay passes by advancing the main looper's clock, and the screen the splash
 * starts is built from its intent. It does not extend ServerCase, so the server is started here
 * without a reset.
 */
package com.belrero.gxyxy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The app's start on the host (not one of the tests): starts the stub server, launches the
 * manifest's launcher activity, lets the splash delay pass, opens the screen it leads to and prints
 * that screen and the text of its visible views. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		StubServer.start(StubServer.DEFAULT_PORT);
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// Advances the looper's clock by 3 seconds and runs every post due in that time, without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// Null if the splash started nothing within that time, and the next line would then throw.
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		// Three real seconds of idling let the screen's background loads post their results before
		// anything is printed.
		long end = System.currentTimeMillis() + 3000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		System.out.println(launch.getComponent().getShortClassName() + " -> " + next.getComponent().getShortClassName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Walks the view tree depth-first and prints the non-empty text of views that are shown and
	 * have a visible area; a hidden or clipped group is skipped along with its children.
	 */
	private static void print(View v) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect()))
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i));
	}
}
