// The stand-in server's console (main class): the server at 20 ticks a second, verbs from standard input.
package com.dradeza.stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Usage, in the server folder: java -jar dradeza-stubs-1.0.0-server.jar [--with A,B]. */
public final class Console {
    private static final String END = new String("end of input");
    private static final long TICK = 50_000_000L;

    private Console() {}

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        String[] others = {};
        for (int i = 0; i < args.length - 1; i++) if (args[i].equals("--with")) others = args[i + 1].split(",");

        StandInServer server = new StandInServer(new File("."));
        System.out.println("Starting the stand-in Paper server in " + server.root);
        if (others.length > 0) System.out.println("Other plug-ins: " + String.join(", ", others));
        server.addOtherPlugins(others);
        server.loadJars();
        System.out.println("Done. Type a verb (join, as, click, board, ...) or a console command; 'stop' ends.");

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String l; (l = in.readLine()) != null; ) lines.add(l);
            } catch (IOException ignored) {
            }
            lines.add(END);
        }, "console reader");
        reader.setDaemon(true);
        reader.start();

        long next = System.nanoTime() + TICK;
        while (true) {
            long now = System.nanoTime();
            if (now >= next) {
                server.tick(1);
                if (server.holdTicks > 0) server.holdTicks--;
                next = now - next > 20 * TICK ? now + TICK : next + TICK;
                continue;
            }
            if (server.holdTicks > 0) {
                TimeUnit.NANOSECONDS.sleep(next - now);
                continue;
            }
            String line = lines.poll(next - now, TimeUnit.NANOSECONDS);
            if (line == null) continue;
            if (line == END || line.strip().equalsIgnoreCase("stop")) break;
            server.console(line);
        }
        server.console("stop");
        System.exit(0);
    }
}
