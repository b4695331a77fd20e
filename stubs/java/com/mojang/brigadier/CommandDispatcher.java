// Stand-in for Brigadier: the command tree with parsing, execution and completion.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private static final BuiltInExceptions E = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() { return root; }

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.reader;
        if (reader.canRead()) {
            if (parse.exceptions.size() == 1) throw parse.exceptions.getFirst();
            throw (parse.nodes.isEmpty() ? E.dispatcherUnknownCommand() : E.dispatcherUnknownArgument())
                .createWithContext(reader);
        }
        // Only the last parsed node's command runs, once, where Brigadier would also follow
        // redirects and forks of the parsed context.
        Command<S> command = parse.nodes.isEmpty() ? null : parse.nodes.getLast().getCommand();
        if (command == null) throw E.dispatcherUnknownCommand().createWithContext(reader);
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    public ParseResults<S> parse(String input, S source) {
        return parse(root, new StringReader(input),
            new ParseResults<>(source, List.of(), List.of(), Map.of(), null, List.of()));
    }

    /** The best path through the children of node, or path itself with their errors. */
    private ParseResults<S> parse(CommandNode<S> node, StringReader reader, ParseResults<S> path) {
        // a literal child named like the next word is the only candidate; else every argument child
        String input = reader.getString();
        int end = input.indexOf(' ', reader.getCursor());
        CommandNode<S> literal = node.getChild(input.substring(reader.getCursor(), end < 0 ? input.length() : end));
        List<CommandNode<S>> candidates = literal instanceof LiteralCommandNode ? List.of(literal)
            : node.getChildren().stream().filter(n -> n instanceof ArgumentCommandNode).toList();
        List<CommandSyntaxException> errors = new ArrayList<>();
        ParseResults<S> best = null;
        for (CommandNode<S> child : candidates) {
            if (!child.canUse(path.source)) continue;
            StringReader r = new StringReader(reader);
            Map<String, Object> arguments = new LinkedHashMap<>(path.arguments);
            try {
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    arguments.put(argument.getName(), argument.getType().parse(r));
                } else {
                    r.setCursor(r.getCursor() + child.getName().length());
                }
                if (r.canRead() && r.peek() != ' ') throw E.dispatcherExpectedArgumentSeparator().createWithContext(r);
            } catch (CommandSyntaxException e) {
                errors.add(e);
                continue;
            }
            List<CommandNode<S>> nodes = new ArrayList<>(path.nodes);
            nodes.add(child);
            List<Integer> ends = new ArrayList<>(path.ends);
            ends.add(r.getCursor());
            ParseResults<S> next = new ParseResults<>(path.source, nodes, ends, arguments, r, List.of());
            if (r.canRead(2)) {
                r.skip();
                next = parse(child, r, next);
            }
            if (best == null || next.rank() < best.rank()) best = next;
        }
        return best != null ? best
            : new ParseResults<>(path.source, path.nodes, path.ends, path.arguments, reader, errors);
    }

    /** Completions of the last word, from the children of the last node that ends before it. */
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader.getString();
        int i = parse.nodes.size();
        while (i > 0 && parse.ends.get(i - 1) >= input.length()) i--;
        CommandNode<S> parent = i == 0 ? root : parse.nodes.get(i - 1);
        int start = i == 0 ? 0 : parse.ends.get(i - 1) + 1;
        CommandContext<S> context = new CommandContext<>(parse.source, parse.arguments);
        SuggestionsBuilder literals = new SuggestionsBuilder(input, start);
        List<CompletableFuture<Suggestions>> futures = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.source)) continue;
            if (child instanceof ArgumentCommandNode<S, ?> argument) {
                SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                try {
                    futures.add(argument.getCustomSuggestions() != null
                        ? argument.getCustomSuggestions().getSuggestions(context, builder)
                        : argument.getType().listSuggestions(context, builder));
                } catch (CommandSyntaxException ignored) {
                    // a failing provider suggests nothing
                }
            } else if (child.getName().toLowerCase(Locale.ROOT).startsWith(literals.getRemainingLowerCase())) {
                literals.suggest(child.getName());
            }
        }
        futures.add(literals.buildFuture());
        return CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new)).thenApply(done -> {
            List<Suggestion> all = new ArrayList<>();
            futures.forEach(f -> all.addAll(f.join().getList()));
            return new Suggestions(all);
        });
    }
}
