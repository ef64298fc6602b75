/*
 * Turns MiniMessage-tagged text into Adventure components with italics switched off, for single
 * strings or lists, and can strip the tags back to plain text.
 */
package com.dradeza.utils;

import java.util.List;
import java.util.stream.Collectors;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

public class FormatUtils {

    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();
    private static final String ANTI_ITALIC_TAG = "<!italic>";

    public static Component format(String text) {
        // Null or empty input yields an empty component without reaching the parser.
        if (text == null || text.isEmpty()) {
            return Component.empty();
        }
        
        // Always ensure the string starts with <!italic> so Adventure never inherits the italic state
        if (!text.startsWith(ANTI_ITALIC_TAG)) {
            text = ANTI_ITALIC_TAG + text;
        }
        
        return MINI_MESSAGE.deserialize(text);
    }

    /**
     * Each entry goes through format, so null entries become empty components.
     */
    public static List<Component> formatList(List<String> list) {
        return list.stream()
                .map(FormatUtils::format)
                .collect(Collectors.toList());
    }
    
    public static String stripTags(String text) {
        return MINI_MESSAGE.stripTags(text);
    }
}
