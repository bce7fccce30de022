/*
 * Shows the catalog's wallpapers in a swipeable pager and lets the user share or save the current
 * one, while a banner ad and an interstitial ad load alongside. onCreate wires everything in
 * order. It builds ad requests that carry a non-personalized flag when the stored consent status
 * asks for it, installs the pager adapter, and opens at a page index passed as a string extra. It
 * then sets up a custom action bar and a page listener. Page selections are counted in
 * pageChangeCount, every adInterval-th selection calls showInterstitial, and the ad listener
 * reloads the interstitial after each close. Sharing and saving both act on the pager's current
 * index.
 */
package com.alrovex.a9wal_mo2attira.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.alrovex.a9wal_mo2attira.R;
import com.alrovex.a9wal_mo2attira.data.WallpaperCatalog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

@SuppressLint("NewApi")
public class AndroidImageSlider extends AppCompatActivity {
	
	/**
	 * Created in onCreate and kept for the activity's lifetime; showInterstitial and the page
	 * listener both read it, so they rely on onCreate having run first.
	 */
	private InterstitialAd interstitialAd;

	/**
	 * Number of page selections between interstitial attempts; with 7, the 7th, 14th, 21st and
	 * later multiples each trigger an attempt.
	 */
	private final int adInterval = 7;
	/**
	 * Selections since the last attempt; set to 0 in onCreate and again each time it reaches
	 * adInterval.
	 */
	private int pageChangeCount;
	
