// Stand-in for the Youmi offers SDK, which no registry here serves: an ad/offers service is not
// rebuilt, so init only lets the app's code run and shows no offers.
package net.youmi.android.appoffers;

import android.content.Context;

public class YoumiOffersManager {
	public static void init(Context context, String appId, String appSecret) {
	}
}
