// Stand-in for Program AB (org.alicebot.ab): the extension object the app installs; adds no tags here.
package org.alicebot.ab;

public class PCAIMLProcessorExtension {
}
