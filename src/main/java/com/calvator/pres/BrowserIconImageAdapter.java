package com.calvator.pres;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.calvator.R;

import java.util.List;

/**
 * Shows the shortcut icons to choose from (a list of Drawable) in the icon picker's gallery, one
 * square icon per position, in the list's order.
 */
public class BrowserIconImageAdapter extends BaseAdapter {

	private final Context context;

	private final List icons;

	/**
	 * @param context the dialog's context
	 * @param icons the Drawable icons, in the order the picker reads them back by position
	 */
	public BrowserIconImageAdapter(final Context context, final List icons) {
		this.context = context;
		this.icons = icons;
	}

	@Override
	public int getCount() {
		return icons.size();
	}

	@Override
	public Object getItem(final int position) {
		return icons.get(position);
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		final ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
		final int size = context.getResources().getDimensionPixelSize(R.dimen.app_icon_size);
		imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageDrawable((Drawable) icons.get(position));
		return imageView;
	}
}
