// Stand-in for Minecraft's CompoundTag: a map of named values.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag {
    private final Map<String, Object> values = new HashMap<>();

    public boolean m_128471_(String key) { return Boolean.TRUE.equals(values.get(key)); }
    public void m_128379_(String key, boolean value) { values.put(key, value); }
    public boolean m_128441_(String key) { return values.containsKey(key); }
    /**
     * A missing key gives null here; Minecraft's getUUID throws instead.
     */
    public UUID m_128342_(String key) { return values.get(key) instanceof UUID uuid ? uuid : null; }
    public void m_128362_(String key, UUID value) { values.put(key, value); }
    public void m_128473_(String key) { values.remove(key); }
}
