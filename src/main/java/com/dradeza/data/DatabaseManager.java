package com.dradeza.data;

import com.dradeza.Dradeza;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Player stats in an SQLite file in the plugin folder. Methods are synchronized because both the
 * server thread and async tasks use the one connection. Only opening the file may throw; later
 * errors are logged.
 */
public class DatabaseManager {

    private final Dradeza plugin;
    private Connection connection;

    public DatabaseManager(Dradeza plugin) {
        this.plugin = plugin;
        try {
            Class.forName("org.sqlite.JDBC");
            connection = DriverManager.getConnection("jdbc:sqlite:" + new File(plugin.getDataFolder(), "database.db").getPath());
            try (Statement st = connection.createStatement()) {
                st.executeUpdate("CREATE TABLE IF NOT EXISTS dradeza_stats ("
                        + "uuid TEXT PRIMARY KEY, captures INTEGER NOT NULL DEFAULT 0, total_score INTEGER NOT NULL DEFAULT 0)");
            }
        } catch (ClassNotFoundException | SQLException e) {
            // Thrown on to onEnable, which disables the plugin and writes startup_error.txt.
            throw new IllegalStateException("Could not open the stats database", e);
        }
    }

    /**
     * An unknown player, or a failed read, gives zeroed stats.
     */
    public synchronized PlayerStats getStats(UUID uuid) {
        try (PreparedStatement ps = connection.prepareStatement("SELECT captures, total_score FROM dradeza_stats WHERE uuid = ?")) {
            ps.setString(1, uuid.toString());
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) return new PlayerStats(uuid, rs.getInt("captures"), rs.getInt("total_score"));
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("Could not read stats of " + uuid + ": " + e.getMessage());
        }
        return new PlayerStats(uuid, 0, 0);
    }

    public synchronized void saveStats(PlayerStats stats) {
        try (PreparedStatement ps = connection.prepareStatement("INSERT INTO dradeza_stats (uuid, captures, total_score) VALUES (?, ?, ?) "
                + "ON CONFLICT(uuid) DO UPDATE SET captures = excluded.captures, total_score = excluded.total_score")) {
            ps.setString(1, stats.getUuid().toString());
            ps.setInt(2, stats.getCaptures());
            ps.setInt(3, stats.getTotalScore());
            ps.executeUpdate();
        } catch (SQLException e) {
            plugin.getLogger().warning("Could not save stats of " + stats.getUuid() + ": " + e.getMessage());
        }
    }

    public List<PlayerStats> getTopCaptures(int limit) {
        return getTop("SELECT uuid, captures, total_score FROM dradeza_stats ORDER BY captures DESC LIMIT ?", limit);
    }

    public List<PlayerStats> getTopScores(int limit) {
        return getTop("SELECT uuid, captures, total_score FROM dradeza_stats ORDER BY total_score DESC LIMIT ?", limit);
    }

    private synchronized List<PlayerStats> getTop(String sql, int limit) {
        List<PlayerStats> list = new ArrayList<>();
        try (PreparedStatement ps = connection.prepareStatement(sql)) {
            ps.setInt(1, limit);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    list.add(new PlayerStats(UUID.fromString(rs.getString("uuid")), rs.getInt("captures"), rs.getInt("total_score")));
                }
            }
        } catch (SQLException e) {
            plugin.getLogger().warning("Could not read the leaderboard: " + e.getMessage());
        }
        return list;
    }

    public synchronized void close() {
        try {
            if (connection != null) connection.close();
        } catch (SQLException ignored) {}
    }
}
