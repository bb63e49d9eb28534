/*
 * Shows a form for amending, creating or deleting a bookmark or folder, chosen from the launching
 * intent's action and data path, and sends the outcome to a background sync. onCreate fills fields
 * such as serverId, title, url and favicon from the intent and queues a numbered message on
 * messageHandler. Once updateViews runs, the form is marked initialized and updateButtons enables
 * the controls from the field contents; updateButtons runs again after the folder picker returns.
 * The button handlers copy the fields back with readFormFields and call startSync. startSync picks
 * an auth method, packs the state into a Bundle and starts a CalvaTorSyncThread.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.h.calvator.pres.widget.FolderPickerSpinner;
import com.h.calvator.util.DebuggableBundle;
import com.h.calvator.util.GraphicsUtils;
import com.h.calvator.util.IAuthMethod;
import com.h.calvator.util.InvalidUrlException;
import com.h.calvator.util.Utilities;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles amending, creating and deleting bookmarks and folders. Also handles ACTION_SEND intents.
 * Displays a form; after interacting with the user it fires off a CalvaTorSyncThread.
 */
public class CalvaTorAmendActivity extends Activity {
	static final String logTag = CalvaTorAmendActivity.class.getSimpleName();
	private CalvaTorApplication application;
	private View primaryButton, alternateButton, secondaryButton;
	/**
	 * After readFormFields these reference the fields' live text, so startSync converts them with
	 * toString when it builds the bundle.
	 */
	CharSequence title, url;
	/**
	 * Parsed from the second path segment of an ACTION_EDIT or ACTION_DELETE intent and sent to
	 * the sync as "server_id".
	 */
	long serverId;
	/**
	 * Compared in updateButtons with the picker's selected id to decide whether the user moved the
	 * item to another folder.
	 */
	long originalFolderId;
	/**
	 * Static, so one value is shared by every instance; onCreate resets it to false before the
	 * intent picks a mode.
	 */
	static boolean folderMode;
	/**
	 * Starts at -1 and takes serverId in the two ACTION_EDIT branches only.
	 */
	long lastServerId = -1;
	/**
	 * Target parent folder id as a string; updateButtons treats null or the text of Long.MIN_VALUE
	 * as having no parent.
	 */
	String folderParentId;
	/**
	 * Reset to 0 in onCreate and passed through unchanged as "time" in the sync bundle.
	 */
	long time;
	/**
	 * Compared with the title field in folder mode to detect a rename.
	 */
	CharSequence originalTitle;
	/**
	 * Encoded icon bytes, added to the bundle only for bookmarks and only when non-null.
	 */
	byte[] favicon;
	Bitmap faviconBitmap;
	String localId;
	/**
	 * When positive in folder mode, onClickButtonDelete asks for confirmation before deleting.
	 */
	int childCount;
	Toast toast;
	/** When the last invalid-URL toast was made. */
	long unusedLong;
	/**
	 * Set only when editing an existing bookmark; updateViews then enables the secondary (delete)
	 * button.
	 */
	boolean isBookmark; 
	/**
	 * Set only in the ACTION_SEND branches; while false, updateButtons returns without changing
	 * any control.
	 */
	boolean folderPickerEnabled;
	long _id;
	FolderPickerSpinner folderPicker;
	private Button faviconButton;
	private ProgressDialog progressDialog;
	/**
	 * Created fresh for each sync and handed to CalvaTorAmendSyncHandler.
	 */
	private SyncProgressDialog syncDialog;
	private Thread syncThread;
	ImageView faviconView;
	EditText urlField;
	EditText titleField;
	/**
	 * Built with the activity's constructor, so messages sent from onCreate wait in the queue and
	 * are handled only after onCreate returns.
	 */
	final Handler messageHandler = new AmendMessageHandler(this);
	/**
	 * Stays false until updateViews, so updateButtons ignores the text-change events fired while
	 * the form is still being filled.
	 */
	private boolean initialized = false;
	private Handler mainHandler = new Handler();

	

