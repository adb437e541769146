/*
 * Runs one scripted session from start-up to onDestroy with no assertions, so it fails only if a
 * call throws. What it shows is the order of the printed log lines.
 */
package jp.tjkapp.adfurikunsdk.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Does Unity's part: calls the bridge as a game's C# scripts would and prints what the stand-ins and Unity receive. */
@RunWith(RobolectricTestRunner.class)
public class UnityScriptExample {

	/**
	 * Presses a button on the newest dialog and idles the main looper, because the dialog delivers
	 * the press to its listener through a posted message.
	 */
	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void play() {
		// Sends every Log line to standard output as it is written, instead of only keeping it for
		// ShadowLog queries.
		ShadowLog.stream = System.out;
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdfurikunController.adfurikunInitialize(activity, 1);
		AdfurikunController.addBannerAd(activity, "banner_key_0", 0, 0, true);
		AdfurikunController.addBannerAd(activity, "banner_key_1", 1, 0, false);
		AdfurikunController.hideBannerAd(activity, 0);
		AdfurikunController.showBannerAd(activity, 1);
		AdfurikunController.addCustomSizeAd(activity, "custom_key", 40, 300, 320, 100, 0, true);
		AdfurikunController.addIntersAdSetting(activity, "inters_app_id", 1, 3, "Show", "Cancel", "More");
		// Frequency 1 shows the dialog on the first call, so press() has one to click.
		AdfurikunController.showIntersAd(activity, 0);
		press(AlertDialog.BUTTON_NEGATIVE);
		AdfurikunController.initializeWallAdSetting(activity, "wall_app_id", 0);
		AdfurikunController.showWallAd(activity);
		press(AlertDialog.BUTTON_POSITIVE);
		AdfurikunController.onPause(activity, true);
		AdfurikunController.onPause(activity, false);
		AdfurikunController.onDestroy(activity);
	}

}
