/*
 * Lets the user pick a favicon for the URL typed in the amend box. onPreExecute, on the UI thread,
 * normalises the URL, gets its origin and host, and builds a non-cancelable dialog with one image
 * view per URL template from a string array. fetchIcons then requests each template in the
 * background and checks whether the response can serve as a small icon. It reports each result in
 * a Bundle whose "i" is the 1-based template index. onProgressUpdate shows either the accepted
 * icon, made clickable, or a failure image. The cancelled flag is shared with the dialog
 * listeners, which set it to stop further requests.
 */
package com.calvator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.h.calvator.util.CancellableAsyncTask;
import com.h.calvator.util.GenericHttpClient;
import com.h.calvator.util.GraphicsUtils;
import com.h.calvator.util.IMyHttpClient;
import com.h.calvator.util.Utilities;
import com.h.calvator.util.ViewUtils;

import image.png.decoder.header.PngHeader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpStatus;
import org.apache.http.util.ByteArrayBuffer;

final class IconFetchTask extends CancellableAsyncTask {

	final CalvaTorAmendActivity activity;

	/**
	 * context is later cast to Activity to inflate the dialog, so it must be an Activity.
	 */
	public IconFetchTask(final CalvaTorAmendActivity activity,
			final Context context) {
		this.activity = activity;
		if (CalvaTorApplication.loggingEnabled) {
			CalvaTorApplication.Log(Log.DEBUG,
					CalvaTorAmendActivity.logTag, R.string.bD);
		}
		this.context = context;
	}

	@Override
	protected Object doInBackground() {
		return fetchIcons();
	}

	@Override
	protected void onCancelled() {
		// Copies cancellation into the flag that fetchIcons and onPostExecute also check.
		cancelled = true;
	}

	@Override
	protected void onPostExecute(final Object bundle) {
		// After a cancel or an icon choice nothing is updated. Otherwise the bar is hidden and any
		// error set in onPreExecute is shown as a toast. progressBar is still null when
		// onPreExecute stopped on an error, hence the null check.
		if ((!isCancelled()) && (!cancelled)) {
			if (progressBar != null) {
				progressBar.setVisibility(View.INVISIBLE);
			}
			if (errorMessage != null) {
				Utilities.showToastText(context, errorMessage);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		final TextView urlEditText = (TextView) activity
				.findViewById(R.id.amend_url_box);
		activity.url = urlEditText.getText();
		if ((activity.url == null) || (activity.url.length() == 0)) {
			if (CalvaTorApplication.loggingEnabled) {
				CalvaTorApplication.Log(Log.DEBUG,
						CalvaTorAmendActivity.logTag, "no url found");
			}
			errorMessage = "No url found";
		} else {
			final String requestedUrlSpec = activity.url.toString();
			final int slashesIndex = requestedUrlSpec.indexOf("//");
			if (slashesIndex < 0) {
				if (CalvaTorApplication.loggingEnabled) {
					CalvaTorApplication
							.Log(Log.DEBUG,
									CalvaTorAmendActivity.logTag,
									"url missing //, prepending http:// to the url");
				}
				activity.url = "http://" + activity.url;
				urlEditText.setText(activity.url);
			}
			fullUrl = CalvaTorAmendActivity.getOrigin(
					activity.url.toString(), context);
			domain = CalvaTorAmendActivity.getHost(activity.url.toString(),
					context);
			if (CalvaTorApplication.loggingEnabled) {
				CalvaTorApplication.Log(Log.DEBUG,
						CalvaTorAmendActivity.logTag, "using domain:"
								+ domain);
			}
			// A null host sets errorMessage. Then no dialog is built, fetchIcons does nothing, and
			// onPostExecute shows the message.
			if (domain == null) {
				errorMessage = "Url is not a valid web address";
			} else {

				dialogView = ((Activity) context).getLayoutInflater().inflate(
						R.layout.favicon_picker, null);

				final LinearLayout linearLayout = (LinearLayout) dialogView
						.findViewById(R.id.G);
				progressBar = (ProgressBar) dialogView
						.findViewById(R.id.H);

				// One image view per template, and the bar's maximum equals the template count.
				urls = activity.getResources().getTextArray(R.array.f);
				iconViews = new ImageView[urls.length];
				progressBar.setMax(urls.length);
				progressBar.setIndeterminate(false);

				// Each view is this size plus 20 pixels of padding on each side. For example, 24
				// pixels gives a 64-pixel square with 24 pixels left for the image.
				final int defaultFaviconSize = ViewUtils.dipToPixels(context, 16f);

				for (int i = 0; i < urls.length; i++) {
					final ImageView iconView = new ImageView(context);
					// Every view starts with the same fixed drawable resource until its fetch
					// reports back.
					iconView.setImageResource(2130837504);
					iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
							defaultFaviconSize + 20 + 20, defaultFaviconSize
									+ 20 + 20);
					layoutParams.setMargins(5, 5, 5, 5);
					iconView.setLayoutParams(layoutParams);
					iconView.setPadding(20, 20, 20, 20);
					iconViews[i] = iconView;
					linearLayout.addView(iconView);
				}

				final Button showOriginalSizeButton = (Button) dialogView
						.findViewById(R.id.J);

				showOriginalSizeButton.setOnClickListener(new ResizeIconsListener(this,defaultFaviconSize,showOriginalSizeButton));

				final Button cancelButton = (Button) dialogView
						.findViewById(R.id.K);
				cancelButton.setOnClickListener(new DismissDialogListener2(this));

				final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context)
						.setInverseBackgroundForced(Utilities
								.getThemeBoolean(context))
						.setTitle(R.string.bm)

						.setIcon(R.drawable.b).setView(dialogView);

				// Not cancelable, so only the cancel button or choosing an icon closes the dialog.
				dialog = dialogBuilder.setCancelable(false).show();
				progressBar.incrementProgressBy(1);
			}
		}
	}

