/*
 * A thread that, unless a freshly filled h config has its f flag set, builds an a from the url,
 * the impression flag, true and c.j.a + 1 and hands it to c.ping; any exception is swallowed.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

	public final class c$3 extends Thread {
	final c owner;
	final String url;
	final boolean fireImpression;

	public c$3(c paramc, String paramString, boolean paramBoolean) {
		owner = paramc;
		url = paramString;
		fireImpression = paramBoolean;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				a click = new a(this.url, this.fireImpression, true,
						c.j.a + 1);
				c.ping(owner, click);
			}
		} catch (Exception localException) {
			// An unexpected error drops the click.
		}
	}
}
