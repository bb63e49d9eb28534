package com.calvator;

import org.acra.ReportField;
import org.acra.ReportingInteractionMode;

/**
 *
 * The application class, configured for crash reporting.
 */
@org.acra.c.a_2(C = {"lsidAuth", "accountPref", "clientId"},
                D = "SERIAL",
                a = "YOUR_ACRA_FORM_KEY",
                c = ReportingInteractionMode.NOTIFICATION,
                d = 2131231083,
                e = 2131231084,
                f = android.R.drawable.ic_dialog_info,
                g = 2131231085,
                h = 2131231086,
                i = 2131231087,
                j = android.R.drawable.stat_notify_error,
                k = 2131231088,
                l = 2131231089,
                m = 2131231091,
                w = { ReportField.USER_CRASH_DATE, 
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
                y = false)
public class CalvaTorApplication extends DefaultCalvaTorApplication
{
	/** The content provider authority. */
	private static String providerAuthority;

	/** The log tag. */
	private static String logTag = CalvaTorApplication.class.getSimpleName();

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
