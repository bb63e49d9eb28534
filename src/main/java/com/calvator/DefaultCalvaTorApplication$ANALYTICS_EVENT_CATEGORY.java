package com.calvator;

/**
 * The categories under which analytics events are sent (DefaultCalvaTorApplication.trackEvent).
 */
public enum DefaultCalvaTorApplication$ANALYTICS_EVENT_CATEGORY {
	/** An error reported by the app. */
	Error,
	/** An informational event. */
	Information,
	/** The device model. */
	Model,
	/** The OS version. */
	Version,
	/** The app release. */
	Release,
	/** The chosen theme. */
	Theme,
	/** A click on a control. */
	Clicks
}
