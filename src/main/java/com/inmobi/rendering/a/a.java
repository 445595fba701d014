package com.inmobi.rendering.a;

import java.util.Map;

	/**
	 * A click to ping: its URL, the headers it carries, whether it is pinged in a WebView, and the
	 * number of tries it gets.
	 */
	public final class a {
	public final String b;
	final Map c;
	final boolean d;
	/**
	 * Number of HTTP tries; 0 or less sends no request at all.
	 */
	final int e;

	public a(String paramString, boolean paramBoolean1, boolean paramBoolean2, int paramInt) {
		b = paramString;
		// With null headers, the HTTP ping sets no request properties.
		c = null;
		d = paramBoolean2;
		e = paramInt;
	}

	// A click with headers is always pinged over HTTP.
	public a(String paramString, Map paramMap, boolean paramBoolean, int paramInt) {
		b = paramString;
		c = paramMap;
		d = false;
		e = paramInt;
	}
}
