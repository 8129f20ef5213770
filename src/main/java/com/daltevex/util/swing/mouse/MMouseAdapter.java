package com.daltevex.util.swing.mouse;

import java.awt.event.MouseAdapter;

/**
 * An empty mouse, mouse motion and mouse wheel listener to override in part.
 */
public class MMouseAdapter extends MouseAdapter {
}
