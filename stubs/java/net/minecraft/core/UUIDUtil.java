// Stand-in for Minecraft (net.minecraft): UUID codec and offline-mode player UUIDs.
package net.minecraft.core;

import com.mojang.serialization.Codec;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class UUIDUtil {
    public static final Codec<UUID> STRING_CODEC = Codec.STRING.xmap(UUID::fromString, UUID::toString);

    public static UUID createOfflinePlayerUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }
}
