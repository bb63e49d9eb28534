/*
 * Callback passed to row handlers for opening folders, querying content and starting activities.
 */
package com.calvator;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.Bundle;

public interface ICalvaTorOpenFolder {
	void openFolder(Bundle bundle);

	ContentResolver getContentResolver();

	void startActivity(Intent intent);
}
