/*
 * Drives the splash screen under Robolectric, with external storage on a temporary folder and the
 * splash's background tasks held on a paused executor. launch builds the splash, runs the queued
 * copy and idles the main looper, so each test then moves simulated time itself. One test checks
 * the asset copy, the first-run stamp, the flag changes and the timed start of MainActivity. The
 * other checks the failure dialog shown when the app folder cannot be created.
 */
package org.welbeza.android.dosbox;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
	@Rule
	public TemporaryFolder sdcard = new TemporaryFolder();

	private File appDir;
	private Activity splash;
	/**
	 * Shared by setUp and launch: nothing queued on it runs until runAll.
	 */
	private final PausedExecutorService background = new PausedExecutorService();

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageDirectory(sdcard.getRoot().toPath());
		appDir = new File(sdcard.getRoot(), "org.galnodex.android.xianjian");
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Creates the splash, runs its copy task and delivers the result; returns the real ms spent. */
	private long launch() {
		long start = System.currentTimeMillis();
		splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		background.runAll();
		shadowOf(getMainLooper()).idle();
		return System.currentTimeMillis() - start;
	}

	@Test
	public void copiesNewDataThenOpensMainAfterTheSplashDelay() throws Exception {
		// Preset flags that a successful launch must flip: GlobalData.R ends true and F ends
		// false.
		SettingsUtil.setR(RuntimeEnvironment.getApplication(), true);
		GlobalData.R = false;
		GlobalData.F = true;
		appDir.mkdirs();
		// A file already in the app folder must survive the copy unchanged.
		Files.write(new File(appDir, "a.txt").toPath(), "kept".getBytes());

		long spent = launch();

		assertArrayEquals(Files.readAllBytes(new File("src/test/assets/data/b.dat").toPath()),
				Files.readAllBytes(new File(appDir, "b.dat").toPath()));
		assertEquals("kept", new String(Files.readAllBytes(new File(appDir, "a.txt").toPath())));
		assertNotEquals(0L, SettingsUtil.getFirstRunTime(splash));

		// The real ms spent in launch are taken off, so this stops 1 ms short of DELAY. With spent
		// = 40 it idles DELAY - 41, and the next idle of 41 reaches DELAY exactly.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY - spent - 1));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(spent + 1));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertTrue(GlobalData.R);
		assertFalse(GlobalData.F);
		assertFalse(Robolectric.buildActivity(MainActivity.class, next).setup().get().isFinishing());
	}

	@Test
	public void withoutStorageShowsAFailureDialogThatOnlyItsButtonCloses() throws Exception {
		// A plain file at the app folder's path keeps it from being made a folder, which the
		// splash reports as a missing SD card.
		Files.write(appDir.toPath(), "not a folder".getBytes());

		launch();
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(SplashActivity.DELAY));

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("初始化失败，请检查是否安装了SD卡", shadowOf(dialog).getMessage());
		// The dialog is not cancelable, so only its positive button finishes the splash, and no
		// activity is started.
		assertFalse(shadowOf(dialog).isCancelable());
		assertFalse(splash.isFinishing());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
