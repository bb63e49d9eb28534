package com.viewpagerindicator;

/**
 * Stands in for the view pager indicator library's title provider (shrunk name g): a pager
 * adapter that gives each page a title.
 */
public interface g {
	/**
	 * @param position the page
	 * @return the page's title
	 */
	String b(int position);
}
