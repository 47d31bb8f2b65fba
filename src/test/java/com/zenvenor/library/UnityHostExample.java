/*
 * Plays the game by hand under Robolectric. Log output and each handler message code go to
 * standard out, and every step prints itself before it acts. After each step the main looper is
 * idled for about 2 s so that replies and dialogs can settle.
 */
package com.zenvenor.library;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's part. Takes each word of the system property "steps": KEY=VALUE sets a
 * value, Fun_... calls that function, any other word clicks that button on the dialog on screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AFSDK.getInstance().init(activity, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				System.out.println("message " + msg.what);
			}
		});
		// With no steps property, the split gives one empty word. It has no = and no Fun_ prefix,
		// so it reaches the dialog branch.
		for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
			int eq = step.indexOf('=');
			// eq > 0 needs a non-empty key, so a word that starts with = falls through to the
			// dialog branch. Only the first = splits the word, so a value may contain =.
			if (eq > 0) {
				AFSDK.getInstance().setValue(step.substring(0, eq), step.substring(eq + 1));
				continue;
			}
			System.out.println(step);
			if (step.startsWith("Fun_")) {
				AFSDK.getInstance().callFunction(step);
			} else {
				AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
				// Both buttons are matched by their text, so a word that matches neither clicks
				// nothing.
				for (int which : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
					Button button = dialog.getButton(which);
					if (step.equals(button.getText().toString())) {
						button.performClick();
					}
				}
			}
			// 20 rounds of 100 ms.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(100);
			}
		}
	}
}
