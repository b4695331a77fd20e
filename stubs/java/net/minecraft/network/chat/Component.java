// Stand-in for Minecraft (net.minecraft): a chat text with style and siblings.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;

public interface Component extends Message {
    static MutableComponent empty() {
        return literal("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    MutableComponent copy();

    List<Component> getSiblings();

    /** A plain set of formats stands for Minecraft's Style. */
    Set<ChatFormatting> getStyle();
}
