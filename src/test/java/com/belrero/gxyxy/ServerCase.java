/*
 * Base class for the app tests. Before each test it starts the stub server on its default port,
 * resets its data and signs the user out; tests then drive screens through the static helpers.
 * waitFor is how tests let background work finish: it idles the main looper in a loop, because the
 * app's AsyncTasks run on real threads and post their results back to it. signIn and
 * registerDevice call the server as the app's own screens do and store the results where screens
 * read them.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.gxyxy.common.GxyxyApplication;
import com.belrero.gxyxy.model.UserInfoMDL;
import com.belrero.gxyxy.util.JUtil;
import com.belrero.gxyxy.webserver.CommonWS;
import com.belrero.gxyxy.webserver.UserWS;
import com.belrero.cxy.sql.AppConfigDAL;
import com.belrero.util.SystemUtil;
import com.belrero.util.StringUtils;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Timer;
import java.util.TimerTask;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** Runs the app under Robolectric against the in-process stub server, reset before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {
	/**
	 * Set in startServer; tests read and change its JSON state and make single calls fail.
	 */
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(StubServer.DEFAULT_PORT);
		server.reset();
		// userinfo is a static field, so it is cleared here and each test starts signed out.
		GxyxyApplication.userinfo = null;
	}

	/** Signs the user in as the app does after a successful login. */
	protected static UserInfoMDL signIn(String username, String password) {
		// The password goes to the server, and into preferences, only as its md5.
		JSONObject r = new UserWS(GxyxyApplication.instance).login(username, StringUtils.md5(password));
		GxyxyApplication.userinfo = JUtil.fromJson(r, UserInfoMDL.class);
		// commit() writes synchronously, so a screen built next reads the stored credentials.
		GxyxyApplication.edit.putString("username", username).putString("password", StringUtils.md5(password)).commit();
		return GxyxyApplication.userinfo;
	}

	/** Registers this device with the server and stores its id, as the home screen does. */
	protected static String registerDevice() throws Exception {
		// Throws JSONException if the reply has no data.totaldeviceid.
		JSONObject r = new CommonWS(GxyxyApplication.instance).androidRegister(SystemUtil.getDeviceId(GxyxyApplication.instance));
		String id = r.getJSONObject("data").getString("totaldeviceid");
		// Stored under DeviceUID in the app's config table, where screens look it up.
		new AppConfigDAL(GxyxyApplication.instance).insert("DeviceUID", id);
		return id;
	}

	/** The row view the list's adapter makes for a position, with its listeners. */
	protected static View row(AdapterView<?> list, int position) {
		// A null convertView makes a new view on each call. Clicks on it run the listeners the
		// adapter binds, but it is not the row on screen.
		return list.getAdapter().getView(position, null, list);
	}

	/** Lays the list's rows out again, as its next layout pass does; a list changed unnoticed throws. */
	protected static void relayout(ListView list) {
		// layoutChildren is protected, hence the reflective call. ListView throws
		// IllegalStateException there if its adapter's data changed without a notification.
		ReflectionHelpers.callInstanceMethod(list, "layoutChildren");
	}

	/** Lets the main looper run until the condition holds (AsyncTasks work on real threads). */
	protected static void waitFor(BooleanSupplier condition) {
		// Ten-second limit. The condition is checked after each idle, so it may already hold on
		// the first pass.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				// The 10 ms pause gives background threads time to post their results.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not reached");
	}

	protected static void waitForToast(String text) {
		// Only the latest toast counts, so a matching toast followed by another one does not
		// satisfy the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The screen's carousel timer was cancelled: it takes no more tasks. */
	protected static void assertTimerCancelled(Activity a) {
		// Timer.schedule throws IllegalStateException once the timer is cancelled. A live timer
		// would accept the empty task, and assertThrows would fail.
		Timer timer = ReflectionHelpers.getField(a, "timer");
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// Runs the view's click listener synchronously; throws NullPointerException if the id is
		// not in the screen.
		v.performClick();
	}

	protected static Intent nextStarted(Activity a) {
		// Removes the intent from the queue, so consecutive calls return later starts.
		return shadowOf(a).getNextStartedActivity();
	}

	/**
	 * Taps a photo slot of the screen, takes a camera shot (the picture), and starts the screen anew
	 * from its saved state, as after the process was gone while the camera was in front.
	 */
	protected static <T extends Activity> T restartedUnderCamera(Class<T> screen, int slot, File picture) throws Exception {
		// Set before the screen is built and tapped, so the camera branch finds storage mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ActivityController<T> before = Robolectric.buildActivity(screen).setup();
		click(before.get(), slot);
		// Item 0 of the slot's dialog starts the camera with an EXTRA_OUTPUT Uri.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Uri shot = shadowOf(before.get()).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Writes the test picture at the camera's output path, replacing any earlier file there.
		Files.copy(picture.toPath(), new File(shot.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		Bundle saved = new Bundle();
		// Only this Bundle carries over: the next build is a new instance, so everything it
		// restores comes from onSaveInstanceState.
		before.saveInstanceState(saved);
		return Robolectric.buildActivity(screen).setup(saved).get();
	}

	/** The screen a tap on the view starts, as ".Screen", or ".UserLoginActivity>.Target" for sign-in first. */
	protected static String opens(Activity a, View v) {
		v.performClick();
		Intent i = nextStarted(a);
		String target = i.getStringExtra("className");
		// For example, an intent for .UserLoginActivity with className "a.b.Target" gives
		// ".UserLoginActivity>.Target". With no className the result is just the short class name.
		return i.getComponent().getShortClassName() + (target == null ? "" : ">" + target.substring(target.lastIndexOf('.')));
	}
}
