// Stand-in for Program AB (org.alicebot.ab): only the members this app uses.
package org.alicebot.ab;

public class MagicStrings {
    public static String root_path;
}
