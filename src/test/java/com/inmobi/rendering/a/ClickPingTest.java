/*
 * Drives click pings against a local HTTP server and counts the requests it sees. The handler
 * answers 500 for the first failures hits and 200 after that, so retries show up as extra hits.
 * Settings placed in the shared config component reach each owner built afterwards, and they are
 * reset after each test.
 */
package com.inmobi.rendering.a;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.inmobi.commons.core.configs.b;
import com.inmobi.commons.core.configs.h;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ClickPingTest {

    private final List<Headers> hits = new CopyOnWriteArrayList<>();
    /**
     * With failures 1, hit 1 gets 500 because 1 <= 1, and hit 2 gets 200.
     */
    private volatile int failures;
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which the URL then reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/click", exchange -> {
            hits.add(exchange.getRequestHeaders());
            exchange.sendResponseHeaders(hits.size() <= failures ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/click";
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Restores the default settings so that a test which sets the drop flag does not leak into
        // later ones.
        b.a().b(new h());
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 5 ms and fails once 5 seconds pass.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    private static void run(Thread thread) throws InterruptedException {
        thread.start();
        thread.join();
    }

    private static c owner() {
        // An owner copies the root config when it is built, so settings must be in place before
        // this call.
        return new c(RuntimeEnvironment.getApplication());
    }

    @Test
    public void pingsOverHttp() throws Exception {
        run(new c$1(owner(), url, false));
        assertEquals(1, hits.size());
    }

    @Test
    public void pingsWithHeaders() throws Exception {
        // This call starts its own thread without returning it, so the test polls instead of
        // joining.
        owner().a(url, Collections.singletonMap("X-Click", "42"));
        await(() -> hits.size() == 1);
        assertEquals("42", hits.get(0).getFirst("X-Click"));
    }

    @Test
    public void malformedUrlIsReported() throws Exception {
        owner().a("not a url", Collections.emptyMap());
        await(() -> ShadowLog.getLogsForTag("c").stream().anyMatch(item -> item.throwable instanceof MalformedURLException));
    }

    @Test
    public void pingsInWebView() throws Exception {
        c owner = owner();
        run(new c$3(owner, url, false));
        // The WebView task posted to the main looper runs only when the test idles the looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(owner.c).getLastLoadedUrl());
        assertEquals(0, hits.size());
    }

    @Test
    public void failedTryIsTriedAgain() throws Exception {
        failures = 1;
        run(new c$1(owner(), url, false));
        // A 500 and then a 200 ends the tries at two hits.
        assertEquals(2, hits.size());
    }

    @Test
    public void clicksAreDroppedWhenFlagIsSet() throws Exception {
        h config = new h();
        config.f = true;
        b.a().b(config);
        c owner = owner();
        run(new c$1(owner, url, false));
        run(new c$2(owner, url, Collections.emptyMap()));
        run(new c$3(owner, url, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, hits.size());
        assertNull(owner.c);
    }
}
