/*
 * Holds a shared image cache keyed by URL, a parser for the server's JSON date text, and a
 * blocking download that writes into IOUtil's storage folder while driving a progress dialog.
 */
package com.dalvilia.friend.util;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CommUtil {
	/**
	 * Images already loaded, by URL.
	 */
	public static Map<String, SoftReference<Drawable>> ImageCache = new HashMap<String, SoftReference<Drawable>>();

	/**
	 * The server's JSON date text "/Date(milliseconds)/" as a Date.
	 */
	public static Date GetJsonTime(String jsonTime) {
		// Takes the digits between the parentheses, so "/Date(1000)/" gives one second after the
		// epoch. Text lacking either parenthesis, or holding an offset such as "+0800" inside
		// them, throws.
		return new Date(Long.parseLong(jsonTime.substring(
				jsonTime.indexOf('(') + 1, jsonTime.indexOf(')'))));
	}

	/**
	 * Downloads the file into IOUtil's storage path, showing its progress in the dialog; null when
	 * there is no storage.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd) throws Exception {
		String dir = IOUtil.GetSDCardCachePath();
		if (dir == null) {
			return null;
		}
		// The download blocks the calling thread, so it must not run on the main thread.
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		// getContentLength is -1 when the server sends no length, leaving the dialog without a
		// usable maximum.
		pd.setMax(conn.getContentLength());
		// Named after the URL's last path segment; a file of that name is overwritten.
		File file = new File(dir, path.substring(path.lastIndexOf('/') + 1));
		InputStream is = conn.getInputStream();
		try {
			FileOutputStream fos = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					pd.setProgress(total);
				}
			} finally {
				fos.close();
			}
		} finally {
			is.close();
		}
		return file;
	}
}
