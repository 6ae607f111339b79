/*
 * Shows the main screen: when created, it only sets the content view to the main layout from the
 * game package's resource class.
 */
package org.welbeza.android.dosbox;

import android.app.Activity;
import android.os.Bundle;

import org.galnodex.android.xianjian.R;

public class MainActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
	}
}
