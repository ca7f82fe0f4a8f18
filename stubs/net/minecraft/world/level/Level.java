// Stand-in for Minecraft's Level (not the real class).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A flat world: every block below y=64 is solid, all above is air unless placed. */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse("overworld"));
    public static final int MAX_ENTITY_SPAWN_Y = 20000000;

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final Set<BlockPos> placed = new HashSet<>();
    private final Set<BlockPos> broken = new HashSet<>();
    protected final Set<Long> forcedChunks = new HashSet<>();
    protected final List<Entity> entities = new ArrayList<>();

    protected Level(MinecraftServer server, ResourceKey<Level> dimension) {
        this.server = server;
        this.dimension = dimension;
    }

    @Override
    public boolean isClientSide() {
        return false;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public RegistryAccess registryAccess() {
        return server.registryAccess();
    }

    public boolean isSolid(BlockPos pos) {
        return placed.contains(pos) || pos.getY() < 64 && !broken.contains(pos);
    }

    public void setSolid(BlockPos pos, boolean solid) {
        if (solid) { placed.add(pos); broken.remove(pos); } else { placed.remove(pos); broken.add(pos); }
    }

    /** Walks the ray in small steps and hits the first solid block. */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 d = ctx.to().subtract(ctx.from());
        int steps = (int) Math.ceil(d.length() * 100);
        for (int i = 0; i <= steps; i++) {
            Vec3 p = ctx.from().add(d.scale(i / (double) Math.max(1, steps)));
            BlockPos pos = BlockPos.containing(p.x(), p.y(), p.z());
            if (isSolid(pos)) return new BlockHitResult(pos);
        }
        return new BlockHitResult(null);
    }

    /** Loaded while a player is within 8 chunks, or once getChunk was called for it. */
    public boolean isLoaded(BlockPos pos) {
        int cx = pos.getX() >> 4, cz = pos.getZ() >> 4;
        if (forcedChunks.contains(chunkKey(pos))) return true;
        return server.getPlayerList().getPlayers().stream().anyMatch(p ->
                Math.abs(((int) Math.floor(p.getX()) >> 4) - cx) <= 8
                        && Math.abs(((int) Math.floor(p.getZ()) >> 4) - cz) <= 8);
    }

    protected static long chunkKey(BlockPos pos) {
        return ((long) (pos.getX() >> 4) << 32) ^ ((pos.getZ() >> 4) & 0xffffffffL);
    }

    /**
     * Always keeps the entity and returns true here, unlike Minecraft, which can refuse an entity
     * and return false.
     */
    public boolean addFreshEntity(Entity entity) {
        entity.setLevel(this);
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntities(EntityType<T> type, AABB box, Predicate<? super T> filter) {
        entities.removeIf(Entity::isRemoved);
        List<T> out = new ArrayList<>();
        for (Entity e : entities) {
            if (e.getType() == type && box.contains(e.getX(), e.getY(), e.getZ())) {
                @SuppressWarnings("unchecked") T t = (T) e;
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public List<Entity> allEntities() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }
}
