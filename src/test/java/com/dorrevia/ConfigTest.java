/*
 * Reads config/dorrevia.json through DorreViaConfig.load and checks the Reading it returns: the
 * config, or null when the file can't be parsed as a JSON object, plus warnings rendered in a
 * chosen language. A bad value warns and keeps its default without the file being rewritten, while
 * missing fields or a missing file are filled with defaults and written back. The helpers write a
 * file into a temporary folder and compare its JSON afterwards.
 */
package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 2: reading config/dorrevia.json, as start and reload do. */
class ConfigTest {
    @TempDir Path dir;

    /**
     * Each test gets a fresh temporary folder, so every test starts without the file.
     */
    private Path file() {
        return dir.resolve("dorrevia.json");
    }

    private DorreViaConfig.Reading load(String json) throws Exception {
        Files.writeString(file(), json);
        return DorreViaConfig.load(file());
    }

    /**
     * A warning is kept as a translatable message and only becomes text here, so one reading can
     * be checked in English and in Spanish.
     */
    private List<String> warnings(DorreViaConfig.Reading reading, String language) {
        return reading.warnings().stream().map(w -> w.in(language).getString()).toList();
    }

    /**
     * Compares parsed JSON trees rather than strings, so key order and whitespace in the written
     * file don't matter.
     */
    private void assertFile(String json) throws Exception {
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(Files.readString(file())));
    }

    @Test
    void badValuesWarnAndKeepTheirDefaults() throws Exception {
        // anunciarMuertes is missing, but a file with bad values is left as it is.
        String bad = "{\"compartirExperiencia\":\"yes\",\"barraLateral\":\"vidas\","
                + "\"corazonesDeSusto\":11,\"idioma\":\"fr_fr\"}";
        var reading = load(bad);
        // All four values are rejected, so every setting keeps its default and the result equals
        // DEFAULT as a whole.
        assertEquals(DorreViaConfig.DEFAULT, reading.config());
        assertEquals(List.of("compartirExperiencia must be true or false, not \"yes\"; using true",
                "barraLateral: unknown stat \"vidas\" (accepted: culpas, corazones, sustos, experiencia, mobs, "
                        + "ninguna); using ninguna",
                "corazonesDeSusto must be a number from 0 to 10, not 11; using 2",
                "idioma: unknown language \"fr_fr\" (available: en_us, es_ar); using en_us"),
                warnings(reading, "en_us"));
        assertEquals("compartirExperiencia tiene que ser true o false, no \"yes\"; se usa true",
                warnings(reading, "es_ar").get(0));
        // Only a file with no bad values is rewritten; this one stays byte for byte as written.
        assertFile(bad);
        // A quoted "2" is refused even though 2 is in range: the value must be a JSON number.
        assertEquals(List.of("corazonesDeSusto must be a number from 0 to 10, not \"2\"; using 2"),
                warnings(load("{\"corazonesDeSusto\":\"2\"}"), "en_us"));
    }

    @Test
    void missingFieldsAreFilledAndMissingFileWritten() throws Exception {
        // "ES_AR" is accepted in another case and stored as es_ar; the two missing booleans
        // default to true.
        var reading = load("{\"barraLateral\":\"sustos\",\"corazonesDeSusto\":10,\"idioma\":\"ES_AR\"}");
        assertEquals(new DorreViaConfig(true, true, Optional.of(GroupStats.Stat.SCARES), 10, "es_ar"),
                reading.config());
        assertTrue(reading.warnings().isEmpty());
        // Missing fields are added and the language is written back in its lower-case form.
        assertFile("{\"compartirExperiencia\":true,\"anunciarMuertes\":true,\"barraLateral\":\"sustos\","
                + "\"corazonesDeSusto\":10,\"idioma\":\"es_ar\"}");
        Files.delete(file());
        // With no file, load returns the defaults and creates the file holding them.
        assertEquals(DorreViaConfig.DEFAULT, DorreViaConfig.load(file()).config());
        assertFile("{\"compartirExperiencia\":true,\"anunciarMuertes\":true,\"barraLateral\":\"ninguna\","
                + "\"corazonesDeSusto\":2,\"idioma\":\"en_us\"}");
    }

    @Test
    void unreadableFileGivesNoConfig() throws Exception {
        // Truncated JSON can't be parsed, so there is no config and the first warning starts with
        // the parse failure.
        var broken = load("{\"idioma\":");
        assertNull(broken.config());
        assertTrue(warnings(broken, "en_us").get(0).startsWith("Could not read dorrevia.json: "));
        // Valid JSON that is not an object is refused the same way, with its own single warning.
        var array = load("[true]");
        assertNull(array.config());
        assertEquals(List.of("dorrevia.json does not hold a JSON object"), warnings(array, "en_us"));
    }
}
