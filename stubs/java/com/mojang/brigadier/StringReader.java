// Stand-in for Brigadier: a cursor over the command text.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.BuiltInExceptions;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.util.function.Function;

public class StringReader {
    private static final BuiltInExceptions E = CommandSyntaxException.BUILT_IN_EXCEPTIONS;
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }
    public StringReader(StringReader other) { string = other.string; cursor = other.cursor; }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public boolean canRead() { return canRead(1); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || "_-.+".indexOf(c) >= 0;
    }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    /** A string between " or ', where \ escapes that quote or itself. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char quote = peek();
        if (quote != '"' && quote != '\'') throw E.readerExpectedStartOfQuote().createWithContext(this);
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == quote) return out.toString();
            if (c == '\\' && canRead()) {
                c = read();
                if (c != quote && c != '\\') {
                    cursor--;
                    throw E.readerInvalidEscape().createWithContext(this, String.valueOf(c));
                }
            }
            out.append(c);
        }
        throw E.readerExpectedEndOfQuote().createWithContext(this);
    }

    public String readString() throws CommandSyntaxException {
        return canRead() && (peek() == '"' || peek() == '\'') ? readQuotedString() : readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw E.readerExpectedBool().createWithContext(this);
        if (value.equals("true") || value.equals("false")) return value.equals("true");
        cursor = start;
        throw E.readerInvalidBool().createWithContext(this, value);
    }

    public int readInt() throws CommandSyntaxException {
        return readNumber(Integer::parseInt, E.readerExpectedInt(), E.readerInvalidInt());
    }

    public float readFloat() throws CommandSyntaxException {
        return readNumber(Float::parseFloat, E.readerExpectedFloat(), E.readerInvalidFloat());
    }

    public double readDouble() throws CommandSyntaxException {
        return readNumber(Double::parseDouble, E.readerExpectedDouble(), E.readerInvalidDouble());
    }

    private <T> T readNumber(Function<String, T> parse, SimpleCommandExceptionType expected,
                             DynamicCommandExceptionType invalid) throws CommandSyntaxException {
        int start = cursor;
        while (canRead() && (peek() >= '0' && peek() <= '9' || peek() == '.' || peek() == '-')) skip();
        String number = string.substring(start, cursor);
        if (number.isEmpty()) throw expected.createWithContext(this);
        try {
            return parse.apply(number);
        } catch (NumberFormatException e) {
            cursor = start;
            throw invalid.createWithContext(this, number);
        }
    }
}
