// Stand-in for Minecraft's Entity (not the real class).
package net.minecraft.world.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final EntityType<?> type;
    private Level level;
    private final Set<String> tags = new HashSet<>();
    protected UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public MinecraftServer getServer() {
        return level == null ? null : level.getServer();
    }

    public UUID getUUID() {
        return uuid;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Set<String> getTags() {
        return tags;
    }

    public boolean addTag(String tag) {
        return tags.add(tag);
    }

    public void discard() {
        // This stub only sets the flag; the game's discard also takes the entity out of its level.
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }

    /**
     * Reads nothing in this stub; the game's Entity reads position, UUID, tags and more from the
     * tag.
     */
    public void load(CompoundTag tag) {
    }

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Writes nothing in this stub; the game's Entity saves position, UUID and tags into the
        // tag.
        return tag;
    }
}
