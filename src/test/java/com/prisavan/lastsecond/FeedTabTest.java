/*
 * Starts FeedTabActivity directly on a stored two-item feed once for each ReturnPageType value.
 * Each pass checks one row's title and description, then checks that back finishes the tab and
 * starts the screen for that value.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prisavan.lastsecond.storage.DbFeedAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class FeedTabTest extends AppTestCase {

	@Test
	public void listsStoredItemsAndGoesBackWhereReturnPageTypeSays() throws Exception {
		Long id = new DbFeedAdapter(RuntimeEnvironment.getApplication()).open()
				.addFeed(FeedStoreTest.feed("http://a.example/rss", 2));
		// The index matches ReturnPageType: 0 for the menu, 1 for country tours, 2 for the last
		// tours area.
		Class<?>[] returnPages = { MainMenuActivity.class, CountryToursListActivity.class, LastToursAreaActivity.class };
		for (int type = 0; type < returnPages.length; type++) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedTabActivity.class);
			intent.putExtra("_id", id);
			intent.putExtra("ReturnPageType", type);
			// A fresh activity is built on each pass, because back finishes the previous one.
			FeedTabActivity tab = Robolectric.buildActivity(FeedTabActivity.class, intent).setup().get();
			ListView list = (ListView) tab.findViewById(R.id.feedlist);
			assertEquals(2, list.getCount());
			// Row 1 is the second item, showing t1 over d1.
			View row = list.getAdapter().getView(1, null, list);
			assertEquals("t1", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
			assertEquals("d1", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

			tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(tab.isFinishing());
			// getNextStartedActivity also consumes the intent, so each pass reads only its own.
			assertEquals(returnPages[type].getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
