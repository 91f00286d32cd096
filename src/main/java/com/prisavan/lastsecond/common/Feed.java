/*
 * Filled by FeedHandler and saved by DbFeedAdapter.addFeed; items starts empty so callers add to
 * it directly.
 */
package com.prisavan.lastsecond.common;

import java.net.URL;
import java.util.ArrayList;

/** A downloaded RSS feed: the address it came from, its title and its items in document order. */
public class Feed {
	public URL url;
	public String title;
	public ArrayList<Item> items = new ArrayList<Item>();

	public Feed(URL url) {
		this.url = url;
	}
}
