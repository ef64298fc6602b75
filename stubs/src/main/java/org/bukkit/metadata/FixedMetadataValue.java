// Stand-in for org.bukkit.metadata.FixedMetadataValue: a value set by a plug-in.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue implements MetadataValue {
    private final Object value;

    public FixedMetadataValue(Plugin owner, Object value) {
        this.value = value;
    }

    @Override public Object value() { return value; }
}
