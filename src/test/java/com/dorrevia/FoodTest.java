package com.dorrevia;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: one food bar per group, ticked once per server tick. */
class FoodTest {
    private static int food(TestServer test, String name) {
        return test.player(name).getFoodData().getFoodLevel();
    }

    @Test
    void groupSharesOneFoodBarTickedOncePerTick(@TempDir Path folder) {
        try (TestServer test = new TestServer(folder)) {
            test.run("join Alice", "join Bob");
            var food = test.player("Alice").getFoodData();
            food.setSaturation(0);
            // Enough for two hunger steps if both members ticked it.
            food.addExhaustion(10);
            test.run("tick");
            assertEquals(19, food(test, "Bob"));
            test.run("dorrevia group red Bob");
            // That line's tick took Alice's next step; Bob now has red's own bar.
            assertEquals(18, food(test, "Alice"));
            assertEquals(20, food(test, "Bob"));
        }
    }
}
