// Stand-in for org.bukkit.metadata.MetadataValue.
package org.bukkit.metadata;

public interface MetadataValue {
    Object value();
}
