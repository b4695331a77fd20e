// Stand-in for Minecraft (net.minecraft): the server's main scoreboard.
package net.minecraft.server;

import net.minecraft.world.scores.Scoreboard;

public class ServerScoreboard extends Scoreboard {
}
