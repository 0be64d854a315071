/*
 * Checks ApiClient against a LocalServer. request delivers the response body to its listener on
 * the main looper and returns a Resolver that is already released once that body has arrived.
 * sendGet issues a GET for the given URL.
 */
package com.norrara.sdk.utils;

import com.norrara.sdk.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private LocalServer server;
    private ApiClient client;

    @Before
    public void start() throws Exception {
        server = new LocalServer();
        client = new ApiClient(RuntimeEnvironment.getApplication());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void requestHandsTheBodyToTheListenerAndOpensTheResolver() throws Exception {
        server.answer(200, "hello");
        AtomicReference<String> body = new AtomicReference<>();

        // The listener runs on the main looper, so idleUntil must pump the looper before body is
        // set.
        ApiClient.Resolver resolver = client.request(server.url("/x"), body::set, null);
        LocalServer.idleUntil(() -> body.get() != null);

        assertEquals("hello", body.get());
        // With a zero timeout, this passes only if the resolver was already released when the body
        // arrived.
        assertTrue(resolver.awaitWithTimeout(0, TimeUnit.SECONDS));
    }

    @Test
    public void sendGetSendsTheGet() throws Exception {
        client.sendGet(server.url("/ping"));

        // sendGet returns nothing to wait on, so the test waits up to 10 s on the server's request
        // queue instead.
        assertEquals("GET /ping", server.requests.poll(10, TimeUnit.SECONDS));
    }
}
