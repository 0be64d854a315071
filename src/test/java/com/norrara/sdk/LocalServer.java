/*
 * Serves one canned answer on a loopback port chosen by the system and records each request as
 * "METHOD URI" in a queue that tests read. A call to answer takes effect for the requests that
 * follow it. idleUntil pumps the main looper so that Volley callbacks run on the test thread.
 */
package com.norrara.sdk;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * An HTTP server on 127.0.0.1 for the network tests: it answers what the test sets and keeps the
 * requests that it got.
 */
public class LocalServer {
    /**
     * A blocking queue lets a test wait with poll and a timeout for a request that the server's
     * thread records.
     */
    public final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;
    /**
     * These fields are volatile because the server's handler thread reads what the test thread
     * sets through answer.
     */
    private volatile int status = 200;
    private volatile String body = "";

    public LocalServer() throws IOException {
        // Port 0 asks the system for any free port, and url reads the chosen port back. A backlog
        // of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // For HttpServer, a length of -1 means no body and 0 means a chunked stream, so an
            // empty body must map to -1.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public void answer(int status, String body) {
        this.status = status;
        this.body = body;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper, where Volley delivers its responses, until done holds or 10 s pass. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 rounds with a 10 ms sleep give the limit of about 10 s. On timeout the method
        // returns without error and leaves the failure to the caller's own check.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
