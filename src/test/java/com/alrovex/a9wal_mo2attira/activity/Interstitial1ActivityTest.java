/*
 * Tests of the house-ad screen's feed loading. Most tests write an RSS feed and two solid 4x4 PNGs
 * into a temporary folder, serve that folder over HTTP on a free local port, and route the JVM's
 * HTTP requests there through proxy properties. They then start the screen and wait for its
 * background load. The background's first pixel and the link opened on tap show what the feed
 * supplied; without a usable feed, the placeholder colour and the default link resource must
 * remain.
 */
package com.alrovex.a9wal_mo2attira.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.alrovex.a9wal_mo2attira.AppStart;
import com.alrovex.a9wal_mo2attira.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Interstitial1ActivityTest {
	/**
	 * A fresh folder for each test, deleted afterwards; its root is the folder the server serves.
	 */
	@Rule
	public TemporaryFolder blog = new TemporaryFolder();

	private Interstitial1Activity houseAd;

	/** Points the app's feed URL at the blog stand-in serving the folder, or at a closed port when it serves none. */
	private void openWithBlog(String description) throws Exception {
		int port;
		// Port 0 lets the OS pick a free port; the socket is closed so the server can bind it.
		// With no server, connections to it are refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		if (description != null) {
			// The request path the app's feed URL arrives with; the server maps paths onto this
			// folder.
			File feed = new File(blog.getRoot(), "feeds/posts/default/-/a9wal_tozalzilo_l3o9oul");
			feed.getParentFile().mkdirs();
			Files.writeString(feed.toPath(), "<rss><channel><item><description>" + description
					+ "</description></item></channel></rss>");
			// Named to match the image URLs in the descriptions. The blog.example host never
			// matters, because every HTTP request goes to the proxy port.
			image("red.png", Color.RED);
			image("blue.png", Color.BLUE);
			// Called by reflection because a class in the default package can't be imported from a
			// named package.
			Class.forName("BlogFeedServer").getMethod("main", String[].class)
					.invoke(null, (Object) new String[] { "" + port, blog.getRoot().getPath() });
		}
		// Set before the screen starts so its feed request uses them; they stay for the rest of
		// the JVM, so each test sets them again.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + port);
		houseAd = AppStart.start(new Intent(RuntimeEnvironment.getApplication(), Interstitial1Activity.class));
	}

	private void image(String name, int colour) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		try (FileOutputStream out = new FileOutputStream(new File(blog.getRoot(), name))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private int backgroundColour() {
		Bitmap background = ((BitmapDrawable) houseAd.findViewById(R.id.parent_layout).getBackground()).getBitmap();
		// The images are solid colours, so any pixel identifies them.
		return background.getPixel(0, 0);
	}

	private String tapLink() {
		houseAd.findViewById(R.id.parent_layout).performClick();
		return shadowOf(houseAd).getNextStartedActivity().getDataString();
	}

	@Test
	public void showsTheFeedsImageAndLink() throws Exception {
		openWithBlog("app_name Zilzal end_app_name app_link market://details?id=feed.app end_app_link "
				+ "app_images http://blog.example/red.png http://blog.example/blue.png end_app_images");
		// The screen may show either listed image.
		assertTrue(backgroundColour() == Color.RED || backgroundColour() == Color.BLUE);
		assertEquals("market://details?id=feed.app", tapLink());
	}

	@Test
	public void feedWithoutLinkKeepsTheDefaultLink() throws Exception {
		// Without an app_link section, the link stays the default string resource.
		openWithBlog("app_images http://blog.example/red.png end_app_images");
		assertEquals(Color.RED, backgroundColour());
		assertEquals(houseAd.getString(R.string.app_link_inter1), tapLink());
	}

	@Test
	public void unreachableFeedKeepsThePlaceholder() throws Exception {
		openWithBlog(null);
		assertEquals(Color.rgb(0x7A, 0x3E, 0x9D), backgroundColour());
		assertEquals(houseAd.getString(R.string.app_link_inter1), tapLink());
	}

	@Test
	public void slowFeedDoesNotHoldTheScreen() throws Exception {
		AtomicBoolean answered = new AtomicBoolean();
		CountDownLatch release = new CountDownLatch(1);
		// The server accepts the connection but never replies until released, or until 5 seconds
		// pass.
		ServerSocket slow = new ServerSocket(0);
		Thread slowBlog = new Thread(() -> {
			try (slow; Socket held = slow.accept()) {
				release.await(5, TimeUnit.SECONDS);
				answered.set(true);
			} catch (Exception e) {
			}
		});
		slowBlog.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + slow.getLocalPort());
		// Built directly rather than through AppStart.start, so nothing waits for the background
		// request; answered still being false proves setup returned while the request was held.
		houseAd = Robolectric.buildActivity(Interstitial1Activity.class).setup().get();
		assertFalse(answered.get());
		// Releasing, joining and then awaiting the tasks lets the app handle the empty response
		// before the placeholder colour is checked.
		release.countDown();
		slowBlog.join();
		AppStart.awaitBackgroundTasks();
		assertEquals(Color.rgb(0x7A, 0x3E, 0x9D), backgroundColour());
	}

	@Test
	public void closeFinishes() throws Exception {
		openWithBlog(null);
		// The close icon must finish the screen.
		View close = houseAd.findViewById(R.id.icon_close);
		close.performClick();
		assertTrue(houseAd.isFinishing());
	}
}
