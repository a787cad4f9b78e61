// Stand-in for Program AB's AIMLProcessor: evaluates <star/>, <srai>, <random><li>, <think>, <set>, <get>.
package org.alicebot.ab;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AIMLProcessor {
    /**
     * Stored but never read in this stub, while the library's processor passes the extension's own
     * tags to it.
     */
    public static PCAIMLProcessorExtension extension;
    private static final Random RANDOM = new Random();

    static String eval(Node node, List<String> stars, Chat chat, int depth) {
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE)
            return node.getNodeValue();
        if (node.getNodeType() != Node.ELEMENT_NODE) return "";
        Element e = (Element) node;
        switch (e.getNodeName()) {
            case "star": {
                int i = e.hasAttribute("index") ? Integer.parseInt(e.getAttribute("index").trim()) : 1;
                return i >= 1 && i <= stars.size() ? stars.get(i - 1) : "";
            }
            case "srai":
                return chat.respond(evalChildren(e, stars, chat, depth), depth + 1);
            case "random": {
                List<Node> items = new ArrayList<>();
                for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
                    if (c.getNodeName().equals("li")) items.add(c);
                return items.isEmpty() ? "" : eval(items.get(RANDOM.nextInt(items.size())), stars, chat, depth);
            }
            case "think":
                evalChildren(e, stars, chat, depth);
                return "";
            case "set": {
                String value = evalChildren(e, stars, chat, depth).trim();
                chat.predicates.put(e.getAttribute("name"), value);
                return value;
            }
            case "get": {
                String value = chat.predicates.get(e.getAttribute("name"));
                return value == null ? "unknown" : value;
            }
            default:
                return evalChildren(e, stars, chat, depth);
        }
    }

    private static String evalChildren(Element e, List<String> stars, Chat chat, int depth) {
        StringBuilder sb = new StringBuilder();
        NodeList children = e.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) sb.append(eval(children.item(i), stars, chat, depth));
        return sb.toString();
    }
}
