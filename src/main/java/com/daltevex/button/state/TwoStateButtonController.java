/*
 * Advances the state model by one on each mouse press over the view. The listener passes itself,
 * not the view, as the event source.
 */
package com.daltevex.button.state;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class TwoStateButtonController implements StateButtonController {

    public TwoStateButtonController(StateButtonView view, final StateButtonModel model) {
        view.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent event) {
                model.incrementState(this);
            }
        });
    }
}
