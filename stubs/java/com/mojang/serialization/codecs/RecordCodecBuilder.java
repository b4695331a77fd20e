// Stand-in for DataFixerUpper (com.mojang.serialization.codecs): records built from 2, 3, 4 or 6 fields.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

/** One field of the record O: its getter and its codec. */
@SuppressWarnings("unchecked")
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    public RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return mapCodec(builder).codec();
    }

    public static <O> MapCodec<O> mapCodec(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        return builder.apply(new Instance<>()).codec;
    }

    private static <O> RecordCodecBuilder<O, O> build(List<RecordCodecBuilder<O, ?>> fields, Function<Object[], O> make) {
        return new RecordCodecBuilder<>(o -> o, MapCodec.of((o, into) -> fields.forEach(f -> f.write(o, into)),
                from -> make.apply(fields.stream().map(f -> f.codec.decode(from)).toArray())));
    }

    private void write(O value, com.google.gson.JsonObject into) {
        codec.encode(getter.apply(value), into);
    }

    public static final class Instance<O> {
        public <A, B> P2<O, A, B> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b) {
            return new P2<>(List.of(a, b));
        }

        public <A, B, C> P3<O, A, B, C> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b, RecordCodecBuilder<O, C> c) {
            return new P3<>(List.of(a, b, c));
        }

        public <A, B, C, D> P4<O, A, B, C, D> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d) {
            return new P4<>(List.of(a, b, c, d));
        }

        public <A, B, C, D, E, G> P6<O, A, B, C, D, E, G> group(RecordCodecBuilder<O, A> a, RecordCodecBuilder<O, B> b,
                RecordCodecBuilder<O, C> c, RecordCodecBuilder<O, D> d, RecordCodecBuilder<O, E> e, RecordCodecBuilder<O, G> g) {
            return new P6<>(List.of(a, b, c, d, e, g));
        }
    }

    public interface Function3<A, B, C, R> { R apply(A a, B b, C c); }

    public interface Function4<A, B, C, D, R> { R apply(A a, B b, C c, D d); }

    public interface Function6<A, B, C, D, E, G, R> { R apply(A a, B b, C c, D d, E e, G g); }

    public record P2<O, A, B>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, BiFunction<A, B, O> f) {
            return build(fields, v -> f.apply((A) v[0], (B) v[1]));
        }
    }

    public record P3<O, A, B, C>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function3<A, B, C, O> f) {
            return build(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2]));
        }
    }

    public record P4<O, A, B, C, D>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function4<A, B, C, D, O> f) {
            return build(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3]));
        }
    }

    public record P6<O, A, B, C, D, E, G>(List<RecordCodecBuilder<O, ?>> fields) {
        public RecordCodecBuilder<O, O> apply(Instance<O> i, Function6<A, B, C, D, E, G, O> f) {
            return build(fields, v -> f.apply((A) v[0], (B) v[1], (C) v[2], (D) v[3], (E) v[4], (G) v[5]));
        }
    }
}
