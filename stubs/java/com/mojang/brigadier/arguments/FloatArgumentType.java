// Stand-in for Brigadier: a float, with a minimum.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float minimum;

    private FloatArgumentType(float minimum) { this.minimum = minimum; }

    public static FloatArgumentType floatArg(float min) { return new FloatArgumentType(min); }
    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // There is no upper bound here: forty nines read as Infinity and pass, where Brigadier's
        // floatArg(min) rejects them as above Float.MAX_VALUE.
        float result = reader.readFloat();
        if (result < minimum) {
            reader.setCursor(start);
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.floatTooLow().createWithContext(reader, result, minimum);
        }
        return result;
    }
}
