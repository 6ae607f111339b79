/*
 * Checks SettingsUtil's first-run record on the application context. A repeated initFirstRun must
 * not overwrite the stored time, and free is true only while that time lies after the current
 * clock.
 */
package org.welbeza.android.dosbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsUtilTest {
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void secondInitFirstRunKeepsTheFirstTime() throws Exception {
		SettingsUtil.initFirstRun(context);
		long first = SettingsUtil.getFirstRunTime(context);
		// The 5 ms pause makes a rewritten timestamp differ from the first one, so an overwrite
		// would fail the assertion below.
		Thread.sleep(5);
		SettingsUtil.initFirstRun(context);
		assertEquals(first, SettingsUtil.getFirstRunTime(context));
	}

	@Test
	public void freeOnlyWhileTheClockIsBeforeTheFirstRun() {
		SettingsUtil.initFirstRun(context);
		assertFalse(SettingsUtil.free(context));
		SettingsUtil.setFirstRunTime(context, System.currentTimeMillis() + 60000);
		assertTrue(SettingsUtil.free(context));
	}
}
