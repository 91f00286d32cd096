/*
 * Walks the tourism guide screens as a user does, starting from the menu's guide button. Foreign
 * areas lead through a city list and a topic list to a text, while the domestic area goes straight
 * to a text. Back keys rebuild the previous screen. The last test checks the string arrays the
 * lists are named by, so every list that can be reached has its resources.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;

public class GuidesTest extends AppTestCase {

	private TourismGuidancesListActivity openGuides() {
		return openFromMenu(R.id.ImgBtnR2C2, TourismGuidancesListActivity.class);
	}

	/**
	 * Clicks the row, with position used as both position and id, then builds the activity the
	 * click started.
	 */
	private <T extends Activity> T tap(Activity screen, int position, Class<T> type) {
		list(screen).performItemClick(null, position, position);
		return next(screen, type);
	}

	private static String text(Activity view) {
		return ((TextView) view.findViewById(R.id.tvDefaultText)).getText().toString();
	}

	private static void back(Activity screen) {
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void foreignAreaOpensItsCitiesThenACitysTopicsThenTheText() {
		TourismGuidancesListActivity guides = openGuides();
		View row = list(guides).getAdapter().getView(0, null, list(guides));
		assertEquals("ترکیه", ((TextView) row.findViewById(R.id.list_content)).getText().toString());
		assertNotNull(((ImageView) row.findViewById(R.id.icon_img)).getDrawable());

		// The same cities activity class shows the topics one level down.
		TourismGuidancesCitiesListActivity cities = tap(guides, 0, TourismGuidancesCitiesListActivity.class);
		assertEquals("بدروم", list(cities).getItemAtPosition(3));
		TourismGuidancesCitiesListActivity topics = tap(cities, 3, TourismGuidancesCitiesListActivity.class);
		assertEquals("دیدنی‌ها", list(topics).getItemAtPosition(1));
		TourismGuidancesViewActivity view = tap(topics, 1, TourismGuidancesViewActivity.class);
		assertTrue(text(view).startsWith("قلعه سن پیتر"));
		back(view);
		assertTrue(view.isFinishing());
	}

	@Test
	public void domesticAreaOpensItsTextDirectly() {
		TourismGuidancesListActivity guides = openGuides();
		((Spinner) guides.findViewById(R.id.spnArea)).setSelection(1);
		runTasks();
		assertEquals("شیراز", list(guides).getItemAtPosition(1));
		TourismGuidancesViewActivity view = tap(guides, 1, TourismGuidancesViewActivity.class);
		assertTrue(text(view).contains("حافظ"));
	}

	@Test
	public void backFromTopicsRebuildsTheCitiesAndBackFromThemTheAreaList() {
		TourismGuidancesCitiesListActivity cities = tap(openGuides(), 1, TourismGuidancesCitiesListActivity.class);
		TourismGuidancesCitiesListActivity topics = tap(cities, 2, TourismGuidancesCitiesListActivity.class);
		back(topics);
		// Back from topics starts a new cities list rather than returning to the old one.
		cities = next(topics, TourismGuidancesCitiesListActivity.class);
		assertEquals("بانکوک", list(cities).getItemAtPosition(0));
		cities.findViewById(R.id.btnBack).performClick();
		TourismGuidancesListActivity guides = next(cities, TourismGuidancesListActivity.class);
		// The area list opens again on position 0, the default area set used by the foreign test.
		assertEquals(0, ((Spinner) guides.findViewById(R.id.spnArea)).getSelectedItemPosition());
		assertEquals("تایلند", list(guides).getItemAtPosition(1));
		back(guides);
		next(guides, MainMenuActivity.class);
	}

	@Test
	public void everyArrayTheListsCanNameExistsWithATextForEachTopic() {
		TourismGuidancesListActivity guides = openGuides();
		Resources res = guides.getResources();
		// Each externals_img entry names an area array whose length is the city count. For each
		// city i, the area_i and area_i_sublist arrays must have equal lengths.
		for (String area : guides.externals_img) {
			int cities = res.getStringArray(array(guides, area)).length;
			for (int i = 0; i < cities; i++) {
				assertEquals(res.getStringArray(array(guides, area + "_" + i)).length,
						res.getStringArray(array(guides, area + "_" + i + "_sublist")).length);
			}
		}
		for (int i = 0; i < guides.internals_img.length; i++) {
			// Domestic arrays use the entry's own index i in the name, and none may be empty.
			assertTrue(res.getStringArray(array(guides, guides.internals_img[i] + "_" + i + "_sublist")).length > 0);
		}
	}

	private static int array(Activity screen, String name) {
		// getIdentifier returns 0 when no array has that name; the assertion message is the name
		// that failed.
		int id = screen.getResources().getIdentifier("tourism_guidances_sublist_" + name, "array", screen.getPackageName());
		assertNotEquals(name, 0, id);
		return id;
	}
}
