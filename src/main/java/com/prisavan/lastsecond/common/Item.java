/*
 * Any field stays null when the RSS item lacks that element.
 */
package com.prisavan.lastsecond.common;

/** One item of a Feed. */
public class Item {
	public String title;
	public String link;
	public String description;
	public String pubdate;
}
