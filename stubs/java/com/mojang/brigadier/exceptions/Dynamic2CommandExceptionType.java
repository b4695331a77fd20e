// Stand-in for Brigadier: an error type whose message is made from two values.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

import java.util.function.BiFunction;

public class Dynamic2CommandExceptionType implements CommandExceptionType {
    private final BiFunction<Object, Object, Message> function;

    public Dynamic2CommandExceptionType(BiFunction<Object, Object, Message> function) { this.function = function; }

    public CommandSyntaxException createWithContext(StringReader reader, Object a, Object b) {
        return new CommandSyntaxException(this, function.apply(a, b), reader.getString(), reader.getCursor());
    }
}
