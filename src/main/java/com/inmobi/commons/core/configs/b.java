package com.inmobi.commons.core.configs;

	/**
	 * The config component. It holds the root config's settings and fills a caller's copy from them.
	 */
	public final class b {
	/**
	 * One instance serves the whole process; a() always returns this same object.
	 */
	private static final b a = new b();
	private final h b = new h();

	public static b a() {
		return a;
	}

	// The second argument is always null: nothing listens for a later fetch.
	public final synchronized void a(h paramh, Object paramObject) {
		// Copies values, so a later b(h) does not change copies already filled.
		paramh.a = this.b.a;
		paramh.f = this.b.f;
	}

	// Replaces the settings held, such as when a new root config arrives.
	public final synchronized void b(h paramh) {
		this.b.a = paramh.a;
		this.b.f = paramh.f;
	}
}
