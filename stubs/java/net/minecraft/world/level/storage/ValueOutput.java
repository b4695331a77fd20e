// Stand-in for Minecraft (net.minecraft): writes saved fields, here into a JSON object.
package net.minecraft.world.level.storage;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

/**
 * A class that builds JSON in this stub, unlike Minecraft, where ValueOutput is an interface whose
 * usual implementation writes NBT tags.
 */
public final class ValueOutput {
    private final JsonObject json = new JsonObject();

    public JsonObject json() {
        return json;
    }

    public void putBoolean(String key, boolean value) {
        json.addProperty(key, value);
    }

    public void putInt(String key, int value) {
        json.addProperty(key, value);
    }

    public void putFloat(String key, float value) {
        json.addProperty(key, value);
    }

    public <T> void store(String key, Codec<T> codec, T value) {
        json.add(key, codec.encode(value));
    }

    public <T> TypedOutputList<T> list(String key, Codec<T> codec) {
        JsonArray array = new JsonArray();
        json.add(key, array);
        return value -> array.add(codec.encode(value));
    }

    public interface TypedOutputList<T> {
        void add(T value);
    }
}
