/*
 * Mutable holder for a menu entry's position, icon, title and an arbitrary tag object. Position
 * starts at 0, and the other fields start as null until they are set.
 */
package app.model;

import android.graphics.drawable.Drawable;

public class MenuItemData {
    private int position;
    private Drawable icon;
    private CharSequence title;
    private Object tag;

    public int getPosition() {
        return position;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
