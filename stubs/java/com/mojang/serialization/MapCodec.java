// Stand-in for DataFixerUpper (com.mojang.serialization): a group of fields inside one JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.BiConsumer;
import java.util.function.Function;

public interface MapCodec<A> {
    void encode(A value, JsonObject into);

    A decode(JsonObject from);

    static <A> MapCodec<A> of(BiConsumer<A, JsonObject> encoder, Function<JsonObject, A> decoder) {
        return new MapCodec<>() {
            public void encode(A value, JsonObject into) {
                encoder.accept(value, into);
            }

            public A decode(JsonObject from) {
                return decoder.apply(from);
            }
        };
    }

    default <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(getter, this);
    }

    /** A JSON object holding these fields. */
    default Codec<A> codec() {
        return Codec.of(a -> {
            JsonObject object = new JsonObject();
            encode(a, object);
            return object;
        }, json -> {
            if (json instanceof JsonObject object) return decode(object);
            throw new JsonParseException("expected an object, got " + json);
        });
    }
}
