// Stand-in for Program AB (org.alicebot.ab): only the members this app uses.
package org.alicebot.ab;

public class MagicBooleans {
    public static boolean trace_mode;
}
