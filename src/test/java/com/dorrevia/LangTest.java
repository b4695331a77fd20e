package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 19: each player reads the mod in their client's language. */
class LangTest {
    @Test
    void eachPlayerReadsTheirOwnLanguage(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice en_us", "join Bob es_mx", "dorrevia group red Alice Bob");
            assertTrue(test.chat("Alice").startsWith("You are now in group red"), test.chat("Alice"));
            assertTrue(test.chat("Bob").startsWith("Ahora estás en el grupo red"), test.chat("Bob"));
        }
    }

    @Test
    void resolvesCloseMatchesElseTheServerLanguage() throws Exception {
        assertEquals("es_ar", Lang.resolve("ES_AR"));
        assertEquals("es_ar", Lang.resolve("es_mx"));
        assertEquals("en_us", Lang.resolve("en_gb"));
        try {
            TestServer.config("{\"idioma\":\"es_ar\"}");
            assertEquals("es_ar", Lang.resolve("fr_fr"));
        } finally {
            TestServer.config("{}");
        }
    }

    @Test
    void missingTextsFallBackAndHolesTakeTheirArguments() {
        // A text missing in a language is read in English.
        assertEquals("Stats reset", Lang.tr("fr_fr", "dorrevia.stats.reset").getString());
        // A key found nowhere is its own text: numbered holes don't move the bare ones' count.
        assertEquals("<b a b >", Lang.tr("es_ar", "<%2$s %s %s %3$s>", "a", "b").getString());
    }
}
