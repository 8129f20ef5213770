package com.daltevex.button.state;

/**
 * Marks the classes that turn user input on a StateButtonView into state changes.
 */
public interface StateButtonController {
}
