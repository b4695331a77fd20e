package com.dorrevia;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.network.chat.Component;

import org.jspecify.annotations.Nullable;

/**
 * Server configuration, one JSON file in the config folder.
 *
 * Unknown fields are ignored and missing ones fall back to their default; when
 * fields are missing and nothing else was wrong, {@link #load} writes the file
 * back with every field filled in.
 */
public record DorreViaConfig(
    /** Whether experience is shared. */
    boolean shareExperience,
    /** Whether deaths are announced. */
    boolean announceDeaths,
    /** Stat pinned to the sidebar. Empty leaves the sidebar off. */
    Optional<GroupStats.Stat> sidebar,
    /** Hearts setting for scares, between 0 and 10. */
    double scareHearts,
    /** Default language, also used for the log at startup. */
    String language
) {

    /**
     * An empty sidebar means no stat is pinned, and the language is en_us.
     */
    public static final DorreViaConfig DEFAULT =
        new DorreViaConfig(true, true, Optional.empty(), 2.0D, Lang.ENGLISH);

    /** Value of "barraLateral" that turns the sidebar off. */
    private static final String NO_SIDEBAR = "ninguna";

    private static final Gson GSON =
        new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

    /**
     * The result of reading the JSON. {@link #config()} is {@code null} when the
     * file couldn't be read (malformed JSON, the root isn't an object, or an I/O
     * error). {@link #warnings()} lists problems that don't prevent the read;
     * the affected values fall back to {@link DorreViaConfig#DEFAULT}.
     */
    public record Reading(@Nullable DorreViaConfig config, List<Warning> warnings) {
        public boolean ok() {
            return this.config != null;
        }
    }

    /**
     * A configuration problem, kept as a translation key and its arguments so it
     * can be shown in whichever language the reader uses.
     */
    public record Warning(String key, Object... args) {
        public Component in(String language) {
            return Lang.tr(language, "dorrevia.config." + key, args);
        }
    }

    /**
     * Reads {@code file} into a {@link Reading}. If the file doesn't exist it
     * writes {@link #DEFAULT}. An invalid value (the wrong type, a number out of
     * range, an unknown stat or language) results in a warning and its default.
     * A file that can't be read at all gives a {@code null} config.
     */
    public static Reading load(Path file) {
        // A write failure is only logged, and DEFAULT is still returned without warnings.
        if (!Files.exists(file)) {
            write(file, DEFAULT);
            return new Reading(DEFAULT, List.of());
        }

        JsonObject json;

        try {
            // Bytes that are not valid UTF-8 raise an IOException and end up in the unreadable
            // case.
            JsonElement parsed = JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8));

            // For example, a top-level array or a bare number is rejected as a whole.
            if (!parsed.isJsonObject()) {
                return new Reading(null, List.of(new Warning("not_json", file.getFileName())));
            }

            json = parsed.getAsJsonObject();
        } catch (IOException | JsonParseException e) {
            // The exception message may be null, so it is turned into text before being shown.
            return new Reading(null,
                List.of(new Warning("unreadable", file.getFileName(), String.valueOf(e.getMessage()))));
        }

        List<Warning> warnings = new ArrayList<>();
        // The JSON field names are Spanish and must match those used in write and in missingField.
        boolean shareExperience = bool(json, "compartirExperiencia", DEFAULT.shareExperience, warnings);
        boolean announceDeaths = bool(json, "anunciarMuertes", DEFAULT.announceDeaths, warnings);
        Optional<GroupStats.Stat> sidebar = sidebar(json, warnings);
        double scareHearts = scareHearts(json, warnings);
        String language = language(json, warnings);
        DorreViaConfig config =
            new DorreViaConfig(shareExperience, announceDeaths, sidebar, scareHearts, language);

        // Write back only if something was missing and there are no warnings,
        // so a file with a bad value is left as it is.
        boolean missingField = !json.has("compartirExperiencia")
            || !json.has("anunciarMuertes")
            || !json.has("barraLateral")
            || !json.has("corazonesDeSusto")
            || !json.has("idioma");
        // write builds a new object holding only the five known fields, so any unknown fields in
        // the file are dropped when it is rewritten.
        if (missingField && warnings.isEmpty()) {
            write(file, config);
        }

        return new Reading(config, warnings);
    }

    public static void write(Path file, DorreViaConfig config) {
        JsonObject json = new JsonObject();
        json.addProperty("compartirExperiencia", config.shareExperience);
        json.addProperty("anunciarMuertes", config.announceDeaths);
        json.addProperty("barraLateral", config.sidebar.map(GroupStats.Stat::id).orElse(NO_SIDEBAR));
        // Integral values are written without a fraction: 2.0 becomes 2, while 1.5 stays 1.5. The
        // (Number) cast stops the conditional from promoting the long back to a double.
        json.addProperty("corazonesDeSusto", config.scareHearts == Math.rint(config.scareHearts) ? (Number)(long) config.scareHearts : config.scareHearts);
        json.addProperty("idioma", config.language);
        try {
            // The config directory may not exist yet on a first run.
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(json) + "\n", StandardCharsets.UTF_8);
        } catch (IOException e) {
            DorreVia.LOGGER.error("No se pudo escribir {}", file, e);
        }
    }

    private static boolean bool(
        JsonObject json, String field, boolean fallback, List<Warning> warnings
    ) {
        JsonElement value = json.get(field);
        // An absent field falls back without a warning. A string "true" is not a boolean and does
        // warn.
        if (value == null) return fallback;
        if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isBoolean()) {
            return value.getAsBoolean();
        }
        warnings.add(new Warning("bool", field, value, fallback));
        return fallback;
    }

    /** Stat id -> stat; {@link #NO_SIDEBAR} -> empty. */
    private static Optional<GroupStats.Stat> sidebar(JsonObject json, List<Warning> warnings) {
        JsonElement value = json.get("barraLateral");
        if (value == null) return DEFAULT.sidebar;
        // A number is compared by its text, so 5 is looked up as "5".
        String id = value.isJsonPrimitive() ? value.getAsString() : "";
        // The comparison is case-sensitive, and the off value is checked before the stat ids.
        if (id.equals(NO_SIDEBAR)) return Optional.empty();
        Optional<GroupStats.Stat> stat = Arrays.stream(GroupStats.Stat.values())
            .filter(s -> s.id().equals(id))
            .findFirst();
        if (stat.isEmpty()) {
            List<String> accepted = new ArrayList<>(
                Arrays.stream(GroupStats.Stat.values()).map(GroupStats.Stat::id).toList());
            accepted.add(NO_SIDEBAR);
            warnings.add(new Warning(
                "sidebar", value,
                String.join(", ", accepted),
                DEFAULT.sidebar.map(GroupStats.Stat::id).orElse(NO_SIDEBAR)));
            return DEFAULT.sidebar;
        }
        return stat;
    }

    /** Finite and between 0 and 10 inclusive, otherwise the default with a warning. */
    private static double scareHearts(JsonObject json, List<Warning> warnings) {
        JsonElement value = json.get("corazonesDeSusto");
        if (value == null) return DEFAULT.scareHearts;
        JsonPrimitive primitive = value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber()
            ? value.getAsJsonPrimitive() : null;
        // The lenient parser can yield NaN or Infinity, so finiteness is checked together with the
        // range.
        if (primitive == null || !Double.isFinite(primitive.getAsDouble())
            || primitive.getAsDouble() < 0 || primitive.getAsDouble() > 10) {
            // The default is cast to int so the message shows 2 rather than 2.0.
            warnings.add(new Warning("scare", value, (int) DEFAULT.scareHearts));
            return DEFAULT.scareHearts;
        }
        return primitive.getAsDouble();
    }

    /** One of {@link Lang#AVAILABLE}, otherwise the default with a warning. */
    private static String language(JsonObject json, List<Warning> warnings) {
        JsonElement value = json.get("idioma");
        if (value == null) return DEFAULT.language;
        // Lowercasing lets "ES_ES" match a lowercase entry in AVAILABLE. The lowercased form is
        // what gets stored.
        String language = value.isJsonPrimitive() ? value.getAsString().toLowerCase(Locale.ROOT) : "";
        if (!Lang.AVAILABLE.contains(language)) {
            warnings.add(new Warning("language", value, String.join(", ", Lang.AVAILABLE), DEFAULT.language));
            return DEFAULT.language;
        }
        return language;
    }
}
