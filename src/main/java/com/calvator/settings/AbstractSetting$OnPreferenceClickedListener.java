package com.calvator.settings;

/** Marker for a clicked preference callback. */
public interface AbstractSetting$OnPreferenceClickedListener {

}
