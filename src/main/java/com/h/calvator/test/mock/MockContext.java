/*
 * Wraps an existing Context so tests can change what string resources return while every other
 * platform service stays real. A concrete subclass is built around base and given to the code
 * under test. Calls then reach base directly, except resource lookups, which go to a MockResources
 * made from base's resources on first use and cached. That MockResources answers the
 * account-manager class-name string with MockGoogleAccountManager, so code that reads that string
 * through this context gets that class.
 */
package com.h.calvator.test.mock;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Abstract: the members Android added since are left to a subclass. Every member forwards to base, except getResources, which hands out a MockResources so that
 * string lookups go through its override.
 */
public abstract class MockContext extends Context {
	/**
	 * Target of every forwarded call, and the source of the Resources that the lazy MockResources
	 * wraps.
	 */
	private Context base;
	/**
	 * Null until the first getResources call, then reused, so all lookups through this context
	 * share one MockResources.
	 */
	private Resources resources;

	/**
	 * @param base the context that every member forwards to
	 */
	public MockContext(Context base) {
		this.base = base;
	}

	@Override
	public Resources getResources() {
		// base.getResources is read only at this first use, not at construction.
		if (resources == null) {
			resources = new MockResources(base.getResources());
		}
		return resources;
	}

	@Override
	public PackageManager getPackageManager() {
		return base.getPackageManager();
	}

	/**
	 * Returns base's real resolver, not a mock; a context like TestContextWrapper is needed to
	 * swap it.
	 */
	@Override
	public ContentResolver getContentResolver() {
		return base.getContentResolver();
	}

	@Override
	public Looper getMainLooper() {
		return base.getMainLooper();
	}

	/**
	 * Returns base's application context, which does not carry the MockResources override, so code
	 * that switches to the application context sees the real strings.
	 */
	@Override
	public Context getApplicationContext() {
		return base.getApplicationContext();
	}

	/**
	 * Theme calls go to base, so styled attributes resolve against base's resources rather than
	 * MockResources.
	 */
	@Override
	public void setTheme(int resid) {
		base.setTheme(resid);
	}

	@Override
	public Resources.Theme getTheme() {
		return base.getTheme();
	}

	/**
	 * This and the other permission checks report base's grants; the enforce methods throw
	 * whatever SecurityException base raises.
	 */
	@Override
	public void enforceCallingOrSelfPermission(String permission, String message) {
		base.enforceCallingOrSelfPermission(permission, message);
	}

