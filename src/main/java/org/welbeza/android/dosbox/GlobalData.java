/*
 * Application subclass holding two static boolean flags, both false until assigned.
 */
package org.welbeza.android.dosbox;

import android.app.Application;

public class GlobalData extends Application
{
	public static boolean R = false;
	public static boolean F = false;
}
