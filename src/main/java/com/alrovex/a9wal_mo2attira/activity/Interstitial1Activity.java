/*
 * Shows a full-screen promotional screen whose background is a bundled image and whose tap opens a
 * link from resources. The close icon finishes the activity. On each resume, a WallpaperFeedTask
 * fetches a remote image and link. When the task finishes, each value that is not null replaces
 * the default.
 */
package com.alrovex.a9wal_mo2attira.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrovex.a9wal_mo2attira.R;
import com.alrovex.a9wal_mo2attira.data.WallpaperFeedTask;

public class Interstitial1Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interstitial1);

		ImageView close = findViewById(R.id.icon_close);
		close.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		final RelativeLayout layout = findViewById(R.id.parent_layout);
		layout.setBackgroundResource(R.drawable.intersitial1);

		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String link = getResources().getString(R.string.app_link_inter1);
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(myIntent);
			}
		});

	}

	/**
	 * Replaces the layout's earlier click listener, so after a successful fetch the remote link
	 * takes the place of the resource link.
	 */
	private void setLinkOnClick(final RelativeLayout layout, final String link) {
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
				startActivity(myIntent);
			}
		});

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new task is created on every resume because an AsyncTask can execute only once.
		// onPostExecute runs on the main thread, so it may change the layout. Fields left null by
		// a failed fetch keep the bundled image and link.
		WallpaperFeedTask feedTask = new WallpaperFeedTask(this) {
			@Override
			protected void onPostExecute(Object result) {
				final RelativeLayout layout = findViewById(R.id.parent_layout);
				if ( getImage() != null ) {
					layout.setBackgroundDrawable(new BitmapDrawable(getResources(), getImage()));
				}
				if ( getAppLink() != null ) {
					setLinkOnClick(layout, getAppLink());
				}
			}
		};
		feedTask.execute();
	}
}
