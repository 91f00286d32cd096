/*
 * Lists the items of one stored feed, chosen by the _id extra, with the title over the description
 * in each row. On back it starts the screen chosen by ReturnPageType and finishes. The
 * DbFeedAdapter stays open for the activity's life because the list's cursor reads from it, and
 * onDestroy closes it.
 */
package com.prisavan.lastsecond;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.prisavan.lastsecond.storage.DbFeedAdapter;

/** Lists a stored feed's items; back returns to the screen that ReturnPageType names. */
public class FeedTabActivity extends Activity {

	private int ReturnPageType = 0;
	private DbFeedAdapter mDbFeedAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);

		Bundle extras = getIntent().getExtras();
		// Without extras this stays -1, which no AUTOINCREMENT id matches, so the list is empty.
		Long feedId = -1L;
		if (extras != null) {
			feedId = extras.getLong("_id");
			ReturnPageType = extras.getInt("ReturnPageType");
		}

		mDbFeedAdapter = new DbFeedAdapter(this).open();
		ListView feedList = (ListView) findViewById(R.id.feedlist);
		// SimpleCursorAdapter needs an _id column, which getItems selects; flag 0 means no
		// automatic requery.
		feedList.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2,
				mDbFeedAdapter.getItems(feedId), new String[] { "title", "description" },
				new int[] { android.R.id.text1, android.R.id.text2 }, 0));
	}

	@Override
	protected void onDestroy() {
		mDbFeedAdapter.close();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Class<?> returnPage = MainMenuActivity.class;
			// Any value other than 1 or 2, including the default 0, returns to MainMenuActivity.
			if (ReturnPageType == 1) {
				returnPage = CountryToursListActivity.class;
			} else if (ReturnPageType == 2) {
				returnPage = LastToursAreaActivity.class;
			}
			startActivity(new Intent(getApplicationContext(), returnPage));
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
