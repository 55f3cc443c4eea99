package core;

/**
 * Called by lib3c_seek_value_bar on its value listeners when the value changes or is dragged
 */
public interface ValueBarCallback {
    void onValueChange();
}
