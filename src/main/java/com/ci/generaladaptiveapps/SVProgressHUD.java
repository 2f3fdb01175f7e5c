package com.ci.generaladaptiveapps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a short message over the game without a spinner and hides it after the given seconds.
 * Callable from the engine's update thread: the message is shown on the main thread.
 */
public class SVProgressHUD {

	public static void showInViewWithoutIndicator(final Context context, final String message, final float seconds) {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				final Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
				toast.show();
				main.postDelayed(new Runnable() {
					@Override
					public void run() {
						toast.cancel();
					}
				}, (long) (seconds * 1000));
			}
		});
	}
}
