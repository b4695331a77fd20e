// Stand-in for Brigadier: a node of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private final Predicate<S> requirement;
    private Command<S> command;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    public Command<S> getCommand() { return command; }
    public boolean canUse(S source) { return requirement.test(source); }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }

    /** A child named like an existing one is merged into it. */
    public void addChild(CommandNode<S> node) {
        // Accepts a root node as a child, where Brigadier's addChild throws
        // UnsupportedOperationException.
        CommandNode<S> child = children.putIfAbsent(node.getName(), node);
        if (child == null) return;
        if (node.getCommand() != null) child.command = node.getCommand();
        node.getChildren().forEach(child::addChild);
    }
}
