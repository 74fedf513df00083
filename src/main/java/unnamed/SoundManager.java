package unnamed;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class SoundManager
{
    private SoundPlayer playerThread = null;
    private Player player = null;

    private static SoundManager instance = null;

    public static SoundManager getInstance()
    {
        if(SoundManager.instance == null)
            SoundManager.instance = new SoundManager();
        return SoundManager.instance;
    }

    /**
     * Returns null if the resource or the player cannot be created.
     */
    public final Player createPlayer(String path, String mime)
    {
        try
        {
            InputStream audioStream = getClass().getResourceAsStream(path);
            return Manager.createPlayer(audioStream, mime);
        }
        catch(Exception ex)
        {
        }
        return null;
    }
    public final void play(Player player, int volume )
    {
        if(playerThread != null)
            this.stop();
        this.player = player;
        playerThread = new SoundPlayer(this, player, volume);
        playerThread.start();
    }
    public final void stop()
    {
        // Stops the sound and releases its media resources; the player can be started again.
        // Its listener is removed first, so the stopped sound's events cannot stop the next one.
        if(player != null)
        {
            player.removePlayerListener(playerThread);
            player.deallocate();
        }
        player = null;
        playerThread = null;
    }
}
