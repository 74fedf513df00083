/*
 * Stand-in for the part of JSR-135 (Mobile Media API) that MicroEmulator lacks: a player for any
 * content type, standing in for the phone's speaker. It reads the sound and, in place of playing
 * it, writes one line per sound played to standard output. Not the phone's implementation.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Manager {

    /**
     * Any type is accepted here, while JSR-135 throws MediaException for a type it cannot play.
     */
    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        return new Speaker(stream, type);
    }

    private static final class Speaker implements Player {
        private final Vector listeners = new Vector();
        private final String type;
        private InputStream stream;
        private int length = -1;

        Speaker(InputStream stream, String type) {
            this.stream = stream;
            this.type = type;
        }

        public synchronized void addPlayerListener(PlayerListener listener) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.addElement(listener);
            }
        }

        public synchronized void removePlayerListener(PlayerListener listener) {
            listeners.removeElement(listener);
        }

        /** The sound has ended by the time start returns, and no audio device is held: nothing to release. */
        public void deallocate() {
        }

        /** A player without controls, as on a phone without volume control. */
        public Control getControl(String controlType) {
            // Always null here, even for a null type, which JSR-135 rejects with
            // IllegalArgumentException.
            return null;
        }

        public synchronized void prefetch() throws MediaException {
            if (length >= 0) {
                return;
            }
            try {
                ByteArrayOutputStream sound = new ByteArrayOutputStream();
                byte[] buffer = new byte[512];
                for (int n; (n = stream.read(buffer)) != -1; ) {
                    sound.write(buffer, 0, n);
                }
                stream.close();
                stream = null;
                length = sound.size();
            } catch (IOException e) {
                throw new MediaException(e.getMessage());
            }
        }

        public void start() throws MediaException {
            prefetch();
            System.out.println("speaker: played " + type + ", " + length + " bytes");
            tell(PlayerListener.STARTED);
            tell(PlayerListener.END_OF_MEDIA);
        }

        private void tell(String event) {
            Object[] each;
            synchronized (this) {
                each = new Object[listeners.size()];
                listeners.copyInto(each);
            }
            for (int i = 0; i < each.length; i++) {
                ((PlayerListener) each[i]).playerUpdate(this, event, null);
            }
        }
    }
}
