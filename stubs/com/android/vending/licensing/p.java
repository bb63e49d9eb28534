/*
 * Stand-in for the Play licensing library's server-managed policy (shrunk name p), which is not
 * served here. It keeps the last response, obfuscated, in its own preferences; only a LICENSED
 * response allows access, and no licence server can give one here.
 */
package com.android.vending.licensing;

import android.content.Context;
import android.content.SharedPreferences;

import com.h.calvator.util.Obfuscator;
import com.h.calvator.util.ValidationException;

/**
 * Allows access only after a LICENSED response.
 */
public class p implements r {
	private static final String PREFS = "com.android.vending.licensing.p";
	private final SharedPreferences preferences;
	private final Obfuscator obfuscator;

	/**
	 * @param context the app context
	 * @param obfuscator hides the stored response
	 */
	public p(Context context, Obfuscator obfuscator) {
		this.preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		this.obfuscator = obfuscator;
	}

	@Override
	public void a(u response) {
		preferences.edit().putString("lastResponse", obfuscator.obfuscate(response.name())).commit();
	}

	@Override
	public boolean b() {
		String stored = preferences.getString("lastResponse", null);
		if (stored == null) {
			return false;
		}
		try {
			return u.LICENSED.name().equals(obfuscator.deobfuscate(stored));
		} catch (ValidationException e) {
			return false;
		}
	}
}
