/*
 * Shows menu items as actions with text only on screens at least 500 dp wide; on narrower screens
 * the item's setting is left unchanged and the width is logged.
 */
package com.h.calvator.util.impl;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import com.calvator.DefaultCalvaTorApplication;

public class Honeycomb13PlatformUtils extends HoneycombPlatformUtils {

  private final static String logTag = Honeycomb13PlatformUtils.class
      .getSimpleName();

  @Override
  public final int getScreenWidth(final Context context) {

    // The current width in density-independent pixels, so the result can change with rotation.
    return context.getResources().getConfiguration().screenWidthDp;
  }

  @Override
  public final void showAsAction(final Context context, 
      final MenuItem item) {

    try {
      final int screenWidth = getScreenWidth(context);

      // For example, 600 dp shows the item as an action when there is room, while 480 dp only logs
      // the width.
      if (screenWidth >= 500) {
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_WITH_TEXT
            | MenuItem.SHOW_AS_ACTION_IF_ROOM);
      } else {
        if (DefaultCalvaTorApplication.loggingEnabled) {
          DefaultCalvaTorApplication.Log(Log.DEBUG, logTag,
                  "screen not wide enough:" + screenWidth);
        }
      }
    } catch (final Exception e) {
      if (DefaultCalvaTorApplication.loggingEnabled) {
        DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, e.getMessage());
      }
    }
  }
}
