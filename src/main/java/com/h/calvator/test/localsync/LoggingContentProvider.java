/*
 * Content provider for tests that prints each delete, insert, query and update to standard output
 * with a "$$ op $$" prefix, then forwards the same arguments to a wrapped ContentResolver and
 * returns its result unchanged. getType forwards without printing. CopyToChromeFolderTest
 * registers it in a MockContentResolver under several authorities, so calls made through the
 * test's context are logged and still reach the real providers.
 */
package com.h.calvator.test.localsync;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.h.calvator.util.Utilities;

final class LoggingContentProvider extends ContentProvider {
	private CopyToChromeFolderTest test;
	private ContentResolver resolver;

	public LoggingContentProvider(CopyToChromeFolderTest test, ContentResolver resolver) {
		super();
		
		this.test = test;
		this.resolver = resolver;
	}
	
	@Override
	public final int delete(Uri uri, String selection, String[] selectionArgs) {
		System.out.println("$$ delete $$:" + uri.toString() + " where "
				+ selection + ", args " + Utilities.joinWithCommas(selectionArgs));
		return resolver.delete(uri, selection, selectionArgs);
	}

	@Override
	public final String getType(Uri uri) {
		return resolver.getType(uri);
	}

	@Override
	public final Uri insert(Uri uri, ContentValues values) {
		System.out.println("$$ insert $$:" + uri.toString() + " set "
				+ values.toString());
		return resolver.insert(uri, values);
	}

	/**
	 * attachInfo in the test's setUp calls this; there is nothing to set up, and returning true
	 * reports a successful start.
	 */
	@Override
	public final boolean onCreate() {
		return true;
	}

	@Override
	public final Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		System.out.println("$$ query $$:" + uri.toString() + " select "
				+ Utilities.joinWithCommas(projection) + " where "
				+ selection + ", args:" + Utilities.joinWithCommas(selectionArgs));
		return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
	}
	
	@Override
	public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		System.out.println("$$ update $$:" + uri.toString() + " where "
				+ selection + ", args " + Utilities.joinWithCommas(selectionArgs) + " set " 
				+ values.toString());
		return resolver.update(uri, values, selection, selectionArgs);
	}
}
