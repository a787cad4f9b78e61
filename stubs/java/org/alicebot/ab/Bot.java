// Stand-in for Program AB's Bot: loads the categories of <path>/bots/<name>/aiml/*.aiml into a Graphmaster.
package org.alicebot.ab;

import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Bot {
    final Graphmaster brain = new Graphmaster();

    /**
     * The action argument is ignored here; in the library it chooses how the bot's files are
     * loaded.
     */
    public Bot(String name, String path, String action) {
        File[] files = new File(path, "bots/" + name + "/aiml").listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.getName().endsWith(".aiml")) load(f);
        }
    }

    private void load(File file) {
        try {
            NodeList categories = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("category");
            for (int i = 0; i < categories.getLength(); i++) {
                Element category = (Element) categories.item(i);
                Node parent = category.getParentNode();
                String topic = parent.getNodeName().equals("topic") ? ((Element) parent).getAttribute("name") : "*";
                Node pattern = category.getElementsByTagName("pattern").item(0);
                Node template = category.getElementsByTagName("template").item(0);
                if (pattern != null && template != null)
                    brain.addCategory(Chat.normalize(pattern.getTextContent()), Chat.normalize(topic), template);
            }
        } catch (Exception e) {
            System.err.println("AIML file not loaded: " + file + ": " + e);
        }
    }
}
