/*
 * Robolectric tests of the wallpaper slider. Before each test the app is started afresh through
 * its launch intent and the pager is looked up. Images are compared by their centre pixel, so a
 * page is recognised by its middle colour rather than by its bytes. swipeTo and clickYes idle the
 * main looper after acting, so work the app posts runs before the assertions.
 */
package com.alrovex.a9wal_mo2attira.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.alrovex.a9wal_mo2attira.AppStart;
import com.alrovex.a9wal_mo2attira.R;
import com.alrovex.a9wal_mo2attira.data.WallpaperCatalog;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AndroidImageSliderTest {
	private AndroidImageSlider slider;
	private ViewPager pager;
	/**
	 * Read from the same singleton the adapter uses, so ids[n] is the drawable shown on page n.
	 */
	private final int[] ids = WallpaperCatalog.getInstance().getDrawableIds();

	@Before
	public void start() throws Exception {
		slider = AppStart.start(AppStart.launchIntent());
		pager = slider.findViewById(R.id.viewPageAndroid);
	}

	private int colourOf(Bitmap bitmap) {
		// Centre pixel; for a 1080x1920 bitmap that is (540, 960).
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	private int colourOf(File file) throws IOException {
		try (FileInputStream in = new FileInputStream(file)) {
			return colourOf(BitmapFactory.decodeStream(in));
		}
	}

	private int wallpaperColour(int page) {
		return colourOf(BitmapFactory.decodeResource(slider.getResources(), ids[page]));
	}

	private void swipeTo(int page) {
		pager.setCurrentItem(page);
		// Page-change callbacks the app posts to the main thread run here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Intent clickMenu(int id) {
		shadowOf(slider).clickMenuItem(id);
		// Returns null when the item started no activity, for example when it only opens a dialog.
		return shadowOf(slider).getNextStartedActivity();
	}

	private void clickYes() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void opensOnTheCatalogWithTheCustomActionBar() {
		// The catalog holds 200 drawable ids, one page each.
		assertEquals(200, pager.getAdapter().getCount());
		// The adapter tags each page with its position, so tag 0 finds the first page.
		ImageView page = pager.findViewWithTag(0);
		assertEquals(wallpaperColour(0), colourOf(((BitmapDrawable) page.getDrawable()).getBitmap()));
		ActionBar actionBar = slider.getSupportActionBar();
		// Of the three flags, only the custom view may be shown; the title and home are hidden.
		assertEquals(ActionBar.DISPLAY_SHOW_CUSTOM, actionBar.getDisplayOptions()
				& (ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME));
		assertTrue(actionBar.getCustomView().findViewById(R.id.imageButton).isShown());
	}

	@Test
	public void positionExtraSelectsThePage() throws Exception {
		// The position is passed as the string "5", not as an int.
		slider = AppStart.start(AppStart.launchIntent().putExtra("position", "5"));
		assertEquals(5, ((ViewPager) slider.findViewById(R.id.viewPageAndroid)).getCurrentItem());
	}

	@Test
	public void everySeventhPageChangeShowsTheInterstitial() {
		// Two rounds of seven page changes: pages 1 to 7, then 8 to 14. Within a round, no log
		// starting with "1*" may appear before each swipe. After the seventh swipe, the loaded
		// message must be logged, matched by its exact text. Clearing the log makes the second
		// round prove the count starts over.
		for (int round = 0; round < 2; round++) {
			for (int page = 1; page <= 7; page++) {
				assertTrue(ShadowLog.getLogsForTag("AndroidImageSlider").stream().noneMatch(l -> l.msg.startsWith("1*")));
				swipeTo(round * 7 + page);
			}
			assertTrue(ShadowLog.getLogsForTag("AndroidImageSlider").stream()
					.anyMatch(l -> l.msg.endsWith("Interstital Loaded OK")));
			ShadowLog.clear();
		}
	}

	@Test
	public void sharesTheWallpaperOnScreen() throws IOException {
		// Page 3, not the first page, so the share must follow the page on screen.
		swipeTo(3);
		slider.findViewById(R.id.button_share_image).performClick();
		Intent share = shadowOf(slider).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/png", share.getType());
		Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
		// The file name is fixed rather than per page, and is exposed under the app's provider
		// authority.
		assertEquals("content://com.alrovex.a9wal_mo2attira.provider/files/khawater_ra9iya_bissowar.png", uri.toString());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(slider.getString(R.string.app_name)));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(slider.getString(R.string.app_link_store_share)));
		File png = new File(slider.getFilesDir(), "khawater_ra9iya_bissowar.png");
		// The written PNG must match page 3's drawable exactly.
		assertEquals(wallpaperColour(3), colourOf(png));

		// The menu entry leads to the same send intent as the button.
		assertEquals(Intent.ACTION_SEND, clickMenu(R.id.action_share_image).getAction());
	}

	private int savedColour() throws IOException {
		// Old files are deleted so that, after the click, the only file is the new save.
		// listFiles() returns null while the folder doesn't exist yet.
		File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "saved_images");
		for (File old : folder.listFiles() == null ? new File[0] : folder.listFiles())
			old.delete();
		slider.findViewById(R.id.button_save_image).performClick();
		// The save must have happened by the time performClick returns.
		File saved = folder.listFiles()[0];
		// The saved path must also have been handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getPath()));
		return colourOf(saved);
	}

	/**
	 * Each colour channel may differ by at most 7: 200 against 207 passes, 200 against 208 fails.
	 * Alpha is not compared.
	 */
	private void assertNear(int expected, int actual) {
		assertTrue(Math.abs(Color.red(expected) - Color.red(actual)) < 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
	}

	@Test
	public void savesTheWallpaperOnScreen() throws IOException {
		assertNear(wallpaperColour(0), savedColour());
		// Swiping away and back checks that the save uses the current page, not the first one
		// drawn.
		swipeTo(2);
		swipeTo(1);
		assertNear(wallpaperColour(1), savedColour());
	}

	@Test
	public void rateOpensTheStore() {
		Intent rate = clickMenu(R.id.action_rating);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(slider.getString(R.string.app_link_store), rate.getDataString());
	}

	@Test
	public void shareAppOffersAChooserOrTellsThereIsNone() {
		Intent chooser = clickMenu(R.id.action_share_app);
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(slider.getString(R.string.email_fav_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(slider.getString(R.string.share_text_to_apps) + " :" + slider.getString(R.string.app_link_store_share),
				send.getStringExtra(Intent.EXTRA_TEXT));

		// With activity checking on, starting an activity that nothing resolves fails. The
		// share-app item then starts nothing and shows the toast instead.
		shadowOf(slider.getApplication()).checkActivities(true);
		assertEquals(null, clickMenu(R.id.action_share_app));
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privacyPolicyOpensAfterYes() {
		// About only opens a confirmation dialog; the browser starts after Yes.
		assertEquals(null, clickMenu(R.id.action_about));
		clickYes();
		assertEquals(slider.getString(R.string.url_privacy_policy), shadowOf(slider).getNextStartedActivity().getDataString());
	}

	@Test
	public void resetConsentAfterYes() {
		// Seeds a non-unknown status in the preferences that ConsentInformation reads, so the
		// reset has something to undo.
		slider.getSharedPreferences("consent", 0).edit().putString("status", "NON_PERSONALIZED").commit();
		clickMenu(R.id.g_menu_renit);
		clickYes();
		assertEquals(ConsentStatus.UNKNOWN, ConsentInformation.getInstance(slider).getConsentStatus());
	}

	@Test
	public void moreAppsOpensTheHouseAdScreen() {
		View apps = slider.getSupportActionBar().getCustomView().findViewById(R.id.imageButton);
		apps.performClick();
		// The action bar button and the menu item both open Interstitial1Activity.
		assertEquals(Interstitial1Activity.class.getName(), shadowOf(slider).getNextStartedActivity().getComponent().getClassName());
		assertEquals(Interstitial1Activity.class.getName(), clickMenu(R.id.action_other_apps).getComponent().getClassName());
	}

	@Test
	public void backLeavesTheSlider() {
		assertFalse(slider.isFinishing());
		// imageView1 in the custom action bar acts as the back button and finishes the slider.
		slider.getSupportActionBar().getCustomView().findViewById(R.id.imageView1).performClick();
		assertTrue(slider.isFinishing());
	}
}
