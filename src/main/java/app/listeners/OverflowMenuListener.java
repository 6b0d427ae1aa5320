package app.listeners;

/**
 * Hears a tap on an overflow menu row: the row position and the item's own position value.
 */
public interface OverflowMenuListener {
    void onMenuItemClick(int position, int id);
}
