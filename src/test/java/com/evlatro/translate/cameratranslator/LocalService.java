/*
 * Tests open it in try-with-resources. The constructor starts the server on a free port and points
 * a system property at it. handle runs on the server's own threads for each request. close stops
 * the server and removes the property. waitFor is independent of any instance and lets tests pump
 * the main looper while answers arrive from those threads.
 */
package com.evlatro.translate.cameratranslator;

import com.evlatro.translate.cameratranslator.controller.utils.Const;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Plays a remote service in a test: an HTTP server on this machine that answers every request with
 * one status and body, and records each request's URI and body. The remote config key is pointed at
 * it, and Const is cleared so that the app fetches remote config first.
 */
public class LocalService implements HttpHandler, AutoCloseable {
    /**
     * Copy-on-write because handle adds from server threads while tests read from the test thread.
     * Each entry is the URI, a space, then the body, so tests match a prefix ending in that space.
     */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final String key;
    private final int status;
    private final String body;

    public LocalService(String key, String path, int status, String body) throws IOException {
        this.key = key;
        this.status = status;
        this.body = body;
        // Port 0 lets the system choose a free port, read back below; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at "/" catches every path.
        server.createContext("/", this);
        server.start();
        System.setProperty(key, "http://127.0.0.1:" + server.getAddress().getPort() + path);
        // These fields are static, so emptying them stays in effect for later tests in the same
        // JVM; close does not restore them.
        Const.TRANSLATE_GOOGLE = "";
        Const.getDataParam = "";
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream in = new ByteArrayOutputStream();
        try (InputStream stream = exchange.getRequestBody()) {
            // The whole request body is read before answering, so it can be recorded with the URI.
            stream.transferTo(in);
        }
        requests.add(exchange.getRequestURI() + " " + in.toString(StandardCharsets.UTF_8));
        byte[] answer = body.getBytes(StandardCharsets.UTF_8);
        // A length of 0 for an empty body means chunked encoding to HttpServer; closing the stream
        // still ends the response.
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    @Override
    public void close() {
        // Stops without waiting for exchanges in progress. Removing the property keeps later code
        // from reaching a stopped port.
        server.stop(0);
        System.clearProperty(key);
    }

    /** Runs the main looper until done holds: network callbacks are posted there from other threads. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 rounds with 20 ms sleeps, about ten seconds plus idle time, before failing.
        // The looper is idled before the first check, so posted work runs even when the condition
        // already holds.
        for (int i = 0; i < 500; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
