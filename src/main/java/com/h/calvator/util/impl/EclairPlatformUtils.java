/*
 * Implements the platform helper interface for devices without an action bar, home button or
 * tablet layout. Feature queries return fixed answers, several menu hooks do nothing, and the
 * title bar is updated through views looked up by resource id in the activity's own layout.
 * showProgressDialog chooses between a full progress dialog, a short message dialog or an
 * animation on the title icon, and it swallows exceptions from showing any of them. Clipboard,
 * preference commit and screen width use the plain Android APIs directly.
 */
package com.h.calvator.util.impl;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvator.DefaultCalvaTorApplication;
import com.calvator.R;
import com.h.calvator.util.IPlatformUtils;

public class EclairPlatformUtils implements IPlatformUtils {

    private static final String TAG = EclairPlatformUtils.class.getSimpleName();

    @Override
    public boolean supportsProgressDialog() {
        return false;
    }
    
    @Override
    public int getPlatformFlags(Context c) {
        return 0;
    }
    
    @Override
    public boolean isTablet() {
        return false;
    }
    
    @Override
    public void commitPreferences(SharedPreferences.Editor editor) {
        // commit writes synchronously, and its boolean result is ignored.
        editor.commit();
    }
    
    /**
     * With showImage false, no dialog is created and null is returned after the wiggle animation
     * starts on the title icon, so callers must accept a null result. With showImage true,
     * showDialog picks either the titled, non-cancelable dialog or the short untitled one. If
     * ProgressDialog.show throws, the short variant returns null, while the large variant still
     * returns its constructed but unshown dialog.
     */
    @Override
    public final ProgressDialog showProgressDialog(Activity activity, boolean showDialog, boolean showImage) {
        ProgressDialog dialog = null;
        
        if (showImage) {
            if (showDialog) {
                if (DefaultCalvaTorApplication.debugBuild) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "showing large popup");
                }
                
                dialog = new ProgressDialog(activity);
                dialog.setTitle(R.string.progress_title);
                dialog.setMessage(activity.getString(R.string.progress_message));
                dialog.setIndeterminate(true);
                dialog.setCancelable(false);
                dialog.setIcon(R.drawable.progress_icon);
                
                try {
                    dialog.show();   
                } catch (Exception e) {
                }
            } else {
                if (DefaultCalvaTorApplication.debugBuild) {
                    DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "showing small popup");
                }
                
                try {
                    dialog = ProgressDialog.show(activity, "", activity.getString(R.string.progress_short_message), true);
                } catch (Exception e) {
                }
            }
        } else {
            if (DefaultCalvaTorApplication.debugBuild) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, "wiggling icon");
            }
         
            final Animation anim = AnimationUtils.loadAnimation(activity, R.anim.wiggle);
            try {
                // findHomeButton returns null when the layout has no title_icon; the resulting
                // NullPointerException is swallowed along with any other failure here.
                final ImageView iconImageView = findHomeButton(activity); 
                iconImageView.startAnimation(anim);
            } catch (Exception e) {
            }
        }
        
        return dialog;
    }
    
    /**
     * This is protected so a subclass can locate the icon differently; this version expects
     * R.id.title_icon in the activity's layout.
     */
    protected ImageView findHomeButton(Activity activity) {
        return (ImageView) activity.findViewById(R.id.title_icon);
    }
    
    @Override
    public View getActionView(MenuItem syncMenuItem) {
        // Always throws, so no caller may request an action view from this implementation.
        throw new UnsupportedOperationException();
    }

    @Override
    public void showAsAction(Context activity, MenuItem menuItem) {
    }
    
    @Override
    public void setMenuTitle(Activity activity, String title, final Object type) {
        try {
            // A missing title_text view is skipped silently, while a failed cast or other
            // exception is only logged in debug builds.
            final TextView tv = (TextView) activity.findViewById(R.id.title_text);
            if (tv != null) {
                tv.setText(title);
            }
            
        } catch (Exception e) {
            if (DefaultCalvaTorApplication.debugBuild) {
                DefaultCalvaTorApplication.Log(Log.DEBUG, TAG, activity.getString(R.string.log_set_title_failed, e.getMessage()));
            }
        }
    }
    
    @Override
    public void setMenuItemEnabled(Activity activity, Menu menu, final int numBookmarksForSync, boolean enabled) {
    }
    
    @Override
    public void copyToClipboard(Context context, CharSequence text) {
        ((ClipboardManager) context.getSystemService(
                Context.CLIPBOARD_SERVICE)).setText(text);
    }

    @Override
    public boolean supportsActionBar() {
        return false;
    }

    @Override
    public boolean supportsHomeButton() {
        return false;
    }

    /**
     * The width in dp from the display metrics.
     */
    @Override
    public int getScreenWidth(Context context) {
        final android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates the float quotient: for example, 480 pixels at density 1.5 gives 320,
        // and 800 pixels at 1.5 gives 533.
        return (int) (metrics.widthPixels / metrics.density);
    }

    /**
     * The stock browser's bookmarks are readable here, so local sync is two-way.
     */
    @Override
    public boolean canReadBookmarks() {
        return true;
    }
}
