// Stand-in for Minecraft (net.minecraft): reads saved fields, here from a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public final class ValueInput {
    private final JsonObject json;

    public ValueInput(JsonObject json) {
        this.json = json;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        return read(key, Codec.BOOL).orElse(fallback);
    }

    public int getIntOr(String key, int fallback) {
        return read(key, Codec.INT).orElse(fallback);
    }

    public float getFloatOr(String key, float fallback) {
        return read(key, Codec.FLOAT).orElse(fallback);
    }

    /** Empty when the field is missing or doesn't decode. */
    public <T> Optional<T> read(String key, Codec<T> codec) {
        JsonElement value = json.get(key);
        try {
            return value == null ? Optional.empty() : Optional.of(codec.decode(value));
        } catch (JsonParseException e) {
            return Optional.empty();
        }
    }

    /** The entries of a list that decode; none when it is missing. */
    public <T> TypedInputList<T> listOrEmpty(String key, Codec<T> codec) {
        List<T> entries = new ArrayList<>();
        JsonElement value = json.get(key);
        if (value != null && value.isJsonArray()) {
            for (JsonElement entry : value.getAsJsonArray()) {
                try {
                    entries.add(codec.decode(entry));
                } catch (JsonParseException ignored) {
                    // An entry that doesn't decode is skipped.
                }
            }
        }
        return entries::iterator;
    }

    public interface TypedInputList<T> extends Iterable<T> {
    }
}
