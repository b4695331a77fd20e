// Stand-in for Brigadier: a sorted list of completions, each text once.
package com.mojang.brigadier.suggestion;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    private final List<Suggestion> list;

    /**
     * Brigadier's constructor keeps the list exactly as given. This one drops repeated texts and
     * sorts the rest.
     */
    public Suggestions(List<Suggestion> suggestions) {
        Map<String, Suggestion> byText = new LinkedHashMap<>();
        suggestions.forEach(s -> byText.putIfAbsent(s.getText(), s));
        list = byText.values().stream()
            .sorted(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER)).toList();
    }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(List.of()));
    }

    public List<Suggestion> getList() { return list; }
}
