/*
 * Context for tests that answers getContentResolver with the resolver given at construction, while
 * every other call goes to the wrapped context through ContextWrapper.
 */
package com.h.calvator.test.localsync;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;

final class TestContextWrapper extends ContextWrapper {

	private ContentResolver resolver;
	private CopyToChromeFolderTest test;
	
	public TestContextWrapper(CopyToChromeFolderTest test, Context context,
			ContentResolver resolver) {
		super(context);
		
		this.test = test;
		this.resolver = resolver;
	}
	
	@Override
	public final ContentResolver getContentResolver() {
		return resolver;
 	}
}
