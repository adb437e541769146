// Stand-in for the ad SDK's wall ad. No ads are fetched: the wall is a plain AlertDialog titled
// with the app id, with one Close button.
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class AdfurikunWallAd {

	private static final String TAG = "AdfurikunWallAd";
	private static final int ERR_NO_SETTING = 1;

	private static String sAppId;

	public static void initializeWallAdSetting(Activity activity, String app_id) {
		Log.d(TAG, "initializeWallAdSetting(" + app_id + ")");
		sAppId = app_id;
	}

	public static void setWallAdTheme(Activity activity, int theme) {
		Log.d(TAG, "setWallAdTheme(" + theme + ")");
	}

	public static void showWallAd(Activity activity, final OnAdfurikunWallAdFinishListener listener) {
		if (sAppId == null) {
			listener.onAdfurikunWallAdError(ERR_NO_SETTING);
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(sAppId)
				.setPositiveButton("Close", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onAdfurikunWallAdClose();
					}
				})
				.show();
	}

}
