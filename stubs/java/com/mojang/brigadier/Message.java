// Stand-in for Brigadier: a text shown to the user.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
