/*
 * Turns an RSS 2.0 address into a Feed. handleFeed downloads and parses the document and checks
 * that it is rss with a channel. It then copies the channel title and each item's title, link,
 * description and pubDate into Items. child and text look only at direct children, so a missing
 * element gives null rather than a match deeper down.
 */
package com.prisavan.lastsecond;

import android.content.Context;

import com.prisavan.lastsecond.common.Feed;
import com.prisavan.lastsecond.common.Item;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FeedHandler {

	public FeedHandler(Context ctx) {
	}

	/** Downloads url and reads it as RSS 2.0; a document that is not RSS throws FeedException. */
	public Feed handleFeed(URL url) throws Exception {
		// Opened before the try, so a failed connection throws with nothing to close.
		InputStream is = url.openStream();
		try {
			Element rss = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
			Element channel = child(rss, "channel");
			if (!rss.getTagName().equals("rss") || channel == null) {
				throw new FeedException("Not an RSS document: " + url);
			}
			Feed feed = new Feed(url);
			feed.title = text(channel, "title");
			// Unlike child, getElementsByTagName finds item elements at any depth under channel,
			// in document order.
			NodeList nodes = channel.getElementsByTagName("item");
			for (int i = 0; i < nodes.getLength(); i++) {
				Element e = (Element) nodes.item(i);
				Item item = new Item();
				item.title = text(e, "title");
				item.link = text(e, "link");
				item.description = text(e, "description");
				item.pubdate = text(e, "pubDate");
				feed.items.add(item);
			}
			return feed;
		} finally {
			is.close();
		}
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ((Element) n).getTagName().equals(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? null : e.getTextContent().trim();
	}
}
