// Stand-in for Minecraft (net.minecraft): a chat text with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    MutableComponent copy();
}
