// Stand-in for Fabric API: sends packets to one side of a connection (nothing is sent here).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
