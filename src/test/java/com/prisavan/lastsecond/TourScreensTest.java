/*
 * Robolectric tests that open tour screens from the main menu, tap rows and check the feed titles
 * each tap opens, or the no-internet dialog and failure toast shown instead.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

public class TourScreensTest extends AppTestCase {

	/**
	 * Passes a null view and reuses the position as the row id; the tasks run here so callers can
	 * assert on what the tap loaded.
	 */
	private void tap(ListView list, int position) {
		list.performItemClick(null, position, position);
		runTasks();
	}

	@Test
	public void lastSecondRowRefreshesItsFeedOnlineAndUsesTheStoredOneOffline() {
		LastToursAreaActivity area = openFromMenu(R.id.ImgBtnR1C2, LastToursAreaActivity.class);
		tap(list(area), 1);
		assertEquals(Arrays.asList("آنتالیا، پرواز پس‌فردا", "پوکت، پرواز جمعه"), openedFeed(area, 2));

		// Offline, the same row still opens a two-item feed, the one seen online; row 0, never
		// opened online, gets the dialog instead.
		offline();
		area = openFromMenu(R.id.ImgBtnR1C2, LastToursAreaActivity.class);
		tap(list(area), 1);
		assertEquals(2, openedFeed(area, 2).size());
		area = openFromMenu(R.id.ImgBtnR1C2, LastToursAreaActivity.class);
		tap(list(area), 0);
		noInternetDialog();
	}

	@Test
	public void countryListOpensACountrysFeed() {
		CountryToursListActivity countries = openFromMenu(R.id.ImgBtnR1C1, CountryToursListActivity.class);
		ListView list = (ListView) countries.findViewById(R.id.lvCountries);
		assertEquals(3, list.getCount());
		// Builds the first row with no view to reuse and reads its list_content text.
		assertEquals("ترکیه", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.list_content)).getText());
		tap(list, 2);
		assertEquals(Arrays.asList("دبی، چهار شب", "ابوظبی، سه شب"), openedFeed(countries, 1));
	}

	@Test
	public void countryListOfflineWithNothingStoredShowsTheDialogAndSoDoesRefresh() {
		offline();
		CountryToursListActivity countries = openFromMenu(R.id.ImgBtnR1C1, CountryToursListActivity.class);
		assertEquals(0, ((ListView) countries.findViewById(R.id.lvCountries)).getCount());
		noInternetDialog().dismiss();
		countries.findViewById(R.id.btnRefresh).performClick();
		noInternetDialog();
	}

	@Test
	public void countryListRefreshReloadsItAndFailedDownloadsShowTheToast() throws Exception {
		// Points the proxy at the tmp folder, so every address without a file there gets 404 and
		// the first load shows the failure toast.
		StubServer.serve(tmp.getRoot());
		CountryToursListActivity countries = openFromMenu(R.id.ImgBtnR1C1, CountryToursListActivity.class);
		assertEquals("دریافت اطلاعات موفقیت آمیز نبود", ShadowToast.getTextOfLatestToast());
		// The key is the host followed by the path, which is how StubServer finds files; the
		// single item links to a feed that is never served.
		serveOnly("tours.example/app-store/src/lastsecond/res/_country_tours_list.xml", "<rss version=\"2.0\"><channel>"
				+ "<title>کشورها</title><item><title>قبرس</title><link>http://tours.example/cyprus.xml</link></item></channel></rss>");
		countries.findViewById(R.id.btnRefresh).performClick();
		runTasks();
		ListView list = (ListView) countries.findViewById(R.id.lvCountries);
		assertEquals(1, list.getCount());

		tap(list, 0);
		// One toast comes from the first load and one from the unserved cyprus feed; that failure
		// shows no dialog and leaves the screen open.
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(countries.isFinishing());
	}
}
