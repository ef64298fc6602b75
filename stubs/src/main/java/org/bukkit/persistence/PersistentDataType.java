// Stand-in for org.bukkit.persistence.PersistentDataType: the BYTE type only.
package org.bukkit.persistence;

public interface PersistentDataType<P, C> {
    PersistentDataType<Byte, Byte> BYTE = () -> Byte.class;

    Class<C> getComplexType();
}
