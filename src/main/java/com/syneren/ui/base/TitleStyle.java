package com.syneren.ui.base;

/**
 * How a page's title bar shows its title.
 */
public enum TitleStyle {
    /**
     * The only style; initTitleBar builds the same bar whatever is passed.
     */
    TEXTVIEW
}
