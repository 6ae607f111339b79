/*
 * Shows a splash screen while each asset under data is copied into a folder on external storage,
 * then opens MainActivity. onCreate records the first-run time and starts InitTask, which runs the
 * copy on a background thread. onPostExecute then either shows an error dialog that closes the
 * activity or schedules the switch so the splash stays up for at least DELAY milliseconds.
 * startTime is shared between onPreExecute and onPostExecute to measure the copy time.
 */
package org.welbeza.android.dosbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.youmi.android.appoffers.YoumiOffersManager;

import org.galnodex.android.xianjian.R;

public class SplashActivity extends Activity {
	/**
	 * Minimum time the splash stays on screen, in milliseconds.
	 */
	public static final long DELAY = 2000;
	private Handler handler;

	// 计时用
	private long startTime;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		YoumiOffersManager.init(this, "YOUR_APP_ID", "YOUR_APP_SECRET");

		SettingsUtil.initFirstRun(this);

		// Created on the main thread, so runnables posted from onPostExecute run there.
		handler = new Handler();

		setContentView(R.layout.page_splash);

		new InitTask().execute();
	}

	public void gotoMainActivity() {
		// Copies the two stored flags into GlobalData before MainActivity starts.
		GlobalData.R = SettingsUtil.r(this);
		GlobalData.F = SettingsUtil.f(this);

		finish();
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		startActivity(intent);
	}

	private class InitTask extends AsyncTask<Void, Void, String> {

		@Override
		public void onPreExecute() {
			startTime = System.currentTimeMillis();
		}

		@Override
		public void onPostExecute(String result) {
			// A null result means doInBackground hit an exception; an empty string means every
			// file was copied or was already present.
			if (result == null) {
				new AlertDialog.Builder(SplashActivity.this).setTitle("提示")
						.setMessage("初始化失败，请检查是否安装了SD卡").setCancelable(false)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
							}
						}).create().show();
			} else {
				// 计时，控制启动时间
				long endTime = System.currentTimeMillis();
				long costTime = endTime - startTime;
				// Example: a copy taking 500 ms leaves 1500 ms of delay, while one taking 3000 ms
				// gives -1000, which is clamped to 0.
				long left = DELAY - costTime;

				// 启动延迟
				if (left <= 0) {
					left = 0;
				}

				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						gotoMainActivity();
					}
				}, left);
			}
		}

		@Override
		public String doInBackground(Void... params) {
			String result = null;

			try {
				AssetManager manager = getAssets();

				// 查看基本目录
				String list[] = manager.list("data");

				// 基本目录
				File baseDir = Environment.getExternalStorageDirectory();
				File appBaseDir = new File(baseDir, "org.galnodex.android.xianjian");
				if (!appBaseDir.exists()) {
					appBaseDir.mkdirs();
				}

				// 遍历所有文件，拷贝到目标目录
				for (String fileName : list) {
					String fromFile = "data/" + fileName;
					File distFile = new File(appBaseDir, fileName);
					// Existing files are skipped, so later launches copy only the missing ones.
					if (!distFile.exists()) {
						InputStream is = manager.open(fromFile);
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(distFile));

						try {
							// 拷贝到目标文件
							byte[] buffer = new byte[4096];
							int n = 0;
							// read returns -1 at the end of the stream; a 0-byte read just loops
							// again.
							while ((n = is.read(buffer)) >= 0) {
								bos.write(buffer, 0, n);
								bos.flush();
							}
							bos.flush();
							bos.close();
						} catch (Exception e) {
							// A partial file would pass the exists() check above and never be recopied.
							distFile.delete();
							throw e;
						} finally {
							bos.close();
							is.close();
						}
					}
				}
				// Any exception above skips this line and leaves the result null, which brings up
				// the error dialog.
				result = "";
			} catch (Exception e) {
			}

			return result;
		}

	}
}
