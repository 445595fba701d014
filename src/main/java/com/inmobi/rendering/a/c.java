package com.inmobi.rendering.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.inmobi.commons.core.configs.h;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

	/**
	 * Owns the click pings: each click thread hands its click to it, and it pings the click's URL
	 * over HTTP or in a WebView.
	 */
	public final class c {
	/**
	 * Static, so every c shares one copy, and each new c refills it from the config component.
	 */
	static h j = new h();
	private final Context b;
	// Held so that the WebView is not collected while it loads.
	WebView c;

	public c(Context paramContext) {
		b = paramContext;
		com.inmobi.commons.core.configs.b.a().a(j, null);
	}

	// Pings a click with headers over HTTP on its own thread.
	public final void a(String paramString, Map paramMap) {
		new c$2(this, paramString, paramMap).start();
	}

	static void ping(c paramc, a parama) throws IOException {
		// A WebView click is loaded once: it gets no retries and carries no headers.
		if (parama.d) {
			paramc.b(parama);
		} else {
			a(parama);
		}
	}

	// Runs on the click's own thread; a failed try is tried again until its tries are used up.
	private static void a(a parama) throws IOException {
		// A malformed URL throws here, before any try, and the exception leaves this method.
		URL localURL = new URL(parama.b);
		for (int i = 0; i < parama.e; i++) {
			try {
				HttpURLConnection localHttpURLConnection = (HttpURLConnection) localURL.openConnection();
				if (parama.c != null) {
					for (Object localObject : parama.c.entrySet()) {
						Map.Entry localEntry = (Map.Entry) localObject;
						localHttpURLConnection.setRequestProperty(String.valueOf(localEntry.getKey()),
								String.valueOf(localEntry.getValue()));
					}
				}
				// This call sends the request and blocks until a status arrives.
				int k = localHttpURLConnection.getResponseCode();
				localHttpURLConnection.disconnect();
				// Any status below 400, redirects included, ends the tries; 4xx and 5xx use one
				// up. When all fail, it returns normally.
				if (k < 400) {
					return;
				}
			} catch (IOException localIOException) {
				// A try that could not reach the server counts as failed.
			}
		}
	}

	// A WebView must be made and used on the main looper.
	private void b(a parama) {
		new Handler(Looper.getMainLooper()).post(() -> {
			// Each WebView ping replaces c, so only the latest WebView is held.
			c = new WebView(b);
			c.loadUrl(parama.b);
		});
	}
}
