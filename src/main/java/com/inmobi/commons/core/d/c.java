package com.inmobi.commons.core.d;

import android.util.Log;

	/**
	 * The error reporter. It records each event it is given in the log, with its exception.
	 */
	public final class c {
	private static final c a = new c();

	public static c a() {
		return a;
	}

	public final void a(b paramb) {
		// Tests find reported errors by the tag "c".
		Log.e("c", "SDK encountered an error", paramb.a);
	}
}
