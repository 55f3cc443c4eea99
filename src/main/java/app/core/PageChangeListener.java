package app.core;

/**
 * Told by the calendar view when it moves to the next or previous month page
 */
public interface PageChangeListener {
    void updateNavigationButtons();
}