	/**
	 * Writes the bitmap as a PNG named fileName plus ".png" into the app's private files
	 * directory, replacing any earlier file of that name. It then sends the file through an
	 * ACTION_SEND intent together with a promo text. The file is exposed as a FileProvider content
	 * URI whose authority is the package name plus ".provider", so a provider with that authority
	 * must be declared for the app. Any exception, including a failed write, is only printed and
	 * the user sees no message.
	 */
	private void shareBitmap(Bitmap bitmap,String fileName){
		try {
			String app_name = getString(R.string.app_name);
			String sentFrom = "أرسل من تطبيق " + app_name + " ";
			String shareText = sentFrom + getString(R.string.app_link_store_share);
				
			File imageFile = new File(getBaseContext().getFilesDir(), fileName+".png");
			FileOutputStream output = new FileOutputStream(imageFile);
			
			// PNG is lossless, so the quality argument of 100 has no effect on the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
			
			output.flush();
			// The stream is closed before the URI is built and the intent sent, so the receiving
			// app reads a complete file.
			output.close();
			 
			imageFile.setReadable(true, false);
			
			Intent share = new Intent(Intent.ACTION_SEND);
			share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			Uri contentUri = FileProvider.getUriForFile(this,getApplicationContext().getPackageName() + ".provider",imageFile);
			
			share.putExtra(Intent.EXTRA_STREAM, contentUri); 
			share.putExtra(Intent.EXTRA_TEXT, shareText);
			share.setType("image/png");
			
		    startActivity(share);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the ad only if a load has finished; otherwise the call does nothing and the next
	 * chance comes when the counter again reaches adInterval.
	 */
	public void showInterstitial() {

	    if (interstitialAd.isLoaded()) {
	        interstitialAd.show();
	    }
	}
	
	/**
	 * Looks up the drawable id at the pager's current index in the shared catalog array and
	 * decodes that resource at full size, so the index must stay within the array's 200 entries.
	 * The fixed file name means each share overwrites the previous file.
	 */
	void shareImage() {
		ViewPager slider = findViewById(R.id.viewPageAndroid);
		int position = slider.getCurrentItem();
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), WallpaperCatalog.getInstance().getDrawableIds()[position]);
		shareBitmap(bitmap,"khawater_ra9iya_bissowar");
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageChangeCount = 0;
		setContentView(R.layout.android_image_slider_activity);
		
		Bundle extra = new Bundle();

		// When consent is non-personalized, the "npa"="1" extra asks the ad network for
		// non-personalized ads; otherwise the bundle stays empty. The same bundle serves both the
		// banner and the first interstitial request.
		if (ConsentInformation.getInstance(AndroidImageSlider.this).getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED)) 
			extra.putString("npa", "1");
		AdView mAdView = findViewById(R.id.adViewSlider);
		AdRequest adRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extra)
				.addTestDevice("7033E4DD8EAF4F96B88F531907407F4D")
				.build();
		mAdView.loadAd(adRequest);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.interstitial_code));
		AdRequest interstitialRequest = new AdRequest.Builder()
				.addNetworkExtrasBundle(AdMobAdapter.class, extra)
				.addTestDevice("7033E4DD8EAF4F96B88F531907407F4D")
				.build();
		interstitialAd.loadAd(interstitialRequest);
		// After an interstitial is dismissed, a new request is built and the consent status is
		// read again, so a consent reset made in the meantime applies. The ad is then reloaded so
		// a later showInterstitial has one ready.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Bundle extra = new Bundle();

				if (ConsentInformation.getInstance(AndroidImageSlider.this)
						.getConsentStatus().equals(ConsentStatus.NON_PERSONALIZED))
					extra.putString("npa", "1");
				AdRequest adRequest = new AdRequest.Builder()
						.addNetworkExtrasBundle(AdMobAdapter.class, extra)
						.addTestDevice("7033E4DD8EAF4F96B88F531907407F4D")
						.build();
				interstitialAd.loadAd(adRequest);
				interstitialAd.loadAd(adRequest);
			}
		});
		
        ViewPager slider = findViewById(R.id.viewPageAndroid);
		slider.setAdapter(new ImagePagerAdapter(this));
		// The starting page arrives as a string and goes through Integer.parseInt; a non-numeric
		// value throws and stops onCreate, and an absent extra leaves the pager on page 0.
		if(getIntent().getStringExtra("position")!=null){
			int pos =  Integer.parseInt(getIntent().getStringExtra("position"));
			slider.setCurrentItem(pos);
		}
		
		ImageButton shareImage = findViewById(R.id.button_share_image);
		shareImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareImage();
			}
		});

		// The default title and icon are hidden and replaced by a custom view. Its more-apps
		// button opens Interstitial1Activity, and its image acts as a back button.
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayShowTitleEnabled(false);
		LayoutInflater inflator = LayoutInflater.from(this);
		View v = inflator.inflate(R.layout.custom_actionbar, null);
		actionBar.setCustomView(v);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(ResourcesCompat.getColor(getResources(), R.color.color_actionbar,null)));
		ImageButton moreAppButton = v.findViewById(R.id.imageButton);
		moreAppButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(AndroidImageSlider.this, Interstitial1Activity.class);
				startActivity(myIntent);
			}
		});
		ImageView backView = v.findViewById(R.id.imageView1);
		backView.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				onBackPressed();
			}
		});
		moreAppButton.setVisibility(View.VISIBLE);
		
		// The listener is attached after setCurrentItem, so the jump to the starting page is not
		// counted toward adInterval.
		slider.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			 

			@Override
			public void onPageSelected(int pos) {
				// Example: from 0, selections 1 to 6 only log; the 7th equals adInterval, so the
				// counter resets to 0 and the interstitial is tried.
				pageChangeCount = pageChangeCount + 1;
				Log.v("AndroidImageSlider", "0********************"+pageChangeCount+"   "+adInterval);
				if ( pageChangeCount == adInterval ) {
					pageChangeCount = 0;
					showInterstitial();
					// Logs whether an ad is loaded at this moment, after the show attempt.
					String msg = interstitialAd.isLoaded()  ? "1********************Interstital Loaded OK" : "1********************Interstital Loaded NOT OK";
					Log.v("AndroidImageSlider",msg);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int position) {
				
			}

		});
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.android_image_slider, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Each handled id returns true to consume the event; any other item falls through to the
	 * superclass.
	 */
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Asks for confirmation before clearing the stored consent information; choosing no only
		// closes the dialog.
		case R.id.g_menu_renit: {
			AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
					this, R.style.AlertDialogCustom))
					.setTitle("إعادة تعيين خيارات الموافقة ")
					.setMessage(
							"هل أنت الآن في إحدى دول الاتحاد الأوروبي وتريد تعيين خيارات الموافقة؟")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									ConsentInformation.getInstance(
											AndroidImageSlider.this).reset();
								}
							}).setNegativeButton(android.R.string.no, null)
					.show();
			return true;
		}
		case R.id.action_rating: {

			Intent myIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(getString(R.string.app_link_store)));
			startActivity(myIntent);
			return true;
		}
		// Shares a plain-text promo through a chooser; ActivityNotFoundException is caught and
		// turned into a toast.
		case R.id.action_share_app: {

			// Send Mail
			Intent Email = new Intent(Intent.ACTION_SEND);
			Email.setType("text/plain");
			Email.putExtra(Intent.EXTRA_SUBJECT,getString(R.string.email_fav_subject));
			Email.putExtra(Intent.EXTRA_TEXT,getString(R.string.share_text_to_apps)+ " :" + getString(R.string.app_link_store_share));
			try {
				startActivity(Intent.createChooser(Email, "Send mail..."));
			} catch (android.content.ActivityNotFoundException ex) {
				Toast.makeText(this,"There are no email clients installed.",Toast.LENGTH_SHORT).show();
			} 
			return true;
		}
		
		case R.id.action_other_apps:
		{	
			Intent myIntent = new Intent(AndroidImageSlider.this, Interstitial1Activity.class);
			startActivity(myIntent);
			return true;
		}
		// Clicks the on-screen share button, so the menu entry and the button take the same path
		// through shareImage.
		case R.id.action_share_image:
		{	
			ImageButton shareImage = findViewById(R.id.button_share_image);
			shareImage.performClick();
			return true;
		}
		case R.id.action_about: {
			AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
					this, R.style.AlertDialogCustom))
					.setTitle("الاطلاع على سياسة الخصوصية")
					.setMessage(
							"هل تريد الاطلاع على سياسة الخصوصية الخاصة بالتطبيق؟")
							.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent i = new Intent(Intent.ACTION_VIEW);
									i.setData(Uri.parse(getString(R.string.url_privacy_policy)));
									startActivity(i);
								}
							}).setNegativeButton(android.R.string.no, null)
					.show();
			return true;
		}
		
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Takes the bitmap from the page view tagged with the current index, so it relies on the
	 * adapter tagging each page view with its position. If no such view is found, or its drawable
	 * is not a BitmapDrawable, the call throws.
	 */
	public void saveImage(View v) {
		ViewPager slider = findViewById(R.id.viewPageAndroid);
		ImageView photo = slider.findViewWithTag(slider.getCurrentItem());
		BitmapDrawable drawable = (BitmapDrawable) photo.getDrawable();
		Bitmap bitmap = drawable.getBitmap();
		// Images go into a saved_images folder under the shared Pictures directory; mkdirs does
		// nothing when the folder already exists.
		String extStorageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
		File myPath = new File(extStorageDirectory + "/saved_images");
		myPath.mkdirs();
		// The name is Image-N.jpg with N from 0 to 9999, and a new N is drawn while that file
		// exists; for example, if Image-42.jpg exists, another number is tried.
		Random generator = new Random();
		int n = generator.nextInt(10000);
		String fname = "Image-" + n + ".jpg";
		File file = new File(myPath, fname);
		while (file.exists())
			file = new File(myPath, "Image-" + generator.nextInt(10000) + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Saved as JPEG at quality 90; on any failure a toast is shown and the method returns
			// before the scan.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "The image could not be saved.", Toast.LENGTH_SHORT).show();
			return;
		}
		// The scan adds the new file to the media store so gallery apps can list it; the callback
		// only logs the path, the URI and the current page.
		MediaScannerConnection.scanFile(this, new String[] { file.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								ViewPager slider = findViewById(R.id.viewPageAndroid);
								int position = slider.getCurrentItem();
								Log.i("ExternalStorage", "Scanned " + path + ":");
								Log.i("ExternalStorage", "-> uri=" + uri);
								Log.i("Current resource : ", position + "");		
							}
						});
	}

}
