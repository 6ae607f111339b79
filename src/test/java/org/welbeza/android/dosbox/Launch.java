/*
 * Runs one launch of the splash screen under Robolectric and reports where it ended. Background
 * tasks are queued on a paused executor and run only at runAll, after setup has returned. The main
 * looper is then moved on by the splash delay so the timed step can fire. Afterwards the run lists
 * the app folder and either builds the started main activity or prints the failure dialog.
 */
package org.welbeza.android.dosbox;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The start, not a test: does the host's part for one launch (external storage at -Dsdcard when
 * given, the splash's lifecycle, its background task and the splash delay) and prints what happened.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void start() {
		String sdcard = System.getProperty("sdcard");
		if (sdcard != null)
			ShadowEnvironment.setExternalStorageDirectory(Paths.get(sdcard).toAbsolutePath());
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);

		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		background.runAll();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY));

		File appDir = new File(Environment.getExternalStorageDirectory(), "org.galnodex.android.xianjian");
		System.out.println("files in " + appDir + ": " + Arrays.toString(appDir.list()));
		// Null means the splash started no activity, which this run takes as the failure path, so
		// it reads the latest dialog instead.
		Intent next = shadowOf(splash).getNextStartedActivity();
		if (next != null) {
			Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			System.out.println("opened " + main.getClass().getSimpleName());
		} else {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			System.out.println("failed: " + shadowOf(dialog).getTitle() + ": " + shadowOf(dialog).getMessage());
		}
	}
}
