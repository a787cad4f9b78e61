// Stand-in for Program AB's Chat: answers each sentence of the input from the bot's categories.
package org.alicebot.ab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.w3c.dom.Node;

public class Chat {
    static final String DEFAULT_RESPONSE = "I have no answer for that.";
    private static final int MAX_SRAI_DEPTH = 10;

    final Map<String, String> predicates = new HashMap<>();
    private final Bot bot;

    public Chat(Bot bot) {
        this.bot = bot;
    }

    public String multisentenceRespond(String request) {
        StringBuilder response = new StringBuilder();
        for (String sentence : request.split("[.!?]+")) {
            if (!sentence.trim().isEmpty()) response.append(' ').append(respond(sentence, 0));
        }
        return response.toString().trim();
    }

    String respond(String input, int depth) {
        String topic = normalize(predicates.containsKey("topic") ? predicates.get("topic") : "");
        // The path holds only the input and the topic. Program AB also puts the bot's last reply,
        // the AIML "that", between them; this stub does not track it, so "that" patterns never
        // take part.
        String words = normalize(input) + " " + Graphmaster.TOPIC + " " + (topic.isEmpty() ? "unknown" : topic);
        List<String> stars = new ArrayList<>();
        Node template = depth > MAX_SRAI_DEPTH ? null : bot.brain.match(words.trim().split("\\s+"), 0, stars);
        if (template == null) return DEFAULT_RESPONSE;
        return AIMLProcessor.eval(template, stars, this, depth).replaceAll("\\s+", " ").trim();
    }

    /** Drops punctuation (keeping the * and _ wildcards and apostrophes) and extra spaces. */
    static String normalize(String s) {
        return s.replaceAll("[^\\p{L}\\p{N}*_'\\s]", " ").replaceAll("\\s+", " ").trim();
    }
}
