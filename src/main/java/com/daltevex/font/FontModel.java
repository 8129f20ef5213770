package com.daltevex.font;

import java.awt.Font;

/**
 * A font given by name, style and size, as stored in a properties model.
 */
public class FontModel {

    public FontModel(String name, int style, int size) {
        font = new Font(name, style, size);
    }

    public Font getFont() {
        return font;
    }

////////////////////////////////////////////////////////////////////////////////
// Private
////////////////////////////////////////////////////////////////////////////////

    private final Font font;
}
