// Stand-in for the ad SDK's overlay layout. No ads are fetched: banners and custom-size ads are
// solid placeholder views, and an interstitial is a plain AlertDialog. Every member logs its name
// and arguments with Log.d, tag "AdfurikunUnityLayout".
package jp.tjkapp.adfurikunsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class AdfurikunUnityLayout extends FrameLayout {

	private static final String TAG = "AdfurikunUnityLayout";
	private static final int BANNER_COLOR = 0xFF1E88E5;
	private static final int CUSTOM_SIZE_COLOR = 0xFFFB8C00;
	private static final int ERR_NO_SETTING = 1;

	private final List<View> mBannerAds = new ArrayList<View>();
	private final List<View> mCustomSizeAds = new ArrayList<View>();
	private final List<IntersAdSetting> mIntersAdSettings = new ArrayList<IntersAdSetting>();
	private AlertDialog mIntersAdDialog;

	private static class IntersAdSetting {
		String app_id;
		int frequency;
		int max;
		String intersad_button_name;
		String cancel_button_name;
		String custom_button_name;
		int calls;
		int shown;
	}

	public AdfurikunUnityLayout(Context context) {
		super(context);
	}

	private static void log(String name, Object... args) {
		Log.d(TAG, name + "(" + TextUtils.join(", ", args) + ")");
	}

	public void setAdfurikunTestMode(int test_mode) {
		log("setAdfurikunTestMode", test_mode);
	}

	public void onPause() {
		log("onPause");
	}

	public void onResume() {
		log("onResume");
	}

	public void onDestroy() {
		log("onDestroy");
		removeAllViews();
		mBannerAds.clear();
		mCustomSizeAds.clear();
		mIntersAdSettings.clear();
	}

	private View addPlaceholder(int color, FrameLayout.LayoutParams params, boolean visible) {
		View view = new View(getContext());
		view.setBackgroundColor(color);
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
		addView(view, params);
		return view;
	}

	private static void setVisibility(List<View> ads, int index, int visibility) {
		if (index >= 0 && index < ads.size()) {
			ads.get(index).setVisibility(visibility);
		}
	}

	public void addBannerAd(String app_key, int position, int transition_type, boolean visible) {
		log("addBannerAd", app_key, position, transition_type, visible);
		int height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		mBannerAds.add(addPlaceholder(BANNER_COLOR, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.TOP), visible));
	}

	public void showBannerAd(int index) {
		log("showBannerAd", index);
		setVisibility(mBannerAds, index, View.VISIBLE);
	}

	public void hideBannerAd(int index) {
		log("hideBannerAd", index);
		setVisibility(mBannerAds, index, View.GONE);
	}

	public void stopBannerAd(int index) {
		log("stopBannerAd", index);
	}

	public void restartBannerAd(int index) {
		log("restartBannerAd", index);
	}

	public void nextBannerAd(int index) {
		log("nextBannerAd", index);
	}

	public void addCustomSizeAd(String app_key, float x, float y, float width, float height, int transition_type, boolean visible) {
		log("addCustomSizeAd", app_key, x, y, width, height, transition_type, visible);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int)width, (int)height, Gravity.TOP | Gravity.LEFT);
		params.leftMargin = (int)x;
		params.topMargin = (int)y;
		mCustomSizeAds.add(addPlaceholder(CUSTOM_SIZE_COLOR, params, visible));
	}

	public void showCustomSizeAd(int index) {
		log("showCustomSizeAd", index);
		setVisibility(mCustomSizeAds, index, View.VISIBLE);
	}

	public void hideCustomSizeAd(int index) {
		log("hideCustomSizeAd", index);
		setVisibility(mCustomSizeAds, index, View.GONE);
	}

	public void stopCustomSizeAd(int index) {
		log("stopCustomSizeAd", index);
	}

	public void restartCustomSizeAd(int index) {
		log("restartCustomSizeAd", index);
	}

	public void nextCustomSizeAd(int index) {
		log("nextCustomSizeAd", index);
	}

	public void addIntersAdSetting(String app_id, int frequency, int max, String intersad_button_name, String cancel_button_name, String custom_button_name) {
		log("addIntersAdSetting", app_id, frequency, max, intersad_button_name, cancel_button_name, custom_button_name);
		IntersAdSetting setting = new IntersAdSetting();
		setting.app_id = app_id;
		setting.frequency = frequency;
		setting.max = max;
		setting.intersad_button_name = intersad_button_name;
		setting.cancel_button_name = cancel_button_name;
		setting.custom_button_name = custom_button_name;
		mIntersAdSettings.add(setting);
	}

	public void showIntersAd(final int index, final OnAdfurikunIntersAdFinishListener listener) {
		log("showIntersAd", index, listener);
		if (index < 0 || index >= mIntersAdSettings.size()) {
			listener.onAdfurikunIntersAdError(index, ERR_NO_SETTING);
			return;
		}
		IntersAdSetting setting = mIntersAdSettings.get(index);
		setting.calls++;
		if (setting.max > 0 && setting.shown >= setting.max) {
			listener.onAdfurikunIntersAdMaxEnd(index);
		} else if (setting.frequency > 1 && setting.calls % setting.frequency != 0) {
			listener.onAdfurikunIntersAdSkip(index);
		} else {
			setting.shown++;
			DialogInterface.OnClickListener close = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					listener.onAdfurikunIntersAdClose(index);
				}
			};
			mIntersAdDialog = new AlertDialog.Builder(getContext())
					.setTitle(setting.app_id)
					.setPositiveButton(setting.intersad_button_name, close)
					.setNegativeButton(setting.cancel_button_name, close)
					.setNeutralButton(setting.custom_button_name, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							listener.onAdfurikunIntersAdCustomClose(index);
						}
					})
					.show();
		}
	}

	public void cancelIntersAd() {
		log("cancelIntersAd");
		if (mIntersAdDialog != null && mIntersAdDialog.isShowing()) {
			mIntersAdDialog.dismiss();
		}
	}

}
