// Stand-in for Minecraft (net.minecraft): saved data, read from and written to data/<namespace>/<path>.dat as JSON.
package net.minecraft.world.level.storage;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Path folder;
    private final Map<SavedDataType<?>, SavedData> cache = new LinkedHashMap<>();

    public DimensionDataStorage(Path folder) {
        this.folder = folder;
    }

    /** The data of this type: cached, else read from its file, else new. */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        T data = (T) cache.get(type);
        if (data == null) {
            Path file = file(type);
            try {
                // The dataFixType is ignored, so unlike Minecraft no data fixing is applied to
                // what is read.
                data = Files.exists(file)
                        ? type.codec().decode(JsonParser.parseString(Files.readString(file)))
                        : type.constructor().get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            cache.put(type, data);
        }
        return data;
    }

    /** Writes the dirty data back. */
    @SuppressWarnings("unchecked")
    public void saveAndJoin() {
        // Writes synchronously on the calling thread, where Minecraft writes asynchronously and
        // then waits for the writes.
        cache.forEach((type, data) -> {
            if (!data.isDirty()) return;
            try {
                Path file = file(type);
                Files.createDirectories(file.getParent());
                Files.writeString(file, ((SavedDataType<SavedData>) type).codec().encode(data).toString());
                data.setDirty(false);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    private Path file(SavedDataType<?> type) {
        return folder.resolve(type.id().getNamespace()).resolve(type.id().getPath() + ".dat");
    }
}
