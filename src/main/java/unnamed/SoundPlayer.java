/*
 * Plays one Player on its own thread and reports its end to the owning manager. run registers this
 * object as listener, applies the volume when a VolumeControl exists, then prefetches and starts;
 * a thrown exception, or a closed, ended, error or stopped event, calls owner.stop().
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

/**
 * Wątek przygotowujący i odtwarzający dźwięk; po zakończeniu lub błędzie zatrzymuje odtwarzanie
 *
 */

final class SoundPlayer extends Thread implements PlayerListener{
	
	//Pola
   private final Player player;
   private final int volume;
   private final SoundManager owner;
	
   //Konstruktor
    public SoundPlayer(SoundManager owner,Player player, int volume)
    {
    this.owner = owner;
       this.player = player;
       this.volume = volume;
    }
    
    public final void run()
    {
        try
        {
           // Registered before start so that events raised by early playback still reach
           // playerUpdate.
           player.addPlayerListener(this);
            try
            {
               // Volume errors are caught here so playback still goes ahead at the player's
               // default level.
               VolumeControl vc = (VolumeControl)
                player.getControl("VolumeControl");
	     if (vc != null) vc.setLevel(volume);
            }
            catch (final Exception ex)
            {
                //brak regulacji głośności
            }
           player.prefetch();
           player.start();
        }
        catch (final Exception ex)
        {
           owner.stop();
        }
    }

    public final void playerUpdate(final Player source, final String event,final Object eventData)
    {
        if (event.equals(PlayerListener.CLOSED) || event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.ERROR) || event.equals(PlayerListener.STOPPED )|| event.equals(PlayerListener.STOPPED_AT_TIME))
        {

           owner.stop();
        }
    }
}
