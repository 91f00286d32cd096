/*
 * Tests DbFeedAdapter against Robolectric's SQLite and FeedHandler against a served document. The
 * store tests build their feeds with feed(). Its known titles and links let the tests trace which
 * rows getCats and getLink return after adds and removals.
 */
package com.prisavan.lastsecond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.prisavan.lastsecond.common.Feed;
import com.prisavan.lastsecond.common.Item;
import com.prisavan.lastsecond.storage.DbFeedAdapter;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FeedStoreTest extends AppTestCase {

	/**
	 * Item i gets title ti, description di and link url/i; pubdate stays null.
	 */
	static Feed feed(String url, int items) throws Exception {
		Feed feed = new Feed(new URL(url));
		for (int i = 0; i < items; i++) {
			Item item = new Item();
			item.title = "t" + i;
			item.link = url + "/" + i;
			item.description = "d" + i;
			feed.items.add(item);
		}
		return feed;
	}

	@Test
	public void feedsAreFoundByAddressAndRemovedWithTheirItems() throws Exception {
		DbFeedAdapter db = new DbFeedAdapter(RuntimeEnvironment.getApplication()).open();
		db.addFeed(feed("http://a.example/rss", 3));
		db.addFeed(feed("http://b.example/rss", 2));
		Long a = db.hasThisFeed("http://a.example/rss");
		Long b = db.hasThisFeed("http://b.example/rss");
		assertTrue(a != -1 && b != -1 && !a.equals(b));
		// An address never added gives -1.
		assertEquals(-1L, (long) db.hasThisFeed("http://c.example/rss"));

		db.removeFeed(a);
		assertEquals(-1L, (long) db.hasThisFeed("http://a.example/rss"));
		// Removing a also removed its items, while b's two items stay.
		assertEquals(0, db.getCats(a, 0, 40).size());
		assertEquals(Arrays.asList("t0", "t1"), db.getCats(b, 0, 40));
	}

	@Test
	public void getCatsGivesAWindowInFeedOrderAndGetLinkReadsTheLastOne() throws Exception {
		DbFeedAdapter db = new DbFeedAdapter(RuntimeEnvironment.getApplication()).open();
		Long a = db.addFeed(feed("http://a.example/rss", 4));
		Long b = db.addFeed(feed("http://b.example/rss", 2));
		// A window from position 1 with two rows gives t1 and t2.
		assertEquals(Arrays.asList("t1", "t2"), db.getCats(a, 1, 2));
		// Position 1 of that window is item 2, so its link ends in /2.
		assertEquals("http://a.example/rss/2", db.getLink(1));
		// Only one row lies past position 3, so count 40 still yields just t3.
		assertEquals(Arrays.asList("t3"), db.getCats(a, 3, 40));
		db.getCats(b, 0, 40);
		// The call on b replaced the remembered links, so position 0 now means b's first item.
		assertEquals("http://b.example/rss/0", db.getLink(0));
	}

	@Test
	public void handlerReadsRssAndRefusesOtherDocuments() throws Exception {
		serveOnly("x.example/rss", "<rss version=\"2.0\"><channel><title>خبر</title><item><title>یک</title>"
				+ "<link>http://x.example/1</link><description>شرح</description><pubDate>Mon, 14 Dec 2026 08:00:00 +0330</pubDate>"
				+ "</item><item><title>دو</title></item></channel></rss>");
		Feed feed = new FeedHandler(RuntimeEnvironment.getApplication()).handleFeed(new URL("http://x.example/rss"));
		assertEquals("خبر", feed.title);
		// The second item has only a title; its other fields come back null and are not checked.
		assertEquals(2, feed.items.size());
		Item first = feed.items.get(0);
		assertEquals(Arrays.asList("یک", "http://x.example/1", "شرح", "Mon, 14 Dec 2026 08:00:00 +0330"),
				Arrays.asList(first.title, first.link, first.description, first.pubdate));

		// An Atom root is not rss, so handleFeed throws FeedException before reading any items.
		serveOnly("x.example/atom", "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>خبر</title></feed>");
		try {
			new FeedHandler(RuntimeEnvironment.getApplication()).handleFeed(new URL("http://x.example/atom"));
			fail();
		} catch (FeedException expected) {
		}
	}
}
