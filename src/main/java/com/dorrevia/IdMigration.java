package com.dorrevia;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Mueve los datos guardados bajo el id viejo del mod a la carpeta del id nuevo.
 */
public final class IdMigration {
    static final String OLD_ID = "inventariocompartido";
    private static final String FILE = "shared_inventory.dat";

    private IdMigration() {
    }

    /** Mueve el archivo de data/inventariocompartido a data/dorrevia si todavía no está ahí. */
    public static void migrateWorldData(MinecraftServer server) {
        final Path data = server.getWorldPath(LevelResource.DATA);
        if (moveIfMissing(data.resolve(OLD_ID).resolve(FILE), data.resolve(DorreVia.MOD_ID).resolve(FILE))) {
            DorreVia.LOGGER.info("Se movió {} de data/{} a data/{} (el id del mod cambió)", FILE, OLD_ID, DorreVia.MOD_ID);
        }
    }

    /**
     * Does nothing when the old file is missing or the new one already exists, so an existing file
     * is never overwritten and repeated calls change nothing. An I/O failure is rethrown
     * unchecked.
     */
    public static boolean moveIfMissing(final Path oldFile, final Path newFile) {
        if (!Files.exists(oldFile) || Files.exists(newFile)) {
            return false;
        }
        try {
            Files.createDirectories(newFile.getParent());
            Files.move(oldFile, newFile);
            return true;
        } catch (IOException exception) {
            throw new UncheckedIOException("No se pudo mover " + oldFile + " a " + newFile, exception);
        }
    }
}
