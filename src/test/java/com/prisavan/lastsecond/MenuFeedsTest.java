/*
 * Checks the menu buttons that open feeds. A served feed opens in FeedTabActivity, a stored copy
 * is used when nothing is served, and a newer served feed replaces it. With no connection and
 * nothing stored, the Wi-Fi settings are offered, and an unusable download shows the failure
 * toast.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MenuFeedsTest extends AppTestCase {

	/**
	 * Clicks on a freshly launched menu and runs the download the click starts.
	 */
	private MainMenuActivity click(int button) {
		MainMenuActivity menu = launch();
		menu.findViewById(button).performClick();
		runTasks();
		return menu;
	}

	@Test
	public void newsOpensTheServedFeedThenItsStoredCopy() throws Exception {
		assertEquals(Arrays.asList("آغاز فروش تورهای نوروزی", "پروازهای تازه به استانبول", "تمدید اعتبار ویزای گروهی"),
				openedFeed(click(R.id.ImgBtnR2C3), 0));
		// Leaves nothing at the news address, so the second open can only show what the first one
		// stored.
		serveOnly("none", "");
		assertEquals(3, openedFeed(click(R.id.ImgBtnR2C3), 0).size());
	}

	@Test
	public void specialToursDownloadAgainWhenOnline() throws Exception {
		assertEquals(2, openedFeed(click(R.id.ImgBtnR1C3), 0).size());
		serveOnly("www.feeds.example/rssAndroid.php?sn=specialTours",
				"<rss version=\"2.0\"><channel><title>ویژه</title><item><title>تازه</title></item></channel></rss>");
		assertEquals(Arrays.asList("تازه"), openedFeed(click(R.id.ImgBtnR1C3), 0));
	}

	@Test
	public void offlineWithNothingStoredOffersWifiSettings() {
		offline();
		MainMenuActivity menu = click(R.id.ImgBtnR2C1);
		assertFalse(menu.isFinishing());
		AlertDialog dialog = noInternetDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());

		// Same menu button again, this time leaving the dialog with its negative button.
		click(R.id.ImgBtnR2C1);
		dialog = noInternetDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runTasks();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void failedDownloadShowsTheErrorToast() throws Exception {
		// The body is well formed but not RSS, so FeedHandler throws FeedException.
		serveOnly("www.feeds.example/rssNews.php?format=xml", "<html><body>خطای سرور</body></html>");
		assertFalse(click(R.id.ImgBtnR2C3).isFinishing());
		assertEquals("دریافت اطلاعات موفقیت آمیز نبود", ShadowToast.getTextOfLatestToast());
		// Clears the first toast so the next assertion sees only the second button's toast.
		ShadowToast.reset();
		assertFalse(click(R.id.ImgBtnR2C1).isFinishing());
		assertEquals("دریافت اطلاعات موفقیت آمیز نبود", ShadowToast.getTextOfLatestToast());
	}
}
