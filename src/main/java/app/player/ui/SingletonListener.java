/*
 * Single shared MusicItemHolder.MusicClickListener; the private constructor leaves INSTANCE as its
 * only instance.
 */
package app.player.ui;

import viewholder.MusicItemHolder;

public final class SingletonListener implements MusicItemHolder.MusicClickListener {
    public static final SingletonListener INSTANCE = new SingletonListener();

    private SingletonListener() {
    }
}
