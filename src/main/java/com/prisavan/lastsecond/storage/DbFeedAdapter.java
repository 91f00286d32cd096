/*
 * Keeps downloaded feeds in two SQLite tables, feeds and items, joined by items.feed_id, behind a
 * helper that creates them on first open. Callers must call open before any query and close when
 * done. addFeed stores a whole Feed at once, hasThisFeed finds it again by address, and getItems
 * feeds a list cursor. getCats pages through titles while remembering the matching links for later
 * getLink calls.
 */
package com.prisavan.lastsecond.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisavan.lastsecond.common.Feed;
import com.prisavan.lastsecond.common.Item;

import java.util.ArrayList;

/** SQLite store of the downloaded feeds and their items. */
public class DbFeedAdapter {

	private static final String DATABASE_NAME = "lastsecond.db";
	private static final int DATABASE_VERSION = 1;

	private final DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/** The links of the rows that getCats last gave, by position. */
	private ArrayList<String> mLinks = new ArrayList<String>();

	private static class DatabaseHelper extends SQLiteOpenHelper {
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Row ids come from AUTOINCREMENT, so they start at 1, and ORDER BY _id gives
			// insertion order, which is feed order.
			db.execSQL("CREATE TABLE feeds (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT NOT NULL, title TEXT)");
			db.execSQL("CREATE TABLE items (_id INTEGER PRIMARY KEY AUTOINCREMENT, feed_id INTEGER NOT NULL,"
					+ " title TEXT, link TEXT, description TEXT, pubdate TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public DbFeedAdapter(Context ctx) {
		mDbHelper = new DatabaseHelper(ctx);
	}

	public DbFeedAdapter open() {
		// Assigns mDb, which every query method uses, so calling them before open throws
		// NullPointerException.
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/** The id of the stored feed downloaded from url, or -1. */
	public Long hasThisFeed(String url) {
		Cursor c = mDb.rawQuery("SELECT _id FROM feeds WHERE url = ?", new String[] { url });
		try {
			// With several rows for one address, the first row returned wins; -1L is boxed for
			// callers that compare with -1.
			return c.moveToFirst() ? c.getLong(0) : -1L;
		} finally {
			c.close();
		}
	}

	public long addFeed(Feed feed) {
		// The transaction makes the feed and its items land together. insertOrThrow throws on
		// failure, and endTransaction without setTransactionSuccessful rolls back every row
		// inserted so far.
		mDb.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("url", feed.url.toString());
			values.put("title", feed.title);
			long feedId = mDb.insertOrThrow("feeds", null, values);
			for (Item item : feed.items) {
				values = new ContentValues();
				values.put("feed_id", feedId);
				values.put("title", item.title);
				values.put("link", item.link);
				values.put("description", item.description);
				values.put("pubdate", item.pubdate);
				mDb.insertOrThrow("items", null, values);
			}
			mDb.setTransactionSuccessful();
			return feedId;
		} finally {
			mDb.endTransaction();
		}
	}

	/** Drops the feed with its items. */
	public void removeFeed(Long feedId) {
		String[] args = new String[] { String.valueOf(feedId) };
		// Items are deleted by feed_id, then the feed row by _id, both with the same argument
		// array.
		mDb.delete("items", "feed_id = ?", args);
		mDb.delete("feeds", "_id = ?", args);
	}

	/** The feed's items (_id, title, description), in feed order. */
	public Cursor getItems(Long feedId) {
		return mDb.rawQuery("SELECT _id, title, description FROM items WHERE feed_id = ? ORDER BY _id",
				new String[] { String.valueOf(feedId) });
	}

	/** The titles of the feed's items from first on, count at most; getLink then reads their links. */
	public ArrayList<String> getCats(Long feedId, int first, int count) {
		ArrayList<String> titles = new ArrayList<String>();
		ArrayList<String> links = new ArrayList<String>();
		Cursor c = mDb.rawQuery("SELECT title, link FROM items WHERE feed_id = ? ORDER BY _id",
				new String[] { String.valueOf(feedId) });
		try {
			// moveToPosition returns false when first is negative or past the last row, which
			// gives an empty list. Example: with 4 items, first 1 and count 2, rows 1 and 2 are
			// added and the loop stops once titles reaches 2.
			for (boolean more = c.moveToPosition(first); more && titles.size() < count; more = c.moveToNext()) {
				titles.add(c.getString(0));
				links.add(c.getString(1));
			}
		} finally {
			c.close();
		}
		// Replaced even when empty, so getLink positions always refer to the latest call's window.
		mLinks = links;
		return titles;
	}

	/** The link of the row at position in the list that getCats last gave. */
	public String getLink(int position) {
		// A position outside that window throws IndexOutOfBoundsException.
		return mLinks.get(position);
	}
}
