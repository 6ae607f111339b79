/*
 * Keeps a few flags and a first-run timestamp in the private "settings" preference file. Each
 * getter reads one key, defaulting to false or 0. Each setter writes one key with a synchronous
 * commit, so the value is on disk when the call returns. initFirstRun stores the current time only
 * once, and free compares the time elapsed since then against FREE_TIME.
 */
package org.welbeza.android.dosbox;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsUtil {
	public static final String KEY_SETTINGS = "settings";
	public static final String KEY_R = "R";
	public static final String KEY_F = "f";
	public static final String KEY_GAME = "game";
	public static final String KEY_TIME = "time";

	/**
	 * Length of the free period in milliseconds; at 0, free() is true only when the clock reads
	 * earlier than the stored first-run time.
	 */
	public static final long FREE_TIME = 0L;

	public static boolean r(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(KEY_R, false);
	}

	public static void setR(Context context, boolean r) {
		SharedPreferences sp = getSp(context);
		sp.edit().putBoolean(KEY_R, r).commit();
	}

	public static boolean f(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(KEY_F, false);
	}

	public static void setF(Context context, boolean f) {
		SharedPreferences sp = getSp(context);
		sp.edit().putBoolean(KEY_F, f).commit();
	}

	public static boolean purchased(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getBoolean(KEY_GAME, false);
	}

	public static void setPurchased(Context context, boolean purchased) {
		SharedPreferences sp = getSp(context);
		sp.edit().putBoolean(KEY_GAME, purchased).commit();
	}

	public static boolean free(Context context) {
		long firstRun = getFirstRunTime(context);
		long now = System.currentTimeMillis();

		// With no stored time, the default 0 makes the difference the full epoch time, so the
		// check fails.
		return now - firstRun < FREE_TIME;
	}

	public static void initFirstRun(Context context) {
		// A stored 0 also means "never set", so every later call keeps the first recorded time.
		if (getFirstRunTime(context) != 0)
			return;
		long now = System.currentTimeMillis();
		setFirstRunTime(context, now);
	}

	public static long getFirstRunTime(Context context) {
		SharedPreferences sp = getSp(context);
		return sp.getLong(KEY_TIME, 0L);
	}

	public static void setFirstRunTime(Context context, long time) {
		SharedPreferences sp = getSp(context);
		sp.edit().putLong(KEY_TIME, time).commit();
	}

	private static SharedPreferences getSp(Context context) {
		// Every accessor reads and writes this one file, opened in private mode.
		return context.getSharedPreferences(KEY_SETTINGS, Context.MODE_PRIVATE);
	}
}
