// Stand-in for Program AB's Graphmaster: a word trie matching input and topic against AIML patterns.
package org.alicebot.ab;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.w3c.dom.Node;

public class Graphmaster {
    public static boolean enableShortCuts;
    static final String TOPIC = "<TOPIC>";

    private final Map<String, Graphmaster> children = new HashMap<>();
    private Node template;

    void addCategory(String pattern, String topic, Node template) {
        Graphmaster node = this;
        for (String w : (pattern + " " + TOPIC + " " + topic).trim().toUpperCase(Locale.ROOT).split("\\s+"))
            node = node.children.computeIfAbsent(w, k -> new Graphmaster());
        node.template = template;
    }

    /** Template for words[i..], trying "_", then the word, then "*"; wildcard words go into stars in order. */
    Node match(String[] words, int i, List<String> stars) {
        if (i == words.length) return template;
        // Only the one-or-more wildcards "_" and "*" are tried here. Program AB's Graphmaster also
        // matches the AIML 2.0 zero-or-more wildcards "#" and "^", and the "$" priority words.
        Graphmaster c = children.get("_");
        Node t = c == null ? null : c.matchWild(words, i, stars);
        if (t == null && (c = children.get(words[i].toUpperCase(Locale.ROOT))) != null) t = c.match(words, i + 1, stars);
        if (t == null && (c = children.get("*")) != null) t = c.matchWild(words, i, stars);
        return t;
    }

    private Node matchWild(String[] words, int i, List<String> stars) {
        for (int j = i + 1; j <= words.length && !words[j - 1].equals(TOPIC); j++) {
            Node t = match(words, j, stars);
            if (t != null) {
                stars.add(0, String.join(" ", java.util.Arrays.copyOfRange(words, i, j)));
                return t;
            }
        }
        return null;
    }
}
