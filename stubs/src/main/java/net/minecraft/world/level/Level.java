// Stand-in for Minecraft's Level: its entities, and a record of the entity events and sounds sent.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class Level {
    public record EntityEvent(Entity entity, byte id) {}

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    public final List<Entity> entities = new ArrayList<>();
    public final List<EntityEvent> entityEvents = new ArrayList<>();
    public final List<SoundEvent> sounds = new ArrayList<>();

    public Level(boolean clientSide) { f_46443_ = clientSide; }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return entities.stream().filter(e -> type.isInstance(e) && e.m_20191_().m_82381_(box))
                .map(type::cast).filter(filter).toList();
    }

    /**
     * Records the event in entityEvents; Minecraft sends it to clients instead.
     */
    public void m_7605_(Entity entity, byte id) { entityEvents.add(new EntityEvent(entity, id)); }
    public boolean m_7967_(Entity entity) { return entities.add(entity); }

    public Player m_46003_(UUID uuid) {
        return entities.stream().filter(e -> e instanceof Player && e.m_20148_().equals(uuid))
                .map(Player.class::cast).findFirst().orElse(null);
    }

    /**
     * Only records the sound and ignores position, source, volume and pitch, where Minecraft plays
     * it.
     */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }
}
