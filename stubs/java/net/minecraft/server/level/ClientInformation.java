// Stand-in for Minecraft (net.minecraft): the options a client reports, here its language.
package net.minecraft.server.level;

public record ClientInformation(String language) {
}
