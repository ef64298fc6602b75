/*
 * Reuses the legacy Spigot implementation unchanged, passing the FoliaLib instance through.
 */
package com.dradeza.libs.folialib.impl;

import com.dradeza.libs.folialib.FoliaLib;

public class LegacyPaperImplementation extends LegacySpigotImplementation {

    public LegacyPaperImplementation(FoliaLib foliaLib) {
        super(foliaLib);
    }
}
