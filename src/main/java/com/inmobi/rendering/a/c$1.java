/*
 * A thread that, unless a freshly filled h config has its f flag set, builds an a from the url,
 * the impression flag, false and c.j.a + 1, then hands it to c.ping with the owner.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

	public final class c$1 extends Thread {
	final c owner;
	final String url;
	final boolean fireImpression;

	public c$1(c paramc, String paramString, boolean paramBoolean) {
		owner = paramc;
		url = paramString;
		fireImpression = paramBoolean;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				// c.j.a is read when the thread runs, not when it is created.
				a click = new a(this.url, this.fireImpression, false, c.j
						.a + 1);
				c.ping(owner, click);
			}
		} catch (Exception localException) {
			// An unexpected error drops the click.
		}
	}
}
