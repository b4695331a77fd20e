// Stand-in for DataFixerUpper (com.mojang.serialization): codecs to and from gson JSON, no DynamicOps.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public interface Codec<A> {
    JsonElement encode(A value);

    A decode(JsonElement json); // bad input: JsonParseException

    Codec<Boolean> BOOL = prim("a boolean", JsonPrimitive::isBoolean, JsonPrimitive::getAsBoolean, JsonPrimitive::new);
    /**
     * Only whole numbers within int range decode here. DFU's INT accepts any number and truncates
     * it with Number.intValue, so 1.5 decodes to 1 there but fails here.
     */
    Codec<Integer> INT = prim("an int", JsonPrimitive::isNumber, p -> p.getAsBigDecimal().intValueExact(), JsonPrimitive::new);
    Codec<Long> LONG = prim("a long", JsonPrimitive::isNumber, p -> p.getAsBigDecimal().longValueExact(), JsonPrimitive::new);
    Codec<Float> FLOAT = prim("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsFloat, JsonPrimitive::new);
    Codec<Double> DOUBLE = prim("a number", JsonPrimitive::isNumber, JsonPrimitive::getAsDouble, JsonPrimitive::new);
    Codec<String> STRING = prim("a string", JsonPrimitive::isString, JsonPrimitive::getAsString, JsonPrimitive::new);

    static <A> Codec<A> of(Function<A, JsonElement> encoder, Function<JsonElement, A> decoder) {
        return new Codec<>() {
            public JsonElement encode(A value) {
                return encoder.apply(value);
            }

            public A decode(JsonElement json) {
                return decoder.apply(json);
            }
        };
    }

    private static <A> Codec<A> prim(String what, Predicate<JsonPrimitive> is, Function<JsonPrimitive, A> get,
            Function<A, JsonElement> encoder) {
        return of(encoder, json -> {
            try {
                if (json instanceof JsonPrimitive p && is.test(p)) return get.apply(p);
            } catch (ArithmeticException e) { // not integral or out of range
            }
            throw new JsonParseException("expected " + what + ", got " + json);
        });
    }

    private A decodeAt(String where, JsonElement json) {
        try {
            return decode(json);
        } catch (JsonParseException e) {
            throw new JsonParseException(where + ": " + e.getMessage(), e);
        }
    }

    default Codec<List<A>> listOf() {
        return of(list -> {
            JsonArray array = new JsonArray();
            list.forEach(a -> array.add(encode(a)));
            return array;
        }, json -> {
            if (!(json instanceof JsonArray array)) throw new JsonParseException("expected a list, got " + json);
            List<A> list = new ArrayList<>();
            for (JsonElement e : array) list.add(decodeAt("[" + list.size() + "]", e));
            return list;
        });
    }

    /**
     * Here an IllegalArgumentException from the mapping function becomes a JsonParseException.
     * DFU's xmap has no such catch.
     */
    default <B> Codec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(b -> encode(from.apply(b)), json -> {
            A a = decode(json);
            try {
                return to.apply(a);
            } catch (IllegalArgumentException e) {
                throw new JsonParseException("bad value " + json + ": " + e.getMessage(), e);
            }
        });
    }

    default MapCodec<A> fieldOf(String name) {
        return MapCodec.of((a, into) -> into.add(name, encode(a)), from -> {
            if (!from.has(name)) throw new JsonParseException("missing field \"" + name + "\"");
            return decodeAt(name, from.get(name));
        });
    }

    default MapCodec<Optional<A>> optionalFieldOf(String name) { // missing or null: empty; empty: left out
        return MapCodec.of((a, into) -> a.ifPresent(v -> into.add(name, encode(v))), from -> {
            JsonElement json = from.get(name);
            return json == null || json.isJsonNull() ? Optional.empty() : Optional.of(decodeAt(name, json));
        });
    }

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        MapCodec<Optional<A>> optional = optionalFieldOf(name);
        // Always writes the field, even when it equals the default. DFU's version leaves a value
        // equal to the default out.
        return MapCodec.of((a, into) -> optional.encode(Optional.of(a), into), from -> optional.decode(from).orElse(defaultValue));
    }

    static <K, V> Codec<Map<K, V>> unboundedMap(Codec<K> keyCodec, Codec<V> valueCodec) { // keys: JSON strings
        return of(map -> {
            JsonObject object = new JsonObject();
            map.forEach((k, v) -> object.add(keyCodec.encode(k).getAsString(), valueCodec.encode(v)));
            return object;
        }, json -> {
            if (!(json instanceof JsonObject object)) throw new JsonParseException("expected an object, got " + json);
            Map<K, V> map = new LinkedHashMap<>();
            object.entrySet().forEach(e -> map.put(keyCodec.decodeAt("key", new JsonPrimitive(e.getKey())),
                    valueCodec.decodeAt(e.getKey(), e.getValue())));
            return map;
        });
    }
}
