package com.inmobi.commons.core.d;

	/**
	 * An error event: the exception that the SDK met.
	 */
	public final class b {
	/**
	 * Passed to Log.e as the throwable, so its stack trace is logged.
	 */
	final Exception a;

	public b(Exception paramException) {
		a = paramException;
	}
}
