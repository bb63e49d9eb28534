package com.viewpagerindicator;

/**
 * Stands in for the view pager indicator library's TitleProvider: a pager
 * adapter that gives each page a title.
 */
public interface TitleProvider {
	/**
	 * @param position the page
	 * @return the page's title
	 */
	String getTitle(int position);
}