	@Override
	protected void onProgressUpdate(final Object... messages) {
		// Index "i" is 1-based, so "i" = 1 updates iconViews[0].
		final Bundle message = ((Bundle[]) messages)[0];
		final int index = message.getInt("i");
		final ImageView iconView = iconViews[index - 1];
		// "b" marks a failed template and swaps in the failure image.
		if (message.containsKey("b")) {
			iconView.setImageResource(R.drawable.c);
		}
		// "d" carries accepted bytes. They are decoded for display and kept as the view's tag so
		// IconSelectListener stores exactly these bytes. Only these views get the click listener,
		// so only accepted icons can be chosen.
		if (message.containsKey("d")) {
			byte[] data = message.getByteArray("d");
			final Drawable drawable = new BitmapDrawable(
					context.getResources(), BitmapFactory.decodeByteArray(data,
							0, data.length));
			iconView.setImageDrawable(drawable);
			iconView.setTag(data);
			iconView.setOnClickListener(imageClickListener);
		}
		// Advances one step per reported template.
		progressBar.incrementProgressBy(1);
	}

	final Context context;
	private ProgressBar progressBar;
	/**
	 * Package-visible so the dismiss and select listeners can stop the fetch loop.
	 */
	boolean cancelled;

	private CharSequence[] urls;
	private CharSequence fullUrl;
	private CharSequence domain;
	AlertDialog dialog;
	private CharSequence errorMessage;
	private View dialogView;
	ImageView[] iconViews;

	private View.OnClickListener imageClickListener = new IconSelectListener(this);

