package com.calvator;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

import android.os.Handler;
import android.os.Looper;

/**
 *
 * The application class, configured for crash reporting.
 */
@ReportsCrashes(excludeMatchingSharedPreferencesKeys = {"lsidAuth", "accountPref", "clientId"},
                excludeMatchingSettingsKeys = "SERIAL",
                formKey = "YOUR_ACRA_FORM_KEY",
                mode = ReportingInteractionMode.NOTIFICATION,
                resDialogCommentPrompt = 2131231083,
                resDialogEmailPrompt = 2131231084,
                resDialogIcon = android.R.drawable.ic_dialog_info,
                resDialogOkToast = 2131231085,
                resDialogText = 2131231086,
                resDialogTitle = 2131231087,
                resNotifIcon = android.R.drawable.stat_notify_error,
                resNotifText = 2131231088,
                resNotifTickerText = 2131231089,
                resNotifTitle = 2131231091,
                customReportContent = { ReportField.USER_CRASH_DATE, 
                		ReportField.USER_APP_START_DATE, 
                		ReportField.USER_COMMENT, 
                		ReportField.USER_EMAIL, 
                		ReportField.APP_VERSION_CODE,
                		ReportField.APP_VERSION_NAME, 
                		ReportField.PACKAGE_NAME, 
                		ReportField.FILE_PATH, 
                		ReportField.PHONE_MODEL, 
                		ReportField.BRAND, 
                		ReportField.PRODUCT, 
                		ReportField.ANDROID_VERSION, 
                		ReportField.BUILD, 
                		ReportField.CUSTOM_DATA, 
                		ReportField.IS_SILENT, 
                		ReportField.CRASH_CONFIGURATION, 
                		ReportField.DISPLAY, 
                		ReportField.INSTALLATION_ID, 
                		ReportField.SHARED_PREFERENCES,
                		ReportField.STACK_TRACE },
                deleteUnapprovedReportsOnApplicationStart = false)
public class CalvaTorApplication extends DefaultCalvaTorApplication
{
	/** The content provider authority. */
	private static String providerAuthority;

	/** The log tag. */
	private static String logTag = CalvaTorApplication.class.getSimpleName();

	/** The preference keys that a reset to defaults keeps: the usage statistics. */
	public static final String[] preservedKeys = statKeys;

	/**
	 * Shows a short toast from any thread: it is posted to the main thread.
	 *
	 * @param text the text
	 */
	public static void showToast(String text) {
		new Handler(Looper.getMainLooper()).post(new AppToastRunnable(appContext, text));
	}

	/**
	 * Triggered when the application is created.
	 *
	 * {@inheritDoc}
	 * 
	 * @see android.app.Application#onCreate()
	 */
	@Override
	public void onCreate() {
		// This field is assigned before super.onCreate(), so it already holds the authority while
		// the base class initialises. It is reassigned on every application create.
		providerAuthority = "com.h.calvator.provider";
		super.onCreate();
	}
}