	public CalvaTorAmendActivity() {
	}

	@Override 
	protected void onNewIntent(Intent intent) { }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		
		// returning from the password prompt
		if(requestCode == 21) {
			if (resultCode == RESULT_OK) {
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "starting decrypt from password prompt");		
				// The action passed to startSync is null, so no amend fields are added; the sync
				// gets this "d" flag plus the common keys.
				Bundle data = new Bundle();
		        data.putBoolean("d", true);
				startSync(null, data);
			} else {
				if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "cancelling result");		
			}
		}
		
	    // Any other combination, including every result for request 21, also falls through to the
	    // superclass below.
	    if(requestCode == 31 && resultCode == RESULT_OK){
	    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "returning from folder picker");		
	    	String id = imageReturnedIntent.getStringExtra(getPackageName()+".d");
	    	// Defaults to -1 when the extra is missing, which makes folderParentId "-1"; this
	    	// local shadows the _id field.
	    	long _id = imageReturnedIntent.getLongExtra(getPackageName()+"._", -1);
	    	String name = imageReturnedIntent.getStringExtra(getPackageName()+".n");
	    	if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, "returned id:"+id+",_id:"+_id+",name:"+name);		
	    	
			// A one-item adapter, so the spinner shows only the name of the folder just chosen.
			String[] items = new String[]{name};
	    	ArrayAdapter<String> spinnerArrayAdapter2 = new ArrayAdapter<String>(this,
	    			R.layout.folder_spinner_item, items);
    		folderPicker.setAdapter(spinnerArrayAdapter2);

	    	folderPicker.set_id(_id);
	    	folderParentId = String.valueOf(_id);
			folderPicker.setDefaultSelectedId(id);
	    	CalvaTorApplication.trackClick(getString(R.string.analytics_pages_folderPicker));
	    	// Re-checks the buttons now that the selection and folderParentId have changed.
	    	updateButtons();
	    } else {
	    	super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
	    }
	}




	/***********************************************************************************/
	/** Called when the activity is first created. *************************************/
	/***********************************************************************************/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		
		
		
		application = (CalvaTorApplication) getApplication();

		// Clears the shared state first; folderMode in particular is static and would otherwise
		// keep the previous instance's value.
		folderMode = false;
		url = null;
		title = null;
		favicon = null;
		folderParentId = null;
		time = 0;
		localId = null;
		DefaultCalvaTorApplication.setDialogThemeOnThisContextIfNeedBe(this);

		// Must run before any setContentView call, because Android rejects window features
		// requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// Expects a data path such as bookmark/42 or folder/7; a non-numeric id makes Long.valueOf
		// throw NumberFormatException.
		if (intent != null && Intent.ACTION_EDIT.equals(intent.getAction())) {
			setContentView(R.layout.amend);
			// Stays up until dismissProgress runs from updateViews or onDestroy.
			progressDialog = ProgressDialog.show(this,"", getString(R.string.progress_initialising), true);
	    	findViewById(R.id.amend_button_secondary).setVisibility(View.VISIBLE);
	    	findViewById(R.id.amend_button_primary).setVisibility(View.VISIBLE);
			if (intent.getData().getPathSegments().get(0).equals("bookmark")) {
				serverId = Long.valueOf(intent.getData().getPathSegments().get(1));
				lastServerId = serverId;
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_serverId_amend, serverId));	
				folderMode = false;
				isBookmark = true;
				((TextView) findViewById(R.id.amend_title)).setText(R.string.amend_amendBookmark);
				// Called after folderMode is set, because initViews binds the URL and favicon
				// views only when folderMode is false.
				initViews();

				// Queued rather than run here, so it is handled after onCreate returns and the
				// views bound by initViews are in place.
				messageHandler.sendMessage(messageHandler.obtainMessage(2));
				CalvaTorApplication.trackPage(getString(R.string.analytics_pages_amendBookmark));
			} else if (intent.getData().getPathSegments().get(0).equals("folder")) {
				serverId = Long.valueOf(intent.getData().getPathSegments().get(1));
				lastServerId = serverId;
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_serverId_amendFolder, serverId));	
				folderMode = true;
				((TextView) findViewById(R.id.amend_title)).setText(R.string.amend_amendFolder);
				// With the URL section hidden, urlField stays unbound, and the folder branch of
				// updateButtons never reads it.
				findViewById(R.id.amend_url_section).setVisibility(View.GONE);
				findViewById(R.id.amend_federatedSearch_section).setVisibility(View.GONE);
				initViews();

				messageHandler.sendMessage(messageHandler.obtainMessage(1));
				CalvaTorApplication.trackPage(getString(R.string.analytics_pages_amendFolder));
			} else {
				// An unknown first path segment ends the activity without showing the form.
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.finishing_ACTION_EDIT_noDataPath, intent));
				finish();
			}
		} else if (intent != null && Intent.ACTION_DELETE.equals(intent.getAction())) {
			// delete without showing the form
			setVisible(false);
			// No layout is loaded on this path, so only serverId and folderMode are set; title and
			// url keep the nulls from above.
			if (intent.getData().getPathSegments().get(0).equals("bookmark")) {
				serverId = Long.valueOf(intent.getData().getPathSegments().get(1));
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_serverId_amend, serverId));	
				folderMode = false;
				messageHandler.sendMessage(messageHandler.obtainMessage(12));
			} else if (intent.getData().getPathSegments().get(0).equals("folder")) {
				serverId = Long.valueOf(intent.getData().getPathSegments().get(1));	
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_serverId_amendFolder, serverId));	
				folderMode = true;
				messageHandler.sendMessage(messageHandler.obtainMessage(11));
			} 
		} else if (intent != null && Intent.ACTION_SEND.equals(intent.getAction())) {
			setContentView(R.layout.amend);
			String intentText = null;
			// If reading the shared text throws, a toast reports the error and the activity ends
			// before any layout work.
			try{
				intentText = intent.getStringExtra(Intent.EXTRA_TEXT);
			} catch(Exception e) {
				application.toastLong(getString(R.string.amend_languageEncoding_exception, e.getMessage()), false);
				finish();
				return;
			}
			// if the string contains only "f" then we are in folder mode
			if (intentText!= null && intentText.equals("f")) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_folderMode);	
				progressDialog = ProgressDialog.show(this,"", getString(R.string.progress_initialising), true);
				((TextView) findViewById(R.id.amend_title)).setText(R.string.amend_newFolder);
				findViewById(R.id.amend_url_section).setVisibility(View.GONE);
		    	findViewById(R.id.amend_federatedSearch_section).setVisibility(View.GONE);
				// Starts with an empty title, so updateButtons keeps the create button disabled
				// until a name is typed.
				title = "";
				folderMode = true;
				// Lets updateButtons get past its second guard for this new-item form.
				folderPickerEnabled = true;
				// Bound before initViews and left disabled; once it is non-null, updateViews and
				// updateButtons enable it instead of the primary button, and updateButtons relaxes
				// the edit-only title and folder locks.
				alternateButton = findViewById(R.id.amend_button_alternateOption);
				alternateButton.setVisibility(View.VISIBLE);
				alternateButton.setEnabled(false);
				initViews();

	    		titleField.setText(title);
				messageHandler.sendMessage(messageHandler.obtainMessage(4));
				CalvaTorApplication.trackPage(getString(R.string.analytics_pages_amendShareFolder));
			} else {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_bookmarkMode);	
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, intent.toURI());	
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, intent.getExtras().toString());	
				progressDialog = ProgressDialog.show(this,"", getString(R.string.progress_initialising), true);
				((TextView) findViewById(R.id.amend_title)).setText(R.string.utl_loading_share);

				// first lets determine the URL and Title text; then split off the URL and TITLE, 
				//   and pick up the FAVICON
				try {
					// If EXTRA_TEXT is missing, matcher(null) throws, the catch below reports it,
					// and url becomes "".
					url = intent.getStringExtra(Intent.EXTRA_TEXT);
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_EXTRA_TEXT, url));	
					// pick the first URL out of the shared text
			        Pattern p = Pattern.compile("\\b((?:[a-z][\\w-]+:(?:/{1,3}|[a-z0-9%])|www\\d{0,3}[.]|[a-z0-9.\\-]+[.][a-z]{2,4}/)(?:[^\\s()<>]+|\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\))+(?:\\(([^\\s()<>]+|(\\([^\\s()<>]+\\)))*\\)|[^\\s`!()\\[\\]{};:'\".,<>?\u00b4\u00aa\u00ec\u00ee\u00eb\u00ed]))", Pattern.CASE_INSENSITIVE);
			        Matcher m = p.matcher(url);
			        // With no match, url keeps the whole shared text.
			        if (m.find()) {
			        	url = m.group();
			        	if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_EXTRA_TEXT, url));	
			        }
				} catch(Exception e) {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_EXTRASUBJECT_exception, e.getMessage()));	
					application.toastLong(getString(R.string.amend_languageEncoding_exception, e.getMessage()), false);
					url = "";
				}

				// get the title of the bookmark for later storing in it's own right
				try {
					title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_EXTRA_SUBJECT, title));	
					if (title == null || title.length() == 0) {
						// if the title is blank/null, prefill it with the hostname
						if (getHost(url.toString(), this) != null) {
							title = getHost(url.toString(), this);
						} else {
							title = "";
						}
						if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_title_prefill, title));	
					} 
				} catch(Exception e) {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_EXTRASUBJECT_exception, e.getMessage()));	
					application.toastLong(getString(R.string.amend_languageEncoding_exception, e.getMessage()), false);
					title = "";
				}

				// we may have been provided an icon
				try {
					// A Bitmap under "share_favicon" is kept for display in updateViews and also
					// turned into bytes for the sync bundle.
					faviconBitmap = (Bitmap) intent.getParcelableExtra("share_favicon");
					if (faviconBitmap != null) {
						if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_favicon_isSupplied);	
						this.favicon = GraphicsUtils.bitmapToBytes(faviconBitmap);
					} else {
						if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_favicon_notSupplied);	
						this.favicon = null;
					}
				} catch(Exception e) {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_EXTRASUBJECT_exception, e.getMessage()));	
					application.toastLong(getString(R.string.amend_languageEncoding_exception, e.getMessage()), false);
					faviconBitmap = null;
					this.favicon = null;
				}
				
				folderMode = false;
				folderPickerEnabled = true;
				alternateButton = findViewById(R.id.amend_button_alternateOption);
				alternateButton.setVisibility(View.VISIBLE);
				alternateButton.setEnabled(false);

				initViews();
				// Set after initViews has bound the field; the watchers this triggers hit
				// updateButtons while initialized is still false, so nothing changes yet.
				urlField.setText(url);

	    		titleField.setText(title);
	    		// Queues the same message for both share modes, again handled after onCreate
	    		// returns.
	    		messageHandler.sendMessage(messageHandler.obtainMessage(4));
				CalvaTorApplication.trackPage(getString(R.string.analytics_pages_amendShareBookmark));
			}
		} else {
			// A missing intent or any other action is logged and the activity ends.
			if (intent == null) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.finishing_ACTION_EDIT_invalidIntentAction, intent));
			} else {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.finishing_ACTION_EDIT_invalidIntentAction, intent.getAction()));
			}
			finish();
		}
	}

	
	/**
	 * Errors thrown by dismiss are swallowed so the caller carries on; safe to call repeatedly
	 * because it checks isShowing first.
	 */
	final void dismissProgress() {
		if (progressDialog != null && progressDialog.isShowing()) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_dismissingProgress);
			try {
				progressDialog.dismiss();
			} catch(Exception e) { }
		}
	}
	
	
	/**
	 * Every button and the folder picker start disabled; updateViews and updateButtons enable them
	 * later.
	 */
	private void initViews() {
		primaryButton = findViewById(R.id.amend_button_primary);
		primaryButton.setEnabled(false);
		secondaryButton = findViewById(R.id.amend_button_secondary);
		secondaryButton.setEnabled(false);
		
		folderPicker = (FolderPickerSpinner) findViewById(R.id.amend_folder_picker);
		folderPicker.setActivity(this);
		folderPicker.setEnabled(false);
		folderPicker.setDialogTitle(getString(R.string.amend_choose_folder));
		
		titleField = (EditText) findViewById(R.id.amend_title_field);
		TextWatcher titleTextWatcher = new AmendTextWatcherSecond(this);
		titleField.addTextChangedListener(titleTextWatcher);
	   
		// Only bookmarks bind the URL and favicon views; in folder mode urlField, faviconView and
		// faviconButton stay null, so later code checks !folderMode before touching them.
		if (!folderMode) {
			faviconView = (ImageView) findViewById(R.id.amend_icon);
	    	faviconButton = (Button) findViewById(R.id.amend_button_favicon);
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_urlSetListenter);
			urlField = (EditText) findViewById(R.id.amend_url_box);
			TextWatcher urlTextWatcher = new AmendTextWatcher(this); 
			urlField.addTextChangedListener(urlTextWatcher);
			urlField.setOnFocusChangeListener(new UrlFocusChangeListener(this));
		}
	}


	/**
	 * Shows the loaded state, closes the progress dialog, sets initialized and then runs
	 * updateButtons, in that order, so the first button check sees the final field values.
	 */
	final void updateViews() {
		if (isBookmark) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_delete);
			secondaryButton.setEnabled(true);
		}
		if (folderPickerEnabled) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_folderSpinner);
			folderPicker.setEnabled(true);
			// Edit forms have no alternate button and use the primary one; share forms use the
			// alternate one.
			if (alternateButton == null) {
				primaryButton.setEnabled(true);
			} else {
				alternateButton.setEnabled(true);
			}
		}
		// An existing folder reaches this branch: isBookmark is false and folderPickerEnabled
		// stays false, so the title and picker are locked.
		if (!isBookmark && !folderPickerEnabled) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_folderNA);
			folderPicker.setEnabled(false);
			titleField.setEnabled(false);
		}
		if (!folderMode) { 
			// A bitmap of width 0 is treated like no icon at all.
			if (faviconBitmap != null && faviconBitmap.getWidth() != 0) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_favicon);
				faviconView.setImageBitmap(faviconBitmap);
			} else {
				// The favicon button is offered only when a host can be parsed from url.
				if (url != null && getHost(url.toString(), this) != null) {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_setNewFavicon);
					faviconButton.setEnabled(true);
				} else {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_noFaviconAvailable);
					faviconButton.setEnabled(false);
				}
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_setVis_emptyFavicon);
				faviconView.setImageDrawable(null);
			}
		}
		dismissProgress();
		// Set before updateButtons so its first guard lets the check through.
		initialized = true;
		updateButtons();
	}
	
	/**
	 * Enables or disables the save buttons, the favicon button, the title field and the
	 * folder picker according to the current contents of the form.
	 */
	final void updateButtons() {
		if (!initialized) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_buttonCheck_skip1);
			return;
		}
		if (!folderPickerEnabled) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_buttonCheck_skip2);
			return;
		}

		boolean disableCopy, disableFolders;
		// A selection of -1 is not counted as a change, whatever originalFolderId holds.
		long spinnerValue = folderPicker.getSelectedId();
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_folderPicker_value,spinnerValue));
		boolean folderChanged = false;
		// With originalFolderId 5, a selection of 7 counts as a change; a selection of 5 or -1
		// does not.
		if (originalFolderId != spinnerValue && spinnerValue != -1) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_folderChanged);
			folderChanged = true;
		}
		
		
		disableCopy = false;
		// No usable parent folder means the save button must stay off.
		if (folderPicker.isEnabled() && (folderParentId == null || folderParentId.equals(String.valueOf(Long.MIN_VALUE)))) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disable_does_not_have_parent_folder);
			disableCopy = true;
		}
		
		CharSequence titleFieldText = titleField.getText();
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_title_comparison_title,titleFieldText));
		if (folderMode) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_title_comparison_title_folderMode);
			// When editing (no alternate button), a folder move locks the title field so a move
			// and a rename are not sent together.
			if (folderChanged) {
				if (alternateButton == null) {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disable_title_changed_but_not_folder);
					titleField.setEnabled(false);
				} else {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_enabled_folderPicker);
					titleField.setEnabled(true);
				}
			} else {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_enabled_folderPicker);
				titleField.setEnabled(true);
			}
			boolean titleChanged = false;
			disableFolders = false;
			if (!titleFieldText.toString().equals(originalTitle)) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_titleChanged);
				titleChanged = true;

				// In the same edit case a rename locks the folder picker further down.
				if (alternateButton == null) {
					disableFolders = true;
				}
			} 
			// Edit mode with both a rename and a move disables saving.
			if ((titleChanged) && (folderChanged) && alternateButton == null) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disable_title_and_folder_changed);
				disableCopy = true;
			}
		} else {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_title_comparison_url);
			CharSequence urlFieldText = urlField.getText();
			disableFolders = false;
			// An empty URL disables saving; otherwise validateUrl throws InvalidUrlException for a
			// URL it rejects, which disables saving too.
			if (urlFieldText.length() == 0) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disable_url_blank);
				disableCopy = true;
			} else {
				try {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_validating_url,urlFieldText));
					Utilities.validateUrl(urlFieldText);
				} catch (InvalidUrlException e) {
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_disable_url_invalid,urlFieldText.toString(),e.getMessage()));
					disableCopy = true;
				}
			}
		}

		
		// Titles that are empty, "." or ".." are rejected.
		if (titleFieldText.length() == 0 || ".".equals(titleFieldText.toString()) || "..".equals(titleFieldText.toString())) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disable_title_blank);
			disableCopy = true;
		}
		// Any title of 256 characters or more disables saving.
		if (titleFieldText.toString().length() > 255) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_title_wellTooLong);
			disableCopy = true;
		}
		
		// After the early return above, folderPickerEnabled is always true here, so disableCopy
		// alone picks the branch.
		if (disableCopy && folderPickerEnabled) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disableCopyButton);
			if (alternateButton == null) {
				primaryButton.setEnabled(false);
			} else {
				alternateButton.setEnabled(false);
			}
			if (!folderMode) {
				faviconButton.setEnabled(false);
			}
		} else if (folderPickerEnabled) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_enableCopyButton);
			if (alternateButton == null) {
				primaryButton.setEnabled(true);
			} else {
				alternateButton.setEnabled(true);
			}
			if (!folderMode) {
				// Same host rule as updateViews, applied to the current URL field text.
				if (getHost(urlField.getText().toString(), this) != null) {
					faviconButton.setEnabled(true);
				} else {
					faviconButton.setEnabled(false);
				}
			}
		}
		// Since folderPickerEnabled is true here, only disableFolders decides whether the picker
		// is locked.
		if (disableFolders && folderPickerEnabled) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_disable_disableFolders);
			folderPicker.setEnabled(false);
		} else {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_enabled_disableFolders);
			folderPicker.setEnabled(true);
		}
	}


	@Override
	public void onBackPressed() {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_message_backPressed_cancelling));
		// Back leaves without saving and without starting any sync.
		finish();
	}

	
	/**
	 * Copies the form into the fields that startSync packs into the bundle; it must run before
	 * startSync on each button path.
	 */
	private void readFormFields() {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		title = titleField.getText();
		if (!folderMode) {
			url = urlField.getText();
		}
 
		// Takes the picker selection, so the value from the folder-picker result is replaced by
		// the spinner's current id.
		folderParentId = String.valueOf(folderPicker.getSelectedId());
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_target_folderParent, folderParentId));
		
	}

	public void onClickButtonCancel(View target) {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		finish();
	}

	public void onClickButtonDelete(View target) {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		
		readFormFields();
		
		// A folder with children needs confirmation; DeleteOnClickListener runs the delete when
		// the user agrees.
		if (folderMode && childCount > 0) {
			new AlertDialog.Builder(this)
			.setInverseBackgroundForced(Utilities.getThemeBoolean(this))
			.setTitle(R.string.amend_butBeforeI)
            .setIcon(R.drawable.icon)
            .setMessage(getString(R.string.amend_folderDelete, childCount))
            .setNegativeButton(R.string.amend_cancel, null)
            .setPositiveButton(R.string.amend_folderDelete_okay, new DeleteOnClickListener(this))
            .show();
		} else {
			// Bookmarks and empty folders are deleted at once.
			startSync(CalvaTorAction.DELETE, null);
		}
	}

	/**
	 * Saves changes to an existing item with the AMEND action.
	 */
	public void onClickButtonOk(View target) {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		readFormFields();
		startSync(CalvaTorAction.AMEND, null);
	}

	/**
	 * Saves a new item with the CREATE action.
	 */
	public void onClickButtonCreate(View target) {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		readFormFields();

		startSync(CalvaTorAction.CREATE, null);
	}

	/**
	 * Runs IconFetchTask with no arguments, passing this activity as both of its constructor
	 * parameters.
	 */
	public void onClickButtonFetchMissingIcons(View target) {
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		new IconFetchTask(this, this).execute(new String[0]);
	}

	static String getOrigin(String URL, Context context) {
		if (URL == null) {
			return null;
		}
		// Splitting on "//" makes tokens[0] the scheme part and tokens[1] the host followed by the
		// path.
		String[] tokens = URL.trim().split("//");
		if (tokens.length <= 1 ) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.url_hasnot_hostname);
			return null;
		}
		String[] hostnameTokens = tokens[1].split("/");
		if (hostnameTokens.length == 0) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.getOrigin, URL));
		} else {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.getOrigin, tokens[0] + "//" + hostnameTokens[0]));
			return tokens[0] + "//" + hostnameTokens[0];
		}
		return URL;
	}
	static String getHost(String URL, Context context) {
		if (URL == null) {
			return null;
		} else {
			URL = URL.trim();
		}
		String origin = getOrigin(URL, context);
		if ( origin == null) {
			return null;
		} 
		// The origin always contains "//" when it comes from the normal path, so tokens[1] is the
		// host.
		String[] tokens = origin.split("//");
		if (tokens.length <= 1 ) {
			if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.url_hasnot_hostname);
			return null;
		}
		if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, context.getString(R.string.getOrigin, tokens[1]));
		return tokens[1];
	}

	@Override
	protected void onDestroy() {
		if (DefaultCalvaTorApplication.loggingEnabled) DefaultCalvaTorApplication.Log(Log.DEBUG, logTag, R.string.methodStart);
		// Closes any progress dialog still showing before the activity goes away.
		dismissProgress();
		super.onDestroy();
	}

	
	
	
	/**
	 * Starts at most one sync per call and shows a dialog instead when none can start; with a
	 * non-null action, title must be non-null, and url too when not in folder mode, because both
	 * are converted with toString.
	 */
	final void startSync(CalvaTorAction action, Bundle data) {
		// An empty setting selects the default method that is also available; any other value must
		// match a method's name exactly.
		String authMethod = CalvaTorApplication.getString2("authMethod");
		Iterator<IAuthMethod> iter = Utilities.getAuthMethods().iterator();
		boolean started = false;
		while(iter.hasNext()) {
			IAuthMethod authMethodI = iter.next();
			// Methods that fit neither rule are skipped.
			if (!( 
					(authMethod.length() == 0 && authMethodI.isDefault() && authMethodI.isAvailable(this)) || 
					(authMethod.length() > 0 && authMethodI.getName().equals(authMethod)) ))
				continue;
			// the first matching method decides; a disabled one stops the search
			if(!authMethodI.getAccountState(this).getBoolean("a")) break;
			// Set only once a matching method passes its account-state check; it keeps the
			// sync-disabled dialog below from showing as well.
			started = true;
			// While another sync is active, only a busy notice is shown and no thread is started.
			if (ChromeSyncHelper.active.get()) {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.alreadyBusy));
				new AlertDialog.Builder(this)
				.setTitle(R.string.mightNeedToWait)
				.setInverseBackgroundForced(Utilities.getThemeBoolean(this))
				.setIcon(R.drawable.icon)
				.setMessage(R.string.update_is_busy)
				.setNegativeButton(R.string.dialog_ok, null)
				.show();
			} else {
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.startSync,"s"));	

				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.startSync_dialog);	
				syncDialog = new SyncProgressDialog(this);
	            syncDialog.setTitle(getString(R.string.syncDialog_title)).setMessage("").setIndeterminate(true).show();
			
		        // Values in data are copied first, so the keys put afterwards replace any that
		        // share a name.
		        Bundle b = new Bundle();
				if (data != null) DebuggableBundle.putAll(b, data);
				// Only the amend actions carry item details; a null action, as after the password
				// prompt, sends just data and the common keys.
				if (action != null) {
					DebuggableBundle.put(b, "isAmend", true);
					if (action == CalvaTorAction.DELETE) {
						DebuggableBundle.put(b, "isDelete", true);
						DebuggableBundle.put(b, "amendtype", "delete");
					} else if (action == CalvaTorAction.CREATE) {
						DebuggableBundle.put(b, "amendtype", "create");
					} else if (action == CalvaTorAction.AMEND) {
						DebuggableBundle.put(b, "amendtype", "amend");
					}
					DebuggableBundle.put(b, "isFolder", folderMode);
					DebuggableBundle.put(b, "name", title.toString());
					if (!folderMode) {
						// Bookmarks add their URL and, when present, the icon bytes.
						DebuggableBundle.put(b, "bookmarkUrl", url.toString());
						if (favicon != null) {
							if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_favicon_isSupplied);	
							b.putByteArray("favicon", favicon);
						} else {
							if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.amend_favicon_notSupplied);	
						}
					}
					
					if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, getString(R.string.amend_target_folder, folderParentId));
					// folderParentId is sent as a string and may be null for a delete that skipped
					// the form.
					DebuggableBundle.put(b, "folderParent_id", folderParentId);
					DebuggableBundle.put(b, "server_id", serverId);
					DebuggableBundle.put(b, "time", time);
					// The local id is added only when one is set.
					if (localId != null) DebuggableBundle.put(b, "id",localId);
				}
				
				// These three keys are added to every sync request, with or without an action.
				DebuggableBundle.put(b, "source", "user");
				DebuggableBundle.put(b, "x", true);
				DebuggableBundle.put(b, "acsh_serv req refr", true);
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.startSync_request);	
				
				// The same bundle b goes to the progress handler, the end-of-sync tidy-up, the
				// result runnable and the thread itself.
				syncThread = new CalvaTorSyncThread(
						new CalvaTorAmendSyncHandler(syncDialog, this, b), 
						new ChromeSyncHelperEndSyncTidyUp(b, this,
								new AmendResultHandlerRunnable(this, b)), 
						b, this);
				if (CalvaTorApplication.loggingEnabled) CalvaTorApplication.Log(Log.DEBUG, logTag, R.string.startSync_start);	
				syncThread.start();
			}
			break;
		}
		// Reached when no method matched or the first match failed its account check.
		if(!started) {
			new AlertDialog.Builder(this)
			.setTitle(R.string.mightNeedToWait)
			.setInverseBackgroundForced(Utilities.getThemeBoolean(this))
			.setIcon(R.drawable.icon)
			.setMessage(R.string.sync_disabled)
			.setNegativeButton(R.string.dialog_ok, null)
			.show();
		}
	}
	
	
	
}
