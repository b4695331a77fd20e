package com.dorrevia;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.List;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/// `/intercambiar` (`/swap`): exchanges place and facing with the partner.
public final class SwapPlaces {
    private static final List<String> NAMES = List.of("intercambiar", "swap");

    private SwapPlaces() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Both names get the identical command tree, with and without a target.
        for (String name : NAMES) {
            dispatcher.register(Commands.literal(name)
                    // Without a target, the player's only online partner in the
                    // group. With several, it refuses.
                    .executes(context -> swap(
                            context.getSource().getPlayerOrException(),
                            onlyPartner(context.getSource())))
                    .then(Commands.argument("jugador", EntityArgument.player())
                            .executes(context -> swap(
                                    context.getSource().getPlayerOrException(),
                                    partner(context.getSource(), EntityArgument.getPlayer(context, "jugador"))))));
        }
    }

    /// Finds the partner when none has been indicated: the only other online
    /// player in the same group.
    private static ServerPlayer onlyPartner(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer self = source.getPlayerOrException();
        SharedInventoryState state = SharedInventoryState.get(source.getServer());
        String group = state.groupIdOf(self.getGameProfile().id());
        List<ServerPlayer> others = source.getServer().getPlayerList().getPlayers().stream()
                .filter(player -> player != self && state.groupIdOf(player.getGameProfile().id()).equals(group))
                .toList();
        if (others.isEmpty()) {
            throw error(self, "dorrevia.swap.nobody");
        }
        if (others.size() > 1) {
            throw error(self, "dorrevia.swap.ambiguous");
        }
        // Exactly one partner remains here. Zero or several threw above.
        return others.getFirst();
    }

    /// Checks that the indicated player is in the same group as the source.
    private static ServerPlayer partner(CommandSourceStack source, ServerPlayer other) throws CommandSyntaxException {
        ServerPlayer self = source.getPlayerOrException();
        SharedInventoryState state = SharedInventoryState.get(source.getServer());
        // A self target passes this check, so swap reports the self error rather than "nobody".
        if (other != self && !state.groupIdOf(other.getGameProfile().id())
                .equals(state.groupIdOf(self.getGameProfile().id()))) {
            throw error(self, "dorrevia.swap.nobody");
        }
        return other;
    }

    /// Swaps place and facing between `self` and `other`.
    public static int swap(ServerPlayer self, ServerPlayer other) throws CommandSyntaxException {
        if (self == other) {
            throw error(self, "dorrevia.swap.self");
        }
        // Checked before any place is captured, so a refused swap moves nobody.
        if (self.isDeadOrDying() || other.isDeadOrDying()) {
            throw error(self, "dorrevia.swap.dead");
        }
        Place selfPlace = Place.of(self);
        Place otherPlace = Place.of(other);
        // Both places are captured before either player moves.
        otherPlace.moveHere(self);
        // By now self is already at the other place, so this must use the captured selfPlace, not
        // read self again.
        selfPlace.moveHere(other);
        self.sendSystemMessage(Lang.tr(self, "dorrevia.swap.done", other.getDisplayName()));
        other.sendSystemMessage(Lang.tr(other, "dorrevia.swap.done_other", self.getDisplayName()));
        // Brigadier success count: one swap.
        return 1;
    }

    private static CommandSyntaxException error(ServerPlayer player, String key) {
        // The message is translated for the invoking player's language.
        return new SimpleCommandExceptionType(Lang.tr(player, key)).create();
    }

    /// Where a player is for the purposes of the swap: level, place and
    /// facing.
    private record Place(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        /**
         * Stores the level as well, so partners in different dimensions can swap.
         */
        static Place of(ServerPlayer player) {
            return new Place(player.level(), player.getX(), player.getY(), player.getZ(), player.getYRot(),
                    player.getXRot());
        }

        /// Teleports `player` here with this facing.
        void moveHere(ServerPlayer player) {
            // The empty relative set makes every coordinate and angle absolute.
            player.teleportTo(level, x, y, z, Set.of(), yRot, xRot, true);
            // The fall distance is not carried over and, unless gliding, vertical
            // speed is cleared.
            player.resetFallDistance();
            if (!player.isFallFlying()) {
                player.setDeltaMovement(player.getDeltaMovement().multiply(1, 0, 1));
                player.setOnGround(true);
            }
        }
    }
}
