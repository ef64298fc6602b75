// Stand-in for FancyHolograms' plug-in access point: the one instance and its hologram manager.
package de.oliver.fancyholograms.api;

public final class FancyHologramsPlugin {

    private static final FancyHologramsPlugin INSTANCE = new FancyHologramsPlugin();

    private final HologramManager hologramManager = new HologramManager();

    private FancyHologramsPlugin() {
    }

    public static FancyHologramsPlugin get() {
        return INSTANCE;
    }

    public HologramManager getHologramManager() {
        return hologramManager;
    }
}
