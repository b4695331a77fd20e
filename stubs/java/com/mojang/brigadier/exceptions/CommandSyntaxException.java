// Stand-in for Brigadier: an error in a typed command, with where it happened.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    public static final BuiltInExceptions BUILT_IN_EXCEPTIONS = new BuiltInExceptions();
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) { this(type, message, null, -1); }

    // the type is Brigadier's tag of the error; nothing here reads it back
    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    @Override
    public String getMessage() {
        String context = getContext();
        return message.getString() + (context == null ? "" : " at position " + cursor + ": " + context);
    }

    /** Up to ten characters before the cursor, marked. */
    public String getContext() {
        if (input == null || cursor < 0) return null;
        int from = Math.max(0, cursor - 10);
        return (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length())) + "<--[HERE]";
    }

    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
}
