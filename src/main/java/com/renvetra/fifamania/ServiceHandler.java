package com.renvetra.fifamania;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Makes the HTTP call for GetVideos. Method 1 is a GET, the only one the app makes.
 */
public class ServiceHandler {

	/**
	 * Returns the response body, or null when the request fails. The url is sent as given.
	 */
	public String makeServiceCall(String url, int method) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				body.write(buffer, 0, n);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (Exception e) {
			Log.e("ServiceHandler", "Request failed: " + url, e);
			return null;
		} finally {
			if (connection != null)
				connection.disconnect();
		}
	}
}
