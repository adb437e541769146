/*
 * Bridges calls from Unity to the ad SDK on Android. Each public method posts a Runnable to the
 * activity's UI thread. Layout-based methods then find or create one full-screen
 * AdfurikunUnityLayout, identified by a tag in the window's decor view, and pass their arguments
 * to it unchanged. Wall ad methods call AdfurikunWallAd statically instead. Two static listeners
 * send interstitial and wall ad events back to a Unity object named "AdfurikunUtility" through
 * UnitySendMessage. Every layout method passes create=true, so whichever of them runs first
 * attaches the layout, and later calls reuse it.
 */
package jp.tjkapp.adfurikunsdk.unity;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import jp.tjkapp.adfurikunsdk.AdfurikunUnityLayout;
import jp.tjkapp.adfurikunsdk.AdfurikunWallAd;
import jp.tjkapp.adfurikunsdk.OnAdfurikunIntersAdFinishListener;
import jp.tjkapp.adfurikunsdk.OnAdfurikunWallAdFinishListener;

public class AdfurikunController {

	/**
	 * The lookup and the creation both use this tag. If the two stopped matching, each call would
	 * fail to find the existing layout and would attach another one.
	 */
	private static final String ADFURIKUN_ROOT = "AdfurikunUnityLayout";

	/**
	 * Sets the layout's test mode. Because it asks for creation, it also attaches the layout if
	 * none is present yet.
	 */
	public static void adfurikunInitialize(final Activity activity, final int test_mode) {
		// Views may only be touched on the UI thread. runOnUiThread runs the Runnable at once when
		// already on that thread and otherwise queues it, so in that case this method returns
		// before the layout has been changed.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.setAdfurikunTestMode(test_mode);
				}
			}
		});
	}

	// Finds the shared ad layout in the window, optionally creating and attaching it
	private static AdfurikunUnityLayout getAdfurikunUnityLayout(Activity activity, boolean create) {
		AdfurikunUnityLayout ad_root = null;
		// findViewWithTag searches the whole decor view tree, so a layout added by any earlier
		// call is found again here.
		View view = activity.getWindow().getDecorView().findViewWithTag(ADFURIKUN_ROOT);
		// The type check keeps an unrelated view that carries the same tag from being cast. Such a
		// view is treated as not found.
		if (view != null && view instanceof AdfurikunUnityLayout) {
			ad_root = (AdfurikunUnityLayout)view;
		} else {
			if (create) {
				// MATCH_PARENT in both directions makes the layout cover the whole content area.
				// The ads placed inside it can then be positioned anywhere over the game view.
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
				ad_root = new AdfurikunUnityLayout(activity);
				ad_root.setTag(ADFURIKUN_ROOT);
				// addContentView adds the layout on top of the views already in the window instead
				// of replacing them, so the Unity view stays underneath.
				activity.addContentView(ad_root, params);
			}
		}
		// Null is returned only when nothing matching was found and create is false.
		return ad_root;
	}

	/**
	 * One entry point covers both directions of the lifecycle: pause=true forwards onPause, and
	 * pause=false forwards onResume.
	 */
	public static void onPause(final Activity activity, final boolean pause) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					if (pause) {
						ad_root.onPause();
					} else {
						ad_root.onResume();
					}
				}
			}
		});
	}

	/**
	 * The layout is looked up with create=true here as in the other methods, so it is fetched or
	 * attached before onDestroy is forwarded.
	 */
	public static void onDestroy(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.onDestroy();
				}
			}
		});
	}

	/**
	 * position and transition_type are handed over as plain ints, and their meaning is defined by
	 * the layout. Later banner calls refer to banners by an index that the layout also interprets.
	 */
	public static void addBannerAd(final Activity activity, final String app_key, final int position, final int transition_type, final boolean visible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.addBannerAd(app_key, position, transition_type, visible);
				}
			}
		});
	}

	/**
	 * The index is passed through unchanged. Checking its range, if any, is left to the layout.
	 */
	public static void showBannerAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.showBannerAd(index);
				}
			}
		});
	}

	public static void hideBannerAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.hideBannerAd(index);
				}
			}
		});
	}

	public static void stopBannerAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.stopBannerAd(index);
				}
			}
		});
	}

	public static void restartBannerAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.restartBannerAd(index);
				}
			}
		});
	}

	public static void nextBannerAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.nextBannerAd(index);
				}
			}
		});
	}

	/**
	 * The position and size floats are forwarded unchanged, and the layout decides their units.
	 * visible chooses whether the ad appears as soon as it is added.
	 */
	public static void addCustomSizeAd(final Activity activity, final String app_key, final float x, final float y, final float width, final float height, final int transition_type, final boolean visible) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.addCustomSizeAd(app_key, x, y, width, height, transition_type, visible);
				}
			}
		});
	}

	public static void showCustomSizeAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.showCustomSizeAd(index);
				}
			}
		});
	}

	public static void hideCustomSizeAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.hideCustomSizeAd(index);
				}
			}
		});
	}

	public static void stopCustomSizeAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.stopCustomSizeAd(index);
				}
			}
		});
	}

	public static void restartCustomSizeAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.restartCustomSizeAd(index);
				}
			}
		});
	}

	public static void nextCustomSizeAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.nextCustomSizeAd(index);
				}
			}
		});
	}

	/**
	 * Stores interstitial settings in the layout. Frequency, max and the three button labels are
	 * passed as given, and showIntersAd later selects these settings by index.
	 */
	public static void addIntersAdSetting(final Activity activity, final String app_id, final int frequency, final int max, final String intersad_button_name, final String cancel_button_name, final String custom_button_name) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.addIntersAdSetting(app_id, frequency, max, intersad_button_name, cancel_button_name, custom_button_name);
				}
			}
		});
	}

	/**
	 * Passes the shared static listener, so skip, close, error and limit events for this index
	 * come back to Unity as messages.
	 */
	public static void showIntersAd(final Activity activity, final int index) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.showIntersAd(index, sOnAdfurikunIntersAdFinishListener);
				}
			}
		});
	}

	/**
	 * Takes no index: the cancel goes to the layout as a single call.
	 */
	public static void cancelIntersAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunUnityLayout ad_root = getAdfurikunUnityLayout(activity, true);
				if (ad_root != null) {
					ad_root.cancelIntersAd();
				}
			}
		});
	}

	/**
	 * Wall ads bypass the layout. The setting is initialized with the app id first, and only then
	 * is the theme applied, in that order, on the UI thread.
	 */
	public static void initializeWallAdSetting(final Activity activity, final String app_id, final int theme) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunWallAd.initializeWallAdSetting(activity, app_id);
				AdfurikunWallAd.setWallAdTheme(activity, theme);
			}
		});
	}

	/**
	 * Results arrive through the static wall listener, which turns them into Unity messages.
	 */
	public static void showWallAd(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AdfurikunWallAd.showWallAd(activity, sOnAdfurikunWallAdFinishListener);
			}
		});
	}

	// Forwards interstitial ad events to the Unity "AdfurikunUtility" object
	private static OnAdfurikunIntersAdFinishListener sOnAdfurikunIntersAdFinishListener = new OnAdfurikunIntersAdFinishListener() {
		@Override
		public void onAdfurikunIntersAdError(int index, int err) {
			// UnitySendMessage carries a single string, so the index is sent in decimal form:
			// index 3 arrives in Unity as "3". The error code is not included in the message.
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "IntersAdError", Integer.toString(index));
			switch(err) {
			default:
				break;
			}
		}
		@Override
		public void onAdfurikunIntersAdSkip(int index) {
			// Each event type maps to its own Unity method name. The Unity side tells events apart
			// by that name and tells ads apart by the index string.
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "IntersAdSkip", Integer.toString(index));
		}
		@Override
		public void onAdfurikunIntersAdClose(int index) {
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "IntersAdClose", Integer.toString(index));
		}
		@Override
		public void onAdfurikunIntersAdMaxEnd(int index) {
			// Sent with the interstitial's index when the layout reports that its max limit has
			// been reached.
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "IntersAdMaxEnd", Integer.toString(index));
		}
		@Override
		public void onAdfurikunIntersAdCustomClose(int index) {
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "IntersAdCustomClose", Integer.toString(index));
		}
	};

	// Forwards wall ad events to the Unity "AdfurikunUtility" object
	private static OnAdfurikunWallAdFinishListener sOnAdfurikunWallAdFinishListener = new OnAdfurikunWallAdFinishListener() {
		@Override
		public void onAdfurikunWallAdError(int err) {
			// Wall events have no index, so an empty string goes as the message argument. The err
			// value is not forwarded, and Unity learns only that an error happened.
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "WallAdError", "");
		}
		@Override
		public void onAdfurikunWallAdClose() {
			// Lets the Unity side resume once the wall ad has been closed.
			UnityPlayer.UnitySendMessage("AdfurikunUtility", "WallAdClose", "");
		}
	};

}
