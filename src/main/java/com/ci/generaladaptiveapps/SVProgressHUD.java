package com.ci.generaladaptiveapps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short message over the game without a spinner and hides it after the given seconds.
 */
public class SVProgressHUD {

	public static void showInViewWithoutIndicator(Context context, String message, float seconds) {
		final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
		toast.show();
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				toast.cancel();
			}
		}, (long) (seconds * 1000));
	}
}
