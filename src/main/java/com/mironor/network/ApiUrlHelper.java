package com.mironor.network;

import android.text.TextUtils;

import com.mironor.instances.AuthStore;

import java.net.URLEncoder;

public class ApiUrlHelper {

	public static String buildUrl(String relativePath) {
		return buildUrl(relativePath, true);
	}

	public static String buildUrl(String relativePath, boolean secure) {

		// The host is a setting: the Java system property api.host, by default the app's own host.
		String url = String.format("%s://%s/%s", secure ? "https" : "http", System.getProperty("api.host", "api.app.example"), relativePath);
		StringBuilder builder = new StringBuilder(url);

		String ticket = getEncodeTicket();

		// Append the encoded ticket as the token query parameter
		if (!TextUtils.isEmpty(ticket)) {
			// Uses "&" when relativePath already carries a query string, otherwise starts one with
			// "?".
			builder.append(url.contains("?") ? "&" : "?");
			builder.append("token=").append(ticket);
		}

		return builder.toString();
	}

	/**
	 * Returns the URL-encoded ticket, or null when none is stored. If encoding throws, the
	 * unencoded ticket is returned.
	 */
	public static String getEncodeTicket() {

		String ticket = AuthStore.getInstance().getTicket();
		if (!TextUtils.isEmpty(ticket)) {
			try {
				ticket = URLEncoder.encode(ticket, "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ticket = null;
		}
		return ticket;
	}
}
