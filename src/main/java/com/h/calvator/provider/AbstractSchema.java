package com.h.calvator.provider;

import android.content.Context;
import android.net.Uri;

/**
 * Outer holder of the database contract classes (AbstractSchema$Folder, $Bookmark, $Meta, ...).
 * Gives the base Uri that each contract appends its table or view path to; the authority is the
 * provider's package name, as CalvaTorProvider.getAuthority returns it.
 */
public class AbstractSchema {

	/**
	 * Provides the base content Uri text of the provider, e.g. "content://com.h.calvator.provider".
	 * @param context of caller
	 * @return base content Uri, without a trailing slash
	 */
	public static String getBaseContentUri(Context context) {
		return "content://" + AbstractSchema.class.getPackage().getName();
	}

	/**
	 * Provides the base content Uri of the provider.
	 * @param context of caller
	 * @return base content Uri
	 */
	public static Uri getBaseUri(Context context) {
		return Uri.parse(getBaseContentUri(context));
	}
}
