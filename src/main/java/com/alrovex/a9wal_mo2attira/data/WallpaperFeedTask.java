/*
 * Downloads an RSS feed on a background thread and reads the first item's description. From it,
 * the task takes an app name, an app link and a list of image URLs, each found between start and
 * end keywords. One URL is picked at random and decoded into a bitmap. The progress dialog opened
 * in onPreExecute is dismissed at the end of fetchFeed, which doInBackground calls. Results are
 * read through getAppLink and getImage, and any failure leaves them null.
 */
package com.alrovex.a9wal_mo2attira.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class WallpaperFeedTask extends AsyncTask {
	protected ProgressDialog progressDialog;
	private Context context;

	public WallpaperFeedTask(Context context) {
		this.context = context;
	}

	private String feedUrl = "http://blog.example/feeds/posts/default/-/a9wal_tozalzilo_l3o9oul?alt=rss";
	private String appName;
	private String appLink;
	private String imageUrl;
	private Bitmap image;

	public String getAppLink() {
		return appLink;
	}

	public Bitmap getImage() {
		return image;
	}

	@SuppressLint("NewApi")
	public void fetchFeed() {
		try {
			URL url = new URL(feedUrl);
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			try (InputStream in = url.openStream()) {
				doc = db.parse(new InputSource(in));
			}
			doc.getDocumentElement().normalize();
			NodeList items = doc.getElementsByTagName("item");
			Element item = (Element) items.item(0);
			NodeList descriptions = item.getElementsByTagName("description");
			// The text comes from the first child node of the first description element; for
			// example, "app_link X end_app_link" yields X, and if a marker pair appears several
			// times the last match wins.
			String description = ((Element) descriptions.item(0)).getFirstChild().getTextContent();
			Pattern p = Pattern.compile("app_name (.*?) end_app_name");
			Matcher m = p.matcher(description);
			while (m.find()) {
				appName = m.group(1);
			}

			p = Pattern.compile("app_link (.*?) end_app_link");
			m = p.matcher(description);
			while (m.find()) {
				appLink = m.group(1);
			}

			// Each app_images block is split on spaces and one URL is picked at random; "u1 u2 u3"
			// gives an index from 0 to 2, and with several blocks the last block's image is kept.
			p = Pattern.compile("app_images (.*?) end_app_images");
			m = p.matcher(description);
			String images = null;
			while (m.find()) {
				images = m.group(1);
				String[] imgs = images.split(" ");
				int rnd = (new Random()).nextInt(imgs.length);
				imageUrl = imgs[rnd];
				try (InputStream in = new URL(imageUrl).openConnection().getInputStream()) {
					image = BitmapFactory.decodeStream(in);
				}
			}
		} catch (Exception ex) {
		}
		// Dismiss the progress dialog
		progressDialog.dismiss();
	}

	@Override
	protected Object doInBackground(Object... params) {
		fetchFeed();
		// Returns the task itself as the result handed to onPostExecute.
		return this;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// An indeterminate dialog that cannot be cancelled, so the context must be able to show
		// dialogs, such as an Activity.
		progressDialog = ProgressDialog.show(context,
				// The dialog's title
				"Veuillez patienter",
				// The dialog's message
				"...", true, false);
	}
}
