// Stand-in for Minecraft (net.minecraft): the game modes.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
