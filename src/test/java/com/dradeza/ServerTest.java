package com.dradeza;

import com.dradeza.stubs.server.StandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts a fresh stand-in server with the plug-in enabled (as onEnable wires it) before each test.
 * Time only moves through tick().
 */
public abstract class ServerTest {

    @TempDir
    protected File root;
    protected StandInServer server;
    protected Dradeza plugin;

    /** Other stand-in plug-ins present at start, e.g. "WorldGuard". */
    protected String[] otherPlugins() {
        return new String[0];
    }

    @BeforeEach
    void startServer() throws Exception {
        server = StandInServer.start(root, otherPlugins());
        plugin = (Dradeza) server.loadFromClasspath();
    }

    @AfterEach
    void stopServer() {
        server.stop();
    }

    /** Types a console line (verb or console command) and returns what it printed, joined by newlines. */
    protected String run(String line) {
        return String.join("\n", server.console(line));
    }

    /** A player with dradeza.admin but not op (ops would also get every multiplier they lack). */
    protected Player admin(String name) {
        Player p = server.join(name);
        run("perm " + name + " dradeza.admin");
        return p;
    }

    protected File dataFile(String path) {
        return new File(root, "plugins/Dradeza/" + path);
    }

    /**
     * Writes koths/NAME.yml for a box from (0,64,0) to (10,70,10) in "world", plus extra YAML lines,
     * and runs /koth reload so the plug-in loads it.
     */
    protected void arena(String name, String... extraLines) throws IOException {
        StringBuilder yml = new StringBuilder("name: " + name + "\nworld: world\ncapture-time: 5\n"
                + "pos1: {world: world, x: 0.0, y: 64.0, z: 0.0, yaw: 0.0, pitch: 0.0}\n"
                + "pos2: {world: world, x: 10.0, y: 70.0, z: 10.0, yaw: 0.0, pitch: 0.0}\n");
        for (String line : extraLines) yml.append(line).append('\n');
        Files.writeString(dataFile("koths/" + name + ".yml").toPath(), yml.toString());
        run("koth reload");
    }

    /** Replaces a top-level line "key: ..." of config.yml and reloads. */
    protected void config(String key, String value) throws IOException {
        File f = dataFile("config.yml");
        String text = Files.readString(f.toPath()).replaceAll("(?m)^" + key + ":.*$", key + ": " + value);
        Files.writeString(f.toPath(), text);
        run("koth reload");
    }

    protected static String joined(List<String> lines) {
        return String.join("\n", lines);
    }
}
