/*
 * Test fixture that routes content-resolver traffic for three authorities through a logging
 * provider. setUp swaps the test's context for a wrapper whose resolver is a MockContentResolver,
 * so any code that resolves those authorities through getContext() reaches LoggingContentProvider.
 * tearDown puts the saved context back.
 */
package com.h.calvator.test.localsync;

import android.content.Context;
import android.test.AndroidTestCase;
import android.test.mock.MockContentResolver;

import com.h.calvator.util.Utilities;

public class CopyToChromeFolderTest extends AndroidTestCase {

	private static final String tag = CopyToChromeFolderTest.class.getSimpleName();
	private MockContentResolver mockResolver;
	private LoggingContentProvider provider;
	private Context mockContext;
	private Context originalContext;
	private static final byte[] pngBytes = 
			Utilities.hexToBytes("89504e470d0a1a0a0000000d49484452000000100000001008060000001ff3ff61" +
					"0000004f49444154388ded91310ec0200c03cffcffcfee5081a8c95265e5c643b691" +
					"021701eee407806dec6f4fe52a3f56957404d2d9461292ce82f9986be9925f3fa8d0" +
					"3be415d8d7d3155eed2b34b297c903245732fd9f923a890000000049454e44ae4260" +
					"82");
	
	/**
	 * setUp overwrites this value, so tearDown restores the context seen at setup rather than the
	 * one seen at construction.
	 */
	public CopyToChromeFolderTest() {
		super();
		originalContext = mContext;
	}

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		originalContext = getContext();
		
		mockResolver = new MockContentResolver();
		mockContext = new TestContextWrapper(this, getContext(), mockResolver);
		
		// The real resolver is read before setContext, so the provider forwards to the platform.
		// Read afterwards, it would get mockResolver and call itself for these authorities.
		provider = new LoggingContentProvider(this, getContext().getContentResolver());
		provider.attachInfo(mockContext, null);
		
		mockResolver.addProvider("browser", provider);
		mockResolver.addProvider("com.android.browser", provider);
		mockResolver.addProvider("com.h.calvator.provider", provider);
		setContext(mockContext);
	}

	@Override
	protected void tearDown() throws Exception {
		super.tearDown();
		setContext(originalContext);
	}

}
