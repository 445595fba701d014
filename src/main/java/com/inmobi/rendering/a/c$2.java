/*
 * A thread that, unless a freshly filled h config has its f flag set, builds an a from the url,
 * the headers, true and c.j.a + 1 and hands it to c.ping; any exception is wrapped in a d.b and
 * passed to d.c.a().a.
 */
package com.inmobi.rendering.a;

import com.inmobi.commons.core.configs.h;

import java.util.Map;

	final class c$2 extends Thread {
	final c owner;
	final String url;
	final Map headers;

	c$2(c paramc, String paramString, Map paramMap) {
		owner = paramc;
		url = paramString;
		headers = paramMap;
	}

	public final void run() {
		try {
			h config = new h();
			com.inmobi.commons.core.configs.b.a().a(config, null);
			if (!config.f) {
				a click = new a(this.url, this.headers, true,
						c.j.a + 1);
				c.ping(owner, click);
			}
		} catch (Exception localException) {
			com.inmobi.commons.core.d.c.a().a(
					new com.inmobi.commons.core.d.b(localException));
		}
	}
}