	/**
	 * Preferences, databases, files and cache directories below all act on base's real app
	 * storage, so data a test writes through this context persists after the test unless it is
	 * deleted.
	 */
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return base.getSharedPreferences(name, mode);
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
		return base.openOrCreateDatabase(name, mode, factory);
	}

	@Override
	public String getPackageName() {
		return base.getPackageName();
	}

	@Override
	public AssetManager getAssets() {
		return base.getAssets();
	}

	@Override
	public ClassLoader getClassLoader() {
		return base.getClassLoader();
	}

	@Override
	public ApplicationInfo getApplicationInfo() {
		return base.getApplicationInfo();
	}

	@Override
	public String getPackageResourcePath() {
		return base.getPackageResourcePath();
	}

	@Override
	public FileInputStream openFileInput(String name) throws FileNotFoundException {
		return base.openFileInput(name);
	}

	@Override
	public FileOutputStream openFileOutput(String name, int mode) throws FileNotFoundException {
		return base.openFileOutput(name, mode);
	}

	@Override
	public boolean deleteFile(String name) {
		return base.deleteFile(name);
	}

	@Override
	public File getFileStreamPath(String name) {
		return base.getFileStreamPath(name);
	}

	@Override
	public File getFilesDir() {
		return base.getFilesDir();
	}

	@Override
	public File getExternalFilesDir(String type) {
		return base.getExternalFilesDir(type);
	}

	@Override
	public File getCacheDir() {
		return base.getCacheDir();
	}

	@Override
	public File getExternalCacheDir() {
		return base.getExternalCacheDir();
	}

	@Override
	public String[] fileList() {
		return base.fileList();
	}

	@Override
	public File getDir(String name, int mode) {
		return base.getDir(name, mode);
	}

	@Override
	public boolean deleteDatabase(String name) {
		return base.deleteDatabase(name);
	}

	@Override
	public File getDatabasePath(String name) {
		return base.getDatabasePath(name);
	}

	@Override
	public String[] databaseList() {
		return base.databaseList();
	}

	/**
	 * Wallpaper reads and changes act on the device's real wallpaper through base; the setters
	 * propagate base's IOException.
	 */
	@Override
	public Drawable getWallpaper() {
		return base.getWallpaper();
	}

	@Override
	public int getWallpaperDesiredMinimumWidth() {
		return base.getWallpaperDesiredMinimumWidth();
	}

	@Override
	public int getWallpaperDesiredMinimumHeight() {
		return base.getWallpaperDesiredMinimumHeight();
	}

	@Override
	public void setWallpaper(Bitmap bitmap) throws IOException {
		base.setWallpaper(bitmap);
	}

	@Override
	public void setWallpaper(InputStream data) throws IOException {
		base.setWallpaper(data);
	}

	@Override
	public void clearWallpaper() throws IOException {
		base.clearWallpaper();
	}

	/**
	 * Broadcasts, and the activities and services started further down, go to the real system
	 * through base, so receivers and services outside the test see them.
	 */
	@Override
	public void sendBroadcast(Intent intent) {
		base.sendBroadcast(intent);
	}

	@Override
	public void sendBroadcast(Intent intent, String receiverPermission) {
		base.sendBroadcast(intent, receiverPermission);
	}

	@Override
	public void sendOrderedBroadcast(Intent intent, String receiverPermission) {
		base.sendOrderedBroadcast(intent, receiverPermission);
	}

	@Override
	public void sendOrderedBroadcast(Intent intent, String receiverPermission,
			BroadcastReceiver resultReceiver, Handler scheduler, int initialCode, String initialData,
			Bundle initialExtras) {
		base.sendOrderedBroadcast(intent, receiverPermission, resultReceiver, scheduler,
				initialCode, initialData, initialExtras);
	}

	@Override
	public void sendStickyBroadcast(Intent intent) {
		base.sendStickyBroadcast(intent);
	}

	@Override
	public void sendStickyOrderedBroadcast(Intent intent, BroadcastReceiver resultReceiver,
			Handler scheduler, int initialCode, String initialData, Bundle initialExtras) {
		base.sendStickyOrderedBroadcast(intent, resultReceiver, scheduler, initialCode, initialData,
				initialExtras);
	}

	@Override
	public void removeStickyBroadcast(Intent intent) {
		base.removeStickyBroadcast(intent);
	}

	@Override
	public boolean bindService(Intent service, ServiceConnection conn, int flags) {
		return base.bindService(service, conn, flags);
	}

	@Override
	public Object getSystemService(String name) {
		return base.getSystemService(name);
	}

	@Override
	public int checkPermission(String permission, int pid, int uid) {
		return base.checkPermission(permission, pid, uid);
	}

	@Override
	public int checkCallingPermission(String permission) {
		return base.checkCallingPermission(permission);
	}

	@Override
	public int checkCallingOrSelfPermission(String permission) {
		return base.checkCallingOrSelfPermission(permission);
	}

	@Override
	public void enforcePermission(String permission, int pid, int uid, String message) {
		base.enforcePermission(permission, pid, uid, message);
	}

	@Override
	public void enforceCallingPermission(String permission, String message) {
		base.enforceCallingPermission(permission, message);
	}

	@Override
	public void grantUriPermission(String toPackage, Uri uri, int modeFlags) {
		base.grantUriPermission(toPackage, uri, modeFlags);
	}

	@Override
	public int checkUriPermission(Uri uri, int pid, int uid, int modeFlags) {
		return base.checkUriPermission(uri, pid, uid, modeFlags);
	}

	@Override
	public int checkCallingUriPermission(Uri uri, int modeFlags) {
		return base.checkCallingUriPermission(uri, modeFlags);
	}

	@Override
	public int checkCallingOrSelfUriPermission(Uri uri, int modeFlags) {
		return base.checkCallingOrSelfUriPermission(uri, modeFlags);
	}

	@Override
	public int checkUriPermission(Uri uri, String readPermission, String writePermission, int pid,
			int uid, int modeFlags) {
		return base.checkUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags);
	}

	@Override
	public void enforceUriPermission(Uri uri, int pid, int uid, int modeFlags, String message) {
		base.enforceUriPermission(uri, pid, uid, modeFlags, message);
	}

	@Override
	public void enforceCallingUriPermission(Uri uri, int modeFlags, String message) {
		base.enforceCallingUriPermission(uri, modeFlags, message);
	}

	@Override
	public void enforceCallingOrSelfUriPermission(Uri uri, int modeFlags, String message) {
		base.enforceCallingOrSelfUriPermission(uri, modeFlags, message);
	}

	@Override
	public void enforceUriPermission(Uri uri, String readPermission, String writePermission,
			int pid, int uid, int modeFlags, String message) {
		base.enforceUriPermission(uri, readPermission, writePermission, pid, uid, modeFlags,
				message);
	}

	/**
	 * The returned context comes straight from base and has no MockResources override.
	 */
	@Override
	public Context createPackageContext(String packageName, int flags)
			throws PackageManager.NameNotFoundException {
		return base.createPackageContext(packageName, flags);
	}

	@Override
	public File getObbDir() {
		return base.getObbDir();
	}

	@Override
	public String getPackageCodePath() {
		return base.getPackageCodePath();
	}

	@Override
	public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory,
			DatabaseErrorHandler errorHandler) {
		return base.openOrCreateDatabase(name, mode, factory, errorHandler);
	}

	@Override
	public Drawable peekWallpaper() {
		return base.peekWallpaper();
	}

	/**
	 * Registering and unregistering both forward to base, so a receiver registered through this
	 * context can be unregistered through it.
	 */
	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		return base.registerReceiver(receiver, filter);
	}

	@Override
	public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter,
			String broadcastPermission, Handler scheduler) {
		return base.registerReceiver(receiver, filter, broadcastPermission, scheduler);
	}

	@Override
	public void revokeUriPermission(Uri uri, int modeFlags) {
		base.revokeUriPermission(uri, modeFlags);
	}

	@Override
	public void startActivities(Intent[] intents) {
		base.startActivities(intents);
	}

	@Override
	public void startActivity(Intent intent) {
		base.startActivity(intent);
	}

	@Override
	public void startIntentSender(IntentSender intent, Intent fillInIntent, int flagsMask,
			int flagsValues, int extraFlags) throws IntentSender.SendIntentException {
		base.startIntentSender(intent, fillInIntent, flagsMask, flagsValues, extraFlags);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		base.unregisterReceiver(receiver);
	}

	@Override
	public ComponentName startService(Intent service) {
		return base.startService(service);
	}

	@Override
	public boolean stopService(Intent name) {
		return base.stopService(name);
	}

	@Override
	public void unbindService(ServiceConnection conn) {
		base.unbindService(conn);
	}

	@Override
	public boolean startInstrumentation(ComponentName className, String profileFile, Bundle arguments) {
		return base.startInstrumentation(className, profileFile, arguments);
	}
}
