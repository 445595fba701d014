package com.inmobi.commons.core.configs;

	/**
	 * The root config. a is the number of times a failed click ping is tried again; when f is set,
	 * clicks are dropped.
	 */
	public final class h {
	/**
	 * Defaults hold until b(h) copies in other values; f starts false.
	 */
	public int a = 3;
	public boolean f;
}
