/*
 * Checks that arena events post embeds to the arena's webhook URL, fall back to the global URL,
 * and that failed posts only log. Hook is a local HTTP receiver that the tests point webhook URLs
 * at, and the scheduler tests reuse it. embed builds the exact line Hook records for one post.
 * awaitOutput polls the console because a send's log line may appear after the command has
 * returned.
 */
package com.dradeza.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dradeza.ServerTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

public class DiscordWebhookSenderTest extends ServerTest {

    /** A webhook receiver on 127.0.0.1 that records each request as "METHOD PATH CONTENT-TYPE BODY". */
    public static final class Hook implements AutoCloseable {
        /**
         * Each record is one line, queued by the receiver's handler thread and read by next.
         */
        private final HttpServer http;
        private final BlockingQueue<String> posts = new LinkedBlockingQueue<>();
        /**
         * The status sent back for every request; it is volatile because the handler thread reads
         * it while a test may change it.
         */
        volatile int status = 204;

        public Hook() throws Exception {
            // Port 0 takes any free port, which url reads back; a backlog of 0 means the system
            // default.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            // A single context at / catches every path, so the recorded path shows which URL was
            // hit.
            http.createContext("/", x -> {
                posts.add(x.getRequestMethod() + " " + x.getRequestURI().getPath() + " "
                        + x.getRequestHeaders().getFirst("Content-Type") + " "
                        + new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                // A length of -1 sends the response with no body.
                x.sendResponseHeaders(status, -1);
                x.close();
            });
            http.start();
        }

        public String url(String path) {
            return "http://127.0.0.1:" + http.getAddress().getPort() + path;
        }

        public String next() throws InterruptedException {
            // Returns null if nothing arrives within ten seconds, which fails any equality check.
            return posts.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void close() {
            // Stops at once, without waiting on open exchanges.
            http.stop(0);
        }
    }

    private static String embed(String path, String title, String description, int color) {
        return "POST " + path + " application/json {\"embeds\":[{\"title\":\"" + title + "\",\"description\":\""
                + description + "\",\"color\":" + color + "}]}";
    }

    private void awaitOutput(String text) throws InterruptedException {
        // Polls up to 200 times at 50 ms, ten seconds in all, then asserts so that a timeout fails
        // and shows the text.
        for (int i = 0; i < 200 && !server.output().toString().contains(text); i++) Thread.sleep(50);
        assertTrue(server.output().toString().contains(text), text);
    }

    @Test
    void j27StartAndCaptureEmbedsGoToTheArenaUrl() throws Exception {
        try (Hook hook = new Hook()) {
            File messages = dataFile("messages.yml");
            // Renaming the start title in messages.yml shows that the embed title is taken from
            // that file.
            Files.writeString(messages.toPath(), Files.readString(messages.toPath()).replace("KoTH Started!", "Hill open"));
            config("global-discord-webhook", "\"" + hook.url("/global") + "\"");
            arena("hill", "discord-webhook-url: " + hook.url("/hill"));
            server.join("Steve");
            run("koth start hill");
            // The post goes to the arena's own path, not the global one.
            assertEquals(embed("/hill", "Hill open", "The **hill** KoTH has started in world!", 65280), hook.next());
            run("tp Steve 5 65 5");
            // 101 ticks cover the five-second capture.
            server.tick(101);
            assertEquals(embed("/hill", "KoTH Captured!", "**Steve** has successfully captured **hill**!", 16711680), hook.next());
        }
    }

    // Without an arena URL the global one is used; an error status or a dead port only logs.
    @Test
    void globalFallbackAndFailedSendsCostTheGameNothing() throws Exception {
        try (Hook hook = new Hook()) {
            // Every post to the hook now gets HTTP 500 back.
            hook.status = 500;
            int dead;
            // Binding a socket and then closing it leaves a loopback port with nothing listening,
            // so sends to it cannot connect.
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
                dead = s.getLocalPort();
            }
            config("global-discord-webhook", "\"" + hook.url("/global") + "\"");
            arena("hill");
            arena("cave", "discord-webhook-url: http://127.0.0.1:" + dead + "/cave");
            Player steve = server.join("Steve");
            run("koth start hill");
            // hill has no URL of its own, so its start goes to the global path.
            assertTrue(hook.next().startsWith("POST /global "));
            awaitOutput("Discord webhook answered HTTP 500");
            run("koth start cave");
            awaitOutput("Discord webhook failed");
            run("tp Steve 5 65 5");
            server.tick(101);
            String got = String.join("\n", steve.receivedMessages());
            // Both events still end in captures despite the failed sends.
            assertTrue(got.contains("The hill KoTH was captured by Steve!") && got.contains("The cave KoTH was captured by Steve!"), got);
        }
    }
}
