// Stand-in for Minecraft (net.minecraft): a literal chat text that can be appended to and styled.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private final String text;
    private final Set<ChatFormatting> style = EnumSet.noneOf(ChatFormatting.class);
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        // Formats only pile up here; in Minecraft a new colour replaces the old one and RESET
        // clears the style.
        Collections.addAll(style, formats);
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public MutableComponent copy() {
        MutableComponent copy = new MutableComponent(text);
        copy.style.addAll(style);
        siblings.forEach(sibling -> copy.siblings.add(sibling.copy()));
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && text.equals(c.text) && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, style, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}
