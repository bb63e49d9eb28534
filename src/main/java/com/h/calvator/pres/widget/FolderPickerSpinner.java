/*
 * A Spinner whose click launches the CalvaTorFolderPicker activity for a result instead of opening
 * a drop-down. The title, the excluded id and the default selection are set beforehand through
 * setters and passed as intent extras. setActivity must be called before any click, because the
 * launch goes through that activity. The picked id is not read here, so selectedId stays -1 until
 * set_id is called.
 */
package com.h.calvator.pres.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Spinner;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.calvator.pres.CalvaTorFolderPicker;

/**
 * A Spinner that opens CalvaTorFolderPicker when clicked. It keeps the chosen id, which the
 * caller sets through set_id.
 */
public class FolderPickerSpinner extends Spinner {
  private Context context;
  /**
   * -1 marks that no folder is chosen, and getSelectedId returns it until set_id stores another
   * id.
   */
  private long selectedId = -1l;
  private String excludeId = null;
  private String defaultSelectedId = null;
  private String dialogTitle = null;
  private Activity activity = null;
  private static final String LOG_TAG = FolderPickerSpinner.class
      .getSimpleName();

  public FolderPickerSpinner(Context context) {
    this(context, null);
  }

  public FolderPickerSpinner(Context context, AttributeSet attrs) {
    // XML inflation calls this two-argument constructor, which applies the theme's
    // folderPickerSpinnerStyle attribute as the default style.
    this(context, attrs, R.attr.folderPickerSpinnerStyle);
  }

  public FolderPickerSpinner(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    if (DefaultCalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, LOG_TAG,
          context.getString(R.string.folder_picker_spinner_log));
    }
  }

  public void setActivity(Activity activity) {
    this.activity = activity;
  }

  /**
   * Opens the folder picker instead of the spinner's own drop-down.
   */
  @Override
  public boolean performClick() {
    if (DefaultCalvaTorApplication.loggingEnabled) {
      DefaultCalvaTorApplication.Log(Log.DEBUG, LOG_TAG,
          context.getString(R.string.folder_picker_spinner_log));
    }
    Bundle arguments = new Bundle();
    arguments.putString("a", dialogTitle);
    arguments.putString("b", excludeId);
    arguments.putString("c", null);
    arguments.putBoolean("d", false);
    arguments.putString("e",
        defaultSelectedId);
    Intent intent = new Intent(context, CalvaTorFolderPicker.class);
    intent.putExtras(arguments);

    // The result goes back to this activity's onActivityResult with request code 31; if
    // setActivity was never called, this line throws.
    activity.startActivityForResult(intent, 31);

    // Returning true without calling super.performClick reports the click as handled.
    return true;
  }

  public void set_id(long id) {
    selectedId = id;
  }

  public final long getSelectedId() {
    return selectedId;
  }

  public void setExcludeId(String id) {
    excludeId = id;
  }

  public void setDialogTitle(String title) {
    dialogTitle = title;
  }

  public void setDefaultSelectedId(String id) {
    defaultSelectedId = id;
  }
}
