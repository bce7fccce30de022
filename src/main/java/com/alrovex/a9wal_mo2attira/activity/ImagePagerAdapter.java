/*
 * Supplies the wallpaper pager's pages: one ImageView per drawable id in the WallpaperCatalog
 * singleton, so the page count is that array's length. instantiateItem adds each view to the
 * container and returns that same view as the page key. That is why isViewFromObject compares by
 * identity and destroyItem casts the key back to a View.
 */
package com.alrovex.a9wal_mo2attira.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.alrovex.a9wal_mo2attira.data.WallpaperCatalog;

public class ImagePagerAdapter extends PagerAdapter {
	private Context context;

	public ImagePagerAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return WallpaperCatalog.getInstance().getDrawableIds().length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setImageResource(WallpaperCatalog.getInstance().getDrawableIds()[position]);
		// The tag is the boxed position, so a page's view can be found with
		// findViewWithTag(position).
		imageView.setTag(position);
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
