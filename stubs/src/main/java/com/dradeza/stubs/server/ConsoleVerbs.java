// The console's verbs (join, as, click, board, ...); a line that is no verb is run as a console command.
package com.dradeza.stubs.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import com.destroystokyo.paper.event.entity.EntityKnockbackByEntityEvent;
import com.dradeza.stubs.plugins.OtherPluginVerbs;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

final class ConsoleVerbs {
    private final StandInServer server;

    ConsoleVerbs(StandInServer server) { this.server = server; }

    void run(String line) {
        String[] w = line.strip().split("\\s+");
        if (w[0].isEmpty()) return;
        try {
            if (!verb(w[0].toLowerCase(Locale.ROOT), w, line)) {
                if (!OtherPluginVerbs.run(w[0], Arrays.copyOfRange(w, 1, w.length))) {
                    // Only plug-in commands exist in this stub, so a built-in Paper command such
                    // as help or plugins gets the unknown-command reply here.
                    server.dispatchCommand(server.getConsoleSender(), line.strip());
                }
            }
        } catch (IllegalArgumentException | IllegalStateException | IndexOutOfBoundsException e) {
            System.out.println("Bad input for '" + w[0] + "': " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("Error running '" + line.strip() + "': " + e);
            e.printStackTrace();
        }
    }

    private Player player(String name) {
        Player p = server.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player online named " + name);
        return p;
    }

    private static String rest(String[] w, int from) { return String.join(" ", Arrays.copyOfRange(w, from, w.length)); }

    private boolean verb(String verb, String[] w, String line) {
        switch (verb) {
            case "stop" -> {
                System.out.println("Stopping server");
                server.stop();
            }
            case "join" -> server.join(w[1]);
            case "quit" -> server.quit(player(w[1]).getName());
            case "op" -> {
                // Needs the player online, whereas the vanilla op command also accepts the name of
                // an offline player.
                player(w[1]).setOp(true);
                System.out.println("Made " + w[1] + " a server operator");
            }
            case "perm" -> {
                player(w[1]).addPermission(w[2]);
                System.out.println("Gave " + w[1] + " permission " + w[2]);
            }
            case "tp" -> {
                Player p = player(w[1]);
                World world = w.length > 5 ? server.getWorld(w[5]) : p.getWorld();
                if (world == null) throw new IllegalArgumentException("no world named " + w[5]);
                p.teleport(new Location(world, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
                System.out.println("Teleported " + p.getName() + " to " + p.getLocation());
            }
            case "as" -> player(w[1]).performCommand(rest(w, 2));
            case "tab" -> {
                String typed = line.replaceFirst("^\\s*\\S+\\s+\\S+\\s", "");
                var sender = w[1].equalsIgnoreCase("console") ? server.getConsoleSender() : player(w[1]);
                List<String> s = server.tabComplete(sender, typed);
                System.out.println("(tab) " + (s.isEmpty() ? "(none)" : String.join(", ", s)));
            }
            case "chat" -> {
                // Fired on the calling thread, whereas Paper fires AsyncPlayerChatEvent for player
                // chat off the main thread.
                AsyncPlayerChatEvent e = new AsyncPlayerChatEvent(player(w[1]), rest(w, 2));
                server.plugins.callEvent(e);
                // Sends the fixed form <name> message to every online player and the console,
                // whereas Bukkit builds the line from the event's format and sends it only to the
                // event's recipients.
                if (!e.isCancelled()) server.broadcast(Component.text("<" + w[1] + "> " + e.getMessage()));
            }
            case "give" -> {
                Player p = player(w[1]);
                ItemStack item = new ItemStack(Material.valueOf(w[2].toUpperCase(Locale.ROOT)), w.length > 3 ? Integer.parseInt(w[3]) : 1);
                for (ItemStack r : p.getInventory().addItem(item).values()) p.getWorld().dropItemNaturally(p.getLocation(), r);
                System.out.println("Gave " + item.getAmount() + " " + item.getType() + " to " + p.getName());
            }
            case "hold" -> player(w[1]).getInventory().setHeldItemSlot(Integer.parseInt(w[2]));
            case "leftclick", "rightclick" -> {
                Player p = player(w[1]);
                ItemStack held = p.getInventory().getItem(p.getInventory().getHeldItemSlot());
                server.plugins.callEvent(new PlayerInteractEvent(p,
                        verb.equals("leftclick") ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, held,
                        p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))));
            }
            case "click" -> server.click(player(w[1]), Integer.parseInt(w[2]),
                    ClickType.valueOf((w.length > 3 ? w[3] : "left").toUpperCase(Locale.ROOT).replace('-', '_')));
            case "close" -> player(w[1]).closeInventory();
            case "inv" -> inventory(player(w[1]), w.length > 2 && w[2].equalsIgnoreCase("self"));
            // Takes the player before the mode, the reverse of the vanilla gamemode command, which
            // is gamemode MODE [player].
            case "gamemode" -> player(w[1]).setGameMode(GameMode.valueOf(w[2].toUpperCase(Locale.ROOT)));
            case "fly" -> {
                boolean on = w[2].equalsIgnoreCase("on");
                player(w[1]).setAllowFlight(on);
                player(w[1]).setFlying(on);
            }
            case "board" -> board(player(w[1]));
            case "particles" -> particles();
            case "knockback" -> {
                EntityKnockbackByEntityEvent e = new EntityKnockbackByEntityEvent(player(w[1]), player(w[2]));
                server.plugins.callEvent(e);
                System.out.println("(knockback) " + (e.isCancelled() ? "cancelled" : "not cancelled"));
            }
            case "wait" -> server.waitTicks((int) Math.round(Double.parseDouble(w[1]) * 20));
            default -> { return false; }
        }
        return true;
    }

    /** The open window (or with self the player's own inventory): title, then each slot that is not filler. */
    private void inventory(Player p, boolean self) {
        InventoryView view = p.getOpenInventory();
        if (!self && view == null) {
            System.out.println("(inventory) " + p.getName() + " has no open inventory");
            return;
        }
        Inventory inv = self ? p.getInventory() : view.getTopInventory();
        System.out.println("(inventory) " + Player.plain(inv.title()));
        for (int i = 0; i < inv.getSize(); i++) {
            ItemStack item = inv.getItem(i);
            if (item != null && !isFiller(item)) System.out.println("  " + i + " " + describe(item));
        }
        if (view != null && view.getCursor() != null) System.out.println("  cursor " + describe(view.getCursor()));
    }

    private static boolean isFiller(ItemStack item) {
        ItemMeta m = item.getItemMeta();
        return item.getType() == Material.GRAY_STAINED_GLASS_PANE && (!m.hasDisplayName() || Player.plain(m.displayName()).isBlank());
    }

    private static String describe(ItemStack item) {
        ItemMeta m = item.getItemMeta();
        StringBuilder sb = new StringBuilder(item.getType() + " x" + item.getAmount());
        if (m.hasDisplayName()) sb.append(" \"").append(Player.plain(m.displayName())).append('"');
        if (m.hasLore()) sb.append(" {").append(String.join(" | ", m.lore().stream().map(Player::plain).toList())).append('}');
        return sb.toString();
    }

    /** The sidebar title and lines (team prefix + entry + suffix, highest score first), then the boss bars shown. */
    private void board(Player p) {
        Scoreboard board = p.getScoreboard();
        Objective side = board.getObjective(org.bukkit.scoreboard.DisplaySlot.SIDEBAR);
        if (side == null) {
            System.out.println("(board) no sidebar");
        } else {
            System.out.println("(board) " + Player.plain(side.displayName()));
            for (String entry : side.getEntriesByScore()) {
                Team t = board.getEntryTeam(entry);
                String text = t == null ? Player.plain(Component.text(entry))
                        : Player.plain(t.prefix()) + Player.plain(Component.text(entry)) + Player.plain(t.suffix());
                System.out.println("  " + text);
            }
        }
        for (BossBar bar : p.shownBossBars()) {
            System.out.println("(bossbar) " + Player.plain(bar.name()) + " | " + bar.progress() + " | " + bar.color());
        }
    }

    private void particles() {
        Map<String, Integer> counts = new TreeMap<>();
        for (String name : List.of("world", "world_nether")) {
            Map<String, Integer> c = server.getWorld(name).getParticleCounts();
            c.forEach((k, v) -> counts.merge(k, v, Integer::sum));
            c.clear();
        }
        List<String> parts = new ArrayList<>();
        counts.forEach((k, v) -> parts.add(k + " x" + v));
        System.out.println("(particles) " + (parts.isEmpty() ? "none" : String.join(", ", parts)));
    }
}
