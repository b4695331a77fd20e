/*
 * Loads the mod's texts once from a JSON file per available language in the jar, and turns keys
 * into chat components in each player's language. A player's language comes from the client
 * setting, matched exactly, then by its es or en prefix, then falling back to the server's
 * configured language. tr looks the text up with English and then the key itself as fallbacks, and
 * fills its %s and %n$s placeholders with the arguments. broadcast builds the message once per
 * player in that player's language and once more for the console.
 */
package com.dorrevia;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.jspecify.annotations.Nullable;

/**
 * Los textos del mod, cargados del jar y mostrados en el idioma de cada jugador.
 */
public final class Lang {
    static public final String ENGLISH = "en_us";
    static public final String SPANISH = "es_ar";
    /**
     * Only these languages are loaded; any other code can only be reached through resolve's
     * fallbacks.
     */
    static public final List<String> AVAILABLE = List.of(ENGLISH, SPANISH);

    /** Los huecos de los textos: %s, %1$s, %2$s... */
    static private final Pattern PLACEHOLDER = Pattern.compile("%(?:(\\d+)\\$)?s");

    /**
     * Language code to key to text, filled once in the static block; a language whose file is
     * missing or unreadable gets an empty or partial map.
     */
    static private final Map<String, Map<String, String>> TEXTS = new HashMap<>();

    static {
        for (final String language : AVAILABLE) {
            TEXTS.put(language, load(language));
        }
    }

    private Lang() {
    }

    /**
     * Without a player, as for a command run from the console, the server's configured language is
     * used.
     */
    static public String of(@Nullable ServerPlayer player) {
        return player == null ? DorreVia.config().language() : resolve(player.clientInformation().language());
    }

    /* El idioma del cliente si lo conocemos o se le parece; si no, el del servidor. */
    static public String resolve(String clientLanguage) {
        // "ES_MX" lowers to "es_mx", which is not loaded, so the prefix check gives es_ar; "fr_fr"
        // falls through to the server's language.
        final String language = clientLanguage.toLowerCase(Locale.ROOT);
        if (TEXTS.containsKey(language)) return language;
        if (language.startsWith("es")) return SPANISH;
        if (language.startsWith("en")) return ENGLISH;
        return DorreVia.config().language();
    }

    static public MutableComponent tr(@Nullable ServerPlayer player, String key, Object... args) {
        return tr(of(player), key, args);
    }

    static public MutableComponent tr(final CommandSourceStack source, final String key, final Object... args) {
        return tr(of(source.getPlayer()), key, args);
    }

    /**
     * An unknown language gives an empty set.
     */
    static public Set<String> keys(String language) {
        return Set.copyOf(TEXTS.getOrDefault(language, Map.of()).keySet());
    }

    /** El texto sin reemplazos; si falta, el inglés, y si tampoco está, la clave. */
    static public String raw(String language, String key) {
        String raw = TEXTS.getOrDefault(language, Map.of()).get(key);
        if (raw == null) {
            raw = TEXTS.get(ENGLISH).get(key);
        }
        return raw == null ? key : raw;
    }

    /**
     * Text between placeholders is copied as literal text. A numbered placeholder is 1-based,
     * while each plain %s takes the next argument on its own counter, so "%2$s by %s" with
     * arguments a and b gives "b by a". A placeholder past the last argument becomes empty text,
     * and Component arguments are copied so their styling stays and the original is not shared.
     */
    static public MutableComponent tr(String language, String key, Object... args) {
        String template = raw(language, key);
        MutableComponent result = Component.empty();
        Matcher matcher = PLACEHOLDER.matcher(template);
        int cursor = 0;
        int next = 0;
        while (matcher.find()) {
            result.append(template.substring(cursor, matcher.start()));
            final int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            final Object arg = index < args.length ? args[index] : "";
            result.append(arg instanceof final Component component ? component.copy() : Component.literal(String.valueOf(arg)));
            cursor = matcher.end();
        }
        result.append(template.substring(cursor));
        return result;
    }

    /**
     * The function is called once per player with that player's language, so it must be able to
     * build the message for any language.
     */
    static public void broadcast(MinecraftServer server, Function<String, Component> message) {
        for (final ServerPlayer player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(message.apply(of(player)));
        }
        // La consola usa el idioma del servidor.
        server.sendSystemMessage(message.apply(DorreVia.config().language()));
    }

    /** El idioma escribe los números a su modo: 1,5 o 1.5. */
    static public String number(final String language, final float value) {
        // Redondea a la media más cercana.
        final float rounded = Math.round(value * 2f) / 2f;
        // The value is first rounded to the nearest half: 1.26 becomes 1.5, while 2.9 becomes 3.0,
        // which is written without a decimal as "3".
        final String text = rounded == (int) rounded ? Integer.toString((int) rounded) : Float.toString(rounded);
        return language.startsWith("es") ? text.replace('.', ',') : text;
    }

    /**
     * Errors are logged, not thrown; if a value is not a string, the entries read before it are
     * kept.
     */
    static private Map<String, String> load(final String language) {
        final Map<String, String> texts = new HashMap<>();
        final String path = "/assets/dorrevia/lang/" + language + ".json";
        try (final InputStream input = Lang.class.getResourceAsStream(path)) {
            if (input == null) {
                DorreVia.LOGGER.error("Falta {} en el jar", path);
                return texts;
            }
            final JsonObject root = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
            for (final Map.Entry<String, JsonElement> entry : root.entrySet()) {
                texts.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException | RuntimeException exception) {
            DorreVia.LOGGER.error("No se pudo leer {}", path, exception);
        }
        return texts;
    }
}