	private Void fetchIcons() {
		// The whole loop is skipped when cancelled or when onPreExecute recorded an error such as
		// an empty URL.
		if ((!isCancelled()) && (!cancelled) && (errorMessage == null)) {
			for (int i = 0; i < urls.length; i++) {

				final Bundle message = new Bundle();
				message.putInt("i", i + 1);

				if ((isCancelled()) || (cancelled)) {
					break;
				}
				InputStream stream = null;
				IMyHttpClient client = null;
				// MIN_VALUE means no status was received, so the bad-status log below fires only
				// for real HTTP statuses.
				int statusCode = Integer.MIN_VALUE;
				try {
					client = GenericHttpClient.createClient(context);
					// each template takes the full url for #full# and the domain for ##
					final String requestUrl = urls[i].toString().replace(
							"#full#", fullUrl).replace("##", domain);

					if (CalvaTorApplication.loggingEnabled) {
						CalvaTorApplication.Log(Log.DEBUG,
								CalvaTorAmendActivity.logTag, i + " url:"
										+ requestUrl);
					}
					try {
						// Timeouts and other IO errors from the request are logged only. They
						// leave stream null, which becomes a failure report below.
						client.execute(requestUrl);
						statusCode = client.getStatusCode();
						if (statusCode == HttpStatus.SC_OK) {
							stream = client.getContent();
						}
					} catch (SocketTimeoutException e) {
						if (CalvaTorApplication.loggingEnabled) {
							CalvaTorApplication.Log(Log.DEBUG,
									CalvaTorAmendActivity.logTag, i
											+ " exception:" + e.getMessage(), e);
						}
					} catch (IOException e) {
						if (CalvaTorApplication.loggingEnabled) {
							CalvaTorApplication.Log(Log.DEBUG,
									CalvaTorAmendActivity.logTag, i
											+ " exception:" + e.getMessage(), e);
						}
					}

					// A cancel or error seen after the request aborts the client and ends the loop
					// without reporting this template. The finally block still releases the
					// client.
					if ((isCancelled()) || (cancelled)) {
						client.abort();
						break;
					}
					if ((errorMessage != null)) {
						client.abort();
						break;
					}

					if (stream != null) {

						final ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(
								256);
						int ch;
						// Reads the body one byte at a time into a growable buffer that starts at
						// 256 bytes.
						while ((ch = stream.read()) != -1) {
							byteArrayBuffer.append((byte) ch);
						}

						if (byteArrayBuffer.length() > 0) {
							final byte[] bytes = byteArrayBuffer
									.toByteArray();
							byte[] convertedBytes = bytes;
							
							// Decodes the response and re-encodes it with bitmapToBytes. If that
							// throws, convertedBytes keeps the raw response.
							try {
								final Bitmap bitmap = BitmapFactory
										.decodeByteArray(bytes, 0, bytes.length);
								final Drawable drawable = new BitmapDrawable(
										context.getResources(), bitmap);
                                if (CalvaTorApplication.loggingEnabled) {
                                	CalvaTorApplication.Log(
											Log.DEBUG,
											CalvaTorAmendActivity.logTag, i
													+ " parses as a bitmap:"
													+ drawable
															.getIntrinsicHeight());
                                	
                                }
								convertedBytes = GraphicsUtils.bitmapToBytes(bitmap);
							} catch (final Exception e) {
								if (CalvaTorApplication.loggingEnabled) {
									CalvaTorApplication
											.Log(Log.DEBUG,
													CalvaTorAmendActivity.logTag,
													i
															+ " unable to parse the icon as a bitmap:"
															+ e.getMessage(), e);
								}
							}
							
							try {
								// Accepts the icon only if the PNG header shows depth of at least
								// 4, the data is under 2000 bytes, and the width is at most 16.
								// For example, 1200 bytes, 16 wide, depth 8 is sent as "d". A
								// 32-wide, 2500-byte or depth-1 image is sent as "b", and so is
								// data whose header cannot be parsed.
								PngHeader pngImage = new PngHeader(
										new ByteArrayInputStream(convertedBytes));
								if (pngImage.bitDepth >= 4) {
									if (CalvaTorApplication.loggingEnabled) {
										CalvaTorApplication.Log(

												Log.DEBUG,
												CalvaTorAmendActivity.logTag,
												i + " icon size:"
														+ pngImage.width
														+ ", depth:"
														+ pngImage.bitDepth);
									}
									if (convertedBytes.length < 2000) {
										if (pngImage.width <= 16) {
										message.putByteArray("d", convertedBytes);
										} else {
											if (CalvaTorApplication.loggingEnabled) {
												CalvaTorApplication
														.Log(

																Log.DEBUG,
																CalvaTorAmendActivity.logTag,
																i
																		+ " png too wide:"
																		+ pngImage.width);
											}

											message.putBoolean("b", true);
										}
									} else {
										if (CalvaTorApplication.loggingEnabled) {
											CalvaTorApplication.Log(

												Log.DEBUG,
												CalvaTorAmendActivity.logTag,
												i + " png too big:"
														+ convertedBytes.length);
										}

										message.putBoolean("b", true);
									}
								} else {
									if (CalvaTorApplication.loggingEnabled) {
										CalvaTorApplication.Log(

												Log.DEBUG,
												CalvaTorAmendActivity.logTag,
												i
														+ " png has too low a color depth:"
														+ pngImage.bitDepth);
									}

									message.putBoolean("b", true);
								}
							} catch (final Exception e) {
								if (CalvaTorApplication.loggingEnabled) {
									CalvaTorApplication.Log(Log.DEBUG,
											CalvaTorAmendActivity.logTag, i
													+ " unable to parse the data:"
													+ e.getMessage());
								}
								message.putBoolean("b", true);
							}
						} else {
							if (CalvaTorApplication.loggingEnabled) {
								CalvaTorApplication.Log(Log.DEBUG,
										CalvaTorAmendActivity.logTag, i
												+ " no bytes returned in response");
							}
							message.putBoolean("b", true);
						}
					} else {
						if ((statusCode > Integer.MIN_VALUE) && (CalvaTorApplication.loggingEnabled)) {
							CalvaTorApplication.Log(Log.DEBUG,
									CalvaTorAmendActivity.logTag, i
											+ " bad status:" + statusCode);
						}
						message.putBoolean("b", true);
					}
									
					// One report per template whose request finished without a cancel or error.
					publishProgress(new Bundle[] { message });
					
				} catch (IOException e) {
					if (CalvaTorApplication.loggingEnabled) {
						CalvaTorApplication.Log(Log.DEBUG,
								CalvaTorAmendActivity.logTag, i
										+ " exception:" + e.getMessage(), e);
					}
					message.putBoolean("b", true);
					publishProgress(new Bundle[] { message });
				} finally {
					if (client != null) {
						client.release();
					}
				}
			}			
		}
		return null;
	}
}
