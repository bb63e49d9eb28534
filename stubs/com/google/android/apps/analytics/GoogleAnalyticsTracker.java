package com.google.android.apps.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the analytics tracker GoogleAnalyticsTracker: a plain
 * tracker that keeps the session, the custom variables and the hits in memory and sends nothing.
 * Only the members the app calls.
 */
public class GoogleAnalyticsTracker {
	private static GoogleAnalyticsTracker instance;

	private String trackingId;
	private String product;
	private String productVersion;
	private final String[] customVars = new String[6];
	private final List<String> hits = new ArrayList<String>();

	/** @return the one tracker */
	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	/**
	 * Sets the product name and version reported with each hit.
	 *
	 * @param product the product
	 * @param version the version
	 */
	public synchronized void setProductVersion(String product, String version) {
		this.product = product;
		this.productVersion = version;
	}

	/**
	 * Starts a session.
	 *
	 * @param trackingId the account's tracking id
	 * @param context the app's context
	 */
	public synchronized void startNewSession(String trackingId, Context context) {
		this.trackingId = trackingId;
	}

	/**
	 * Sets a custom variable sent with the following hits.
	 *
	 * @param index the slot, 1 to 5
	 * @param name the name
	 * @param value the value
	 * @param scope the scope
	 * @return true when the slot exists
	 */
	public synchronized boolean setCustomVar(int index, String name, String value, int scope) {
		if (index < 1 || index >= customVars.length) {
			return false;
		}
		customVars[index] = name + "=" + value;
		return true;
	}

	/**
	 * Records an event.
	 *
	 * @param category the category
	 * @param action the action
	 * @param label the label
	 * @param value the value
	 */
	public synchronized void trackEvent(String category, String action, String label, int value) {
		hits.add("event:" + category + "/" + action + "/" + label + "/" + value);
	}

	/**
	 * Records a page view.
	 *
	 * @param page the page
	 */
	public synchronized void trackPageView(String page) {
		hits.add("page:" + page);
	}

	/** Ends the session. */
	public synchronized void stopSession() {
		trackingId = null;
		hits.clear();
	}
}
