/*
 * Builds one of the four tutorial pages, chosen by the "num" argument that
 * TutorialActivity$MyAdapter sets. Page 0 shows intro text over a faded, cropped app icon. Page 1
 * fits its account hint to the number of Google accounts, and its callback hint to action-bar
 * support, API level and screen width. Page 2 hides the read-access notes when bookmarks can be
 * read, and page 3 only sets text. Any other index returns a null layout.
 */
package com.calvator;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.h.calvator.util.IPlatformUtils;
import com.h.calvator.util.PlatformUtils;
import com.h.calvator.util.ViewUtils;
import com.h.calvator.util.impl.AuthMethodGoogleAccountManager;

public class TutorialActivity$ArrayFragment extends Fragment {
	private int pageIndex;

	/**
	 * Arguments that exist but lack "num" give getInt's default of 0, which means page 0, not the
	 * page 1 used when there are no arguments.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When getArguments() is null, page 1 is shown.
		pageIndex = getArguments() != null ? getArguments().getInt("num") : 1;
	}
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// container is used directly, so the fragment must be attached to a parent view; its
		// context serves the text lookups below.
		final Context context = container.getContext();
		View layout = null;
		
		switch(pageIndex) {
		case 0:
			layout = inflater.inflate(R.layout.p, container, false);
			((TextView)layout.findViewById(R.id.ap)).setText(context.getResources().getText(R.string.eX));
			((TextView)layout.findViewById(R.id.aq)).setText(context.getResources().getText(R.string.eY));
			
			// faded, cropped copy of the icon used as background
			final int iconF = ViewUtils.dpToPx(context, 110f);
			final ImageView icon = (ImageView)layout.findViewById(R.id.ao);
			
			Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.c);
			// The destination is iconF pixels smaller in each dimension, and drawing at (-iconF,
			// -iconF) shifts the source up and left, so the bottom-right part is kept. For
			// example, a 300x300 icon with iconF 165 gives a 135x135 bitmap showing source pixels
			// 165 to 299. The icon must be larger than iconF in both dimensions, because
			// createBitmap rejects a size of zero or less.
			Bitmap dest = Bitmap.createBitmap(src.getWidth() - iconF, src.getHeight() - iconF, Bitmap.Config.ARGB_8888);
			
			// Copying the density keeps the cropped bitmap scaled the same way as its source when
			// it is drawn.
			dest.setDensity(src.getDensity());
			Canvas canvas = new Canvas(dest);
			canvas.drawBitmap(src, -1 * iconF, -1 * iconF, null);

			BitmapDrawable d = new BitmapDrawable(getResources(), dest);
			// An alpha of 50 out of 255 leaves the background at about a fifth of full opacity.
			d.setAlpha(50);
			icon.setBackgroundDrawable(d);
			
			break;
		case 1:
			layout = inflater.inflate(R.layout.q, container, false);
			
			final IPlatformUtils platform = PlatformUtils.getInstance();
			
			// The defaults favour the add-account hint. It stays when the Google account manager
			// method is unavailable, when no accounts of type com.google exist, or when any step
			// throws.
			boolean showAddAccounts = true,
					multipleAccounts = false;
			
			try {
				final AuthMethodGoogleAccountManager method = new AuthMethodGoogleAccountManager();
				if(!method.isAvailable(context)) {
					showAddAccounts = true;
				} else {
					final AccountManager accountManager = AccountManager.get(context);
					final Account[] accounts = accountManager.getAccountsByType("com.google");
					
					// No accounts show note fb, one account hides both the note and view as, and
					// two or more show note fa.
					if(accounts.length == 0) {
						showAddAccounts = true;
					} else if(accounts.length == 1) {
						showAddAccounts = false;
						multipleAccounts = false;
					} else {
						showAddAccounts = false;
						multipleAccounts = true;
					}
				}
			} catch(Exception ex) {
				showAddAccounts = true;
			}
			
			final TextView addAccountsNotes = (TextView)layout.findViewById(R.id.ar);
			if(showAddAccounts) {
				addAccountsNotes.setText(context.getResources().getText(R.string.fb));
			} else {
				if(multipleAccounts) {
					addAccountsNotes.setText(context.getResources().getText(R.string.fa));
				} else {
					addAccountsNotes.setVisibility(View.GONE);
					layout.findViewById(R.id.as).setVisibility(View.GONE);
				}
			}
			
			final TextView callbackNotes = (TextView)layout.findViewById(R.id.at);
			final ImageView callbackIcon = (ImageView)layout.findViewById(R.id.au);
			
			// With an action bar, API levels below 14 or screens wider than 500 (in
			// getScreenWidth's units) get note fc with icon i, and narrower screens on 14 or later
			// get fd with icon j. Without an action bar the page uses fe with icon h.
			if(platform.supportsActionBar()) {
				if(Build.VERSION.SDK_INT < 14) {
					callbackNotes.setText(context.getResources().getText(R.string.fc));
					callbackIcon.setImageResource(R.drawable.i);
				} else if(platform.getScreenWidth(context) > 500) {
					callbackNotes.setText(context.getResources().getText(R.string.fc));
					callbackIcon.setImageResource(R.drawable.i);
				} else {
					callbackNotes.setText(context.getResources().getText(R.string.fd));
					callbackIcon.setImageResource(R.drawable.j);
				}
			} else {
				callbackNotes.setText(context.getResources().getText(R.string.fe));
				callbackIcon.setImageResource(R.drawable.h);
			}
			
			final TextView finalNotes = (TextView)layout.findViewById(R.id.av);
			finalNotes.setText(context.getResources().getText(R.string.ff));
			
			break;
		case 2:
			layout = inflater.inflate(R.layout.r, container, false);
			
			final IPlatformUtils platformUtils = PlatformUtils.getInstance();
			
			final TextView readAccessNotes = (TextView)layout.findViewById(R.id.aw);
			// When bookmarks can be read, the read-access note and views ax and ay are hidden;
			// otherwise the note shows fh.
			if(platformUtils.canReadBookmarks()) {
				readAccessNotes.setVisibility(View.GONE);
				layout.findViewById(R.id.ax).setVisibility(View.GONE);
				layout.findViewById(R.id.ay).setVisibility(View.GONE);
			} else {
				readAccessNotes.setText(context.getResources().getText(R.string.fh));
			}
			
			((TextView)layout.findViewById(R.id.az)).setText(context.getResources().getText(R.string.fi));
			((TextView)layout.findViewById(R.id.aA)).setText(context.getResources().getText(R.string.fj));
			((TextView)layout.findViewById(R.id.aB)).setText(context.getResources().getText(R.string.fk));
			
			final TextView lastNotes = (TextView)layout.findViewById(R.id.aC);
			lastNotes.setText(context.getResources().getText(R.string.fl));
			
			break;
		case 3:
			layout = inflater.inflate(R.layout.s, container, false);
			
			((TextView)layout.findViewById(R.id.aD)).setText(context.getResources().getText(R.string.fn));
			((TextView)layout.findViewById(R.id.aE)).setText(context.getResources().getText(R.string.fo));
			((TextView)layout.findViewById(R.id.aF)).setText(context.getResources().getText(R.string.fp));
			
			break;
		}
		
		// A pageIndex outside 0 to 3 reaches this point with layout still null.
		return layout;
	}
}
