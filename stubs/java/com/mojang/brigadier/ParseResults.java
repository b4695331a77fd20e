// Stand-in for Brigadier: the outcome of parsing a command line, ready to execute or complete.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

public class ParseResults<S> {
    final S source;
    final List<CommandNode<S>> nodes;
    final List<Integer> ends; // cursor after each node
    final Map<String, Object> arguments;
    final StringReader reader; // where parsing stopped
    final List<CommandSyntaxException> exceptions;

    ParseResults(S source, List<CommandNode<S>> nodes, List<Integer> ends, Map<String, Object> arguments,
                 StringReader reader, List<CommandSyntaxException> exceptions) {
        this.source = source;
        this.nodes = nodes;
        this.ends = ends;
        this.arguments = arguments;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    /** 0 is best: the whole input read and no errors. */
    int rank() {
        return (reader.canRead() ? 2 : 0) + (exceptions.isEmpty() ? 0 : 1);
    }
}
