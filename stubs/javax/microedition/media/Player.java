/*
 * Stand-in for the part of JSR-135 (Mobile Media API) that MicroEmulator lacks: only the player
 * members that the game calls. Not the phone's implementation.
 */
package javax.microedition.media;

/**
 * Lacks JSR-135's realize, close and getState.
 */
public interface Player {
    void addPlayerListener(PlayerListener listener);

    void removePlayerListener(PlayerListener listener);

    Control getControl(String controlType);

    void prefetch() throws MediaException;

    void start() throws MediaException;

    void deallocate();
}
