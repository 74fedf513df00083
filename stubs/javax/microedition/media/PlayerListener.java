/*
 * Stand-in for the part of JSR-135 (Mobile Media API) that MicroEmulator lacks: the player events
 * that the game reads. Not the phone's implementation.
 */
package javax.microedition.media;

public interface PlayerListener {
    /**
     * JSR-135 also defines VOLUME_CHANGED and DURATION_UPDATED.
     */
    String STARTED = "started";
    String STOPPED = "stopped";
    String STOPPED_AT_TIME = "stoppedAtTime";
    String END_OF_MEDIA = "endOfMedia";
    String ERROR = "error";
    String CLOSED = "closed";

    void playerUpdate(Player player, String event, Object eventData);
}
