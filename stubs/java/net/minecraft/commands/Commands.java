// Stand-in for Minecraft (net.minecraft): the command dispatcher, with the few game commands the console needs
// (op, damage, xp, gamemode, give, tp, gamerule keepInventory) and then the mods' commands.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.FloatArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;

public class Commands {
    public static final int LEVEL_GAMEMASTERS = 2;

    /** An id such as minecraft:stone: everything up to the next space. */
    private static final ArgumentType<Identifier> ID = reader -> {
        // Takes any text up to a space; Minecraft's item and dimension arguments also accept more
        // syntax and suggest known ids.
        int start = reader.getCursor();
        while (reader.canRead() && reader.peek() != ' ') reader.skip();
        return Identifier.parse(reader.getString().substring(start, reader.getCursor()));
    };

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection, CommandBuildContext context) {
        registerGameCommands();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, context, selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public static Predicate<CommandSourceStack> hasPermission(int level) {
        return source -> source.hasPermission(level);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a typed command; a syntax error or a refusal is shown to the one who typed it. */
    public void performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(e.getRawMessage() instanceof Component message && e.getInput() == null
                    ? message : Component.literal(e.getMessage()));
        }
    }

    private void registerGameCommands() {
        dispatcher.register(literal("op").requires(hasPermission(3))
                .then(argument("targets", EntityArgument.players()).executes(c -> each(c, "Made %s a server operator",
                        p -> c.getSource().getServer().getPlayerList().op(p.getGameProfile())))));
        // Takes one player; Minecraft's damage takes any single entity and an optional damage
        // type.
        dispatcher.register(literal("damage").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("targets", EntityArgument.player()).then(argument("amount", FloatArgumentType.floatArg(0))
                        .executes(c -> each(c, "Applied damage to %s", p -> p.hurtServer(p.level(),
                                p.damageSources().generic(), FloatArgumentType.getFloat(c, "amount")))))));
        // Adds points directly; Minecraft's xp has add, set and query forms and can count levels
        // instead of points.
        dispatcher.register(literal("xp").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("targets", EntityArgument.players()).then(argument("amount", IntegerArgumentType.integer())
                        .executes(c -> each(c, "Gave experience points to %s",
                                p -> p.giveExperiencePoints(IntegerArgumentType.getInteger(c, "amount")))))));
        LiteralArgumentBuilder<CommandSourceStack> gamemode = literal("gamemode").requires(hasPermission(LEVEL_GAMEMASTERS));
        for (GameType type : GameType.values()) {
            gamemode.then(literal(type.getName())
                    .executes(c -> {
                        c.getSource().getPlayerOrException().setGameMode(type);
                        return 1;
                    })
                    .then(argument("targets", EntityArgument.players())
                            .executes(c -> each(c, "Set the game mode of %s", p -> p.setGameMode(type)))));
        }
        dispatcher.register(gamemode);
        // Takes any count from 1 and only an id; Minecraft's give also takes item components and
        // refuses counts above a hundred stacks.
        dispatcher.register(literal("give").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("targets", EntityArgument.players()).then(argument("item", ID)
                        .executes(c -> give(c, 1))
                        .then(argument("count", IntegerArgumentType.integer(1))
                                .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count")))))));
        // Takes plain numbers and an optional dimension; Minecraft's tp takes relative or local
        // coordinates and has no dimension argument.
        dispatcher.register(literal("tp").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(argument("targets", EntityArgument.players()).then(argument("x", DoubleArgumentType.doubleArg())
                        .then(argument("y", DoubleArgumentType.doubleArg()).then(argument("z", DoubleArgumentType.doubleArg())
                                .executes(c -> teleport(c, null))
                                .then(argument("dimension", ID)
                                        .executes(c -> teleport(c, c.getArgument("dimension", Identifier.class)))))))));
        dispatcher.register(literal("gamerule").requires(hasPermission(LEVEL_GAMEMASTERS))
                .then(literal(GameRules.KEEP_INVENTORY.id())
                        .executes(c -> {
                            boolean value = c.getSource().getServer().getGameRules().get(GameRules.KEEP_INVENTORY);
                            c.getSource().sendSuccess(() -> Component.literal("keepInventory is " + value), false);
                            return value ? 1 : 0;
                        })
                        .then(argument("value", BoolArgumentType.bool()).executes(c -> {
                            boolean value = BoolArgumentType.getBool(c, "value");
                            c.getSource().getServer().getGameRules().set(GameRules.KEEP_INVENTORY, value, c.getSource().getServer());
                            c.getSource().sendSuccess(() -> Component.literal("keepInventory is now " + value), true);
                            return 1;
                        }))));
    }

    private interface PlayerAction {
        void apply(ServerPlayer player) throws CommandSyntaxException;
    }

    /** Applies the action to every player named in "targets" and reports it. */
    private static int each(CommandContext<CommandSourceStack> c, String report, PlayerAction action)
            throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.getPlayers(c, "targets");
        for (ServerPlayer player : players) action.apply(player);
        List<String> names = players.stream().map(p -> p.getGameProfile().name()).toList();
        c.getSource().sendSuccess(() -> Component.literal(report.formatted(String.join(", ", names))), true);
        return players.size();
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        Item item = Item.byId(c.getArgument("item", Identifier.class));
        return each(c, "Gave " + count + " [" + item + "] to %s", p -> p.getInventory().add(new ItemStack(item, count)));
    }

    private static int teleport(CommandContext<CommandSourceStack> c, Identifier dimension) throws CommandSyntaxException {
        double x = DoubleArgumentType.getDouble(c, "x");
        double y = DoubleArgumentType.getDouble(c, "y");
        double z = DoubleArgumentType.getDouble(c, "z");
        ServerLevel to = dimension == null ? null : c.getSource().getServer().getLevel(dimension);
        if (dimension != null && to == null) {
            c.getSource().sendFailure(Component.literal("Unknown dimension " + dimension));
            return 0;
        }
        return each(c, "Teleported %s", p -> p.teleportTo(to == null ? p.level() : to, x, y, z, Set.of(),
                p.getYRot(), p.getXRot(), true));
    }

    public enum CommandSelection {
        ALL, DEDICATED, INTEGRATED
    }
}
