/*
 * Drives the static AdfurikunController bridge under Robolectric against a real Activity. Each
 * test checks three outputs: the overlay found among the content view's children, the latest
 * AlertDialog, and the Log lines written by the stub layout and the stub UnityPlayer. Work posted
 * to the main looper runs only in idle(), so tests call idle() before asserting on it.
 */
package jp.tjkapp.adfurikunsdk.unity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jp.tjkapp.adfurikunsdk.AdfurikunUnityLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdfurikunControllerTest {

	private Activity mActivity;
	private ViewGroup mContent;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		mContent = mActivity.findViewById(android.R.id.content);
	}

	private static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/**
	 * Robolectric's paused main looper keeps posted work pending until this runs every queued
	 * task.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * An AlertDialog hands a button press to its listener through a handler message, so the looper
	 * is idled before the logs are read.
	 */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/**
	 * Returns the single overlay among the content's children, or null if none was added yet. A
	 * second overlay fails the test, which is how repeated calls are shown to reuse one layout.
	 */
	private AdfurikunUnityLayout layout() {
		AdfurikunUnityLayout found = null;
		for (int i = 0; i < mContent.getChildCount(); i++) {
			if (mContent.getChildAt(i) instanceof AdfurikunUnityLayout) {
				assertNull("only one layout", found);
				found = (AdfurikunUnityLayout)mContent.getChildAt(i);
			}
		}
		return found;
	}

	@Test
	public void initializeTwiceLaysOneTaggedLayoutOverTheContent() {
		View game = new View(mActivity);
		mActivity.setContentView(game);
		AdfurikunController.adfurikunInitialize(mActivity, 1);
		AdfurikunController.adfurikunInitialize(mActivity, 1);
		AdfurikunUnityLayout layout = layout();
		assertEquals("AdfurikunUnityLayout", layout.getTag());
		assertSame(game, mContent.getChildAt(0));
		assertSame(layout, mContent.getChildAt(1));
		// There is one entry per call, so index 1 is the test mode logged by the second call. With
		// the only-one check in layout(), this shows the second call reached the same overlay.
		assertEquals("setAdfurikunTestMode(1)", logs("AdfurikunUnityLayout").get(1));
	}

	@Test
	public void aTaggedViewOfAnotherTypeIsPassedOver() {
		View other = new View(mActivity);
		// The view carries the overlay's tag but is a plain View. A real layout must still be
		// added, so the tag alone is not enough to pick the overlay.
		other.setTag("AdfurikunUnityLayout");
		mActivity.setContentView(other);
		AdfurikunController.adfurikunInitialize(mActivity, 0);
		assertNotNull(layout());
	}

	@Test
	public void pauseResumeAndDestroyReachTheLayout() {
		// No initialize comes first, yet the log starts with onPause(). The overlay is therefore
		// there for the first call, and true maps to onPause, false to onResume.
		AdfurikunController.onPause(mActivity, true);
		AdfurikunController.onPause(mActivity, false);
		AdfurikunController.addBannerAd(mActivity, "key", 0, 0, true);
		AdfurikunController.onDestroy(mActivity);
		assertEquals(Arrays.asList("onPause()", "onResume()"), logs("AdfurikunUnityLayout").subList(0, 2));
		assertEquals(0, layout().getChildCount());
	}

	@Test
	public void aCallFromAnotherThreadWaitsForTheMainLooper() throws InterruptedException {
		Thread unity = new Thread(new Runnable() {
			@Override
			public void run() {
				AdfurikunController.adfurikunInitialize(mActivity, 1);
			}
		});
		unity.start();
		// join() only proves the call returned. The layout must still be absent because the work
		// went to the main looper, and it appears once idle() runs it.
		unity.join();
		assertNull(layout());
		idle();
		assertNotNull(layout());
	}

	@Test
	public void bannersAreShownAndHiddenByIndex() {
		AdfurikunController.addBannerAd(mActivity, "key0", 0, 0, true);
		AdfurikunController.addBannerAd(mActivity, "key1", 0, 0, false);
		ViewGroup layout = layout();
		assertEquals(View.VISIBLE, layout.getChildAt(0).getVisibility());
		assertEquals(View.GONE, layout.getChildAt(1).getVisibility());
		AdfurikunController.hideBannerAd(mActivity, 0);
		AdfurikunController.showBannerAd(mActivity, 1);
		// Index 2 is past the two banners and -1 is negative. Both calls must pass without an
		// exception and change nothing.
		AdfurikunController.showBannerAd(mActivity, 2);
		AdfurikunController.hideBannerAd(mActivity, -1);
		assertEquals(View.GONE, layout.getChildAt(0).getVisibility());
		assertEquals(View.VISIBLE, layout.getChildAt(1).getVisibility());
	}

	@Test
	public void customSizeAdsHaveTheirBoundsAndTheirOwnIndex() {
		AdfurikunController.addBannerAd(mActivity, "banner", 0, 0, true);
		AdfurikunController.addCustomSizeAd(mActivity, "custom", 10, 20, 100, 50, 0, true);
		// Runs the pending layout pass so the placeholder has bounds. Its x and y become left and
		// top margins, giving left 10 and top 20.
		idle();
		ViewGroup layout = layout();
		View banner = layout.getChildAt(0);
		View custom = layout.getChildAt(1);
		assertEquals(10, custom.getLeft());
		assertEquals(20, custom.getTop());
		assertEquals(100, custom.getWidth());
		assertEquals(50, custom.getHeight());
		// Custom-size ads are numbered apart from banners: index 0 is this ad even though it is
		// the layout's second child.
		AdfurikunController.hideCustomSizeAd(mActivity, 0);
		assertEquals(View.GONE, custom.getVisibility());
		assertEquals(View.VISIBLE, banner.getVisibility());
		AdfurikunController.showCustomSizeAd(mActivity, 0);
		assertEquals(View.VISIBLE, custom.getVisibility());
	}

	@Test
	public void intersAdClosesAndEndsAtItsMax() {
		// With frequency 1 and max 2, calls 1 and 2 show the dialog, raising the shown count to 1
		// and then 2. Call 3 finds shown 2 >= max 2 and reports MaxEnd.
		AdfurikunController.addIntersAdSetting(mActivity, "inters", 1, 2, "Open", "Cancel", "More");
		AdfurikunController.showIntersAd(mActivity, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("inters", shadowOf(dialog).getTitle().toString());
		assertEquals("Open", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertEquals("Cancel", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
		assertEquals("More", dialog.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		AdfurikunController.showIntersAd(mActivity, 0);
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		AdfurikunController.showIntersAd(mActivity, 0);
		assertEquals(Arrays.asList("AdfurikunUtility.IntersAdClose(\"0\")", "AdfurikunUtility.IntersAdCustomClose(\"0\")",
				"AdfurikunUtility.IntersAdMaxEnd(\"0\")"), logs("UnityPlayer"));
	}

	@Test
	public void intersAdSkipsByFrequencyAndReportsAMissingSetting() {
		// With frequency 2, call 1 gives 1 % 2 = 1 and is skipped with no dialog, while call 2
		// gives 0 and shows. Max 0 sets no cap.
		AdfurikunController.addIntersAdSetting(mActivity, "inters", 2, 0, "Open", "Cancel", "");
		AdfurikunController.showIntersAd(mActivity, 0);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AdfurikunController.showIntersAd(mActivity, 0);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Only setting 0 exists, so index 3 is an error. Unity receives the index 3, not the error
		// code.
		AdfurikunController.showIntersAd(mActivity, 3);
		assertEquals(Arrays.asList("AdfurikunUtility.IntersAdSkip(\"0\")", "AdfurikunUtility.IntersAdError(\"3\")"), logs("UnityPlayer"));
	}

	@Test
	public void cancelIntersAdDismissesTheDialogSilently() {
		AdfurikunController.addIntersAdSetting(mActivity, "inters", 1, 0, "Open", "Cancel", "More");
		AdfurikunController.showIntersAd(mActivity, 0);
		AdfurikunController.cancelIntersAd(mActivity);
		idle();
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(logs("UnityPlayer").isEmpty());
	}

	@Test
	public void wallAdReportsAnErrorBeforeItsSettingThenClosesAfterIt() {
		// Before any wall setting, no dialog opens and Unity gets WallAdError with an empty
		// message.
		AdfurikunController.showWallAd(mActivity);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		AdfurikunController.initializeWallAdSetting(mActivity, "wall", 1);
		AdfurikunController.showWallAd(mActivity);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("wall", shadowOf(dialog).getTitle().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList("AdfurikunUtility.WallAdError(\"\")", "AdfurikunUtility.WallAdClose(\"\")"), logs("UnityPlayer"));
	}

}
