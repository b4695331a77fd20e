// Stand-in for Brigadier: the errors of the reader, the argument types and the dispatcher.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;

public class BuiltInExceptions {
    /**
     * Each getter builds a new type object on every call. Brigadier instead returns one shared
     * static instance for each error.
     */
    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    private static DynamicCommandExceptionType dynamic(String format) {
        return new DynamicCommandExceptionType(value -> new LiteralMessage(format.formatted(value)));
    }

    /** Made with the value found and the minimum. */
    private static Dynamic2CommandExceptionType tooLow(String kind) {
        return new Dynamic2CommandExceptionType((found, min) ->
            new LiteralMessage(kind + " must not be less than " + min + ", found " + found));
    }

    public SimpleCommandExceptionType dispatcherUnknownCommand() {
        return simple("Unknown or incomplete command, see below for error");
    }
    public SimpleCommandExceptionType dispatcherUnknownArgument() { return simple("Incorrect argument for command"); }
    public SimpleCommandExceptionType dispatcherExpectedArgumentSeparator() {
        return simple("Expected whitespace to end one argument, but found trailing data");
    }
    public SimpleCommandExceptionType readerExpectedStartOfQuote() {
        return simple("Expected quote to start a string");
    }
    public SimpleCommandExceptionType readerExpectedEndOfQuote() { return simple("Unclosed quoted string"); }
    public DynamicCommandExceptionType readerInvalidEscape() {
        return dynamic("Invalid escape sequence '%s' in quoted string");
    }
    public SimpleCommandExceptionType readerExpectedInt() { return simple("Expected integer"); }
    public DynamicCommandExceptionType readerInvalidInt() { return dynamic("Invalid integer '%s'"); }
    public SimpleCommandExceptionType readerExpectedFloat() { return simple("Expected float"); }
    public DynamicCommandExceptionType readerInvalidFloat() { return dynamic("Invalid float '%s'"); }
    public SimpleCommandExceptionType readerExpectedDouble() { return simple("Expected double"); }
    public DynamicCommandExceptionType readerInvalidDouble() { return dynamic("Invalid double '%s'"); }
    public SimpleCommandExceptionType readerExpectedBool() { return simple("Expected boolean"); }
    public DynamicCommandExceptionType readerInvalidBool() {
        return dynamic("Invalid boolean, expected 'true' or 'false' but found '%s'");
    }
    public Dynamic2CommandExceptionType integerTooLow() { return tooLow("Integer"); }
    public Dynamic2CommandExceptionType floatTooLow() { return tooLow("Float"); }
}
