/*
 * Loads and plays the game's audio: MIDI tracks through media Players and short clips through
 * Sound objects built from back-to-back byte slices of one resource. load fills both static
 * arrays, and play calls it lazily while the clip array is still null. Index 0, 1 or 16 restarts a
 * Player after stopAll halts everything; higher indices play a clip. Nothing plays unless
 * Game.settings[0] is 1 and Game.interrupted is false, and playback errors are swallowed.
 */
import com.nokia.mid.sound.Sound;

import java.io.InputStream;

import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager
{
	private static String mimeType = "audio/midi";
	private static Player[] players;
	public static Sound[] sounds;
	private static VolumeControl volumeControl;

	private static PlayerListener playerListener = new PlayerListener()
	{
		public void playerUpdate(Player pl, String event, Object eventData)
			{
			}
	};

	public static void load()
	{
		try
		{
			// Only slots 0, 1 and 16 get Players; the rest stay null, which stopAll skips.
			players = new Player[17];				
			Class resources = players.getClass();
			InputStream in = resources.getResourceAsStream("/title.mid");
			players[0] = Manager.createPlayer(in, mimeType);
			players[0].prefetch();
			players[0].addPlayerListener(playerListener);
			volumeControl = (VolumeControl)((Controllable)players[0]).getControl("VolumeControl");
			// The level is on the 0 to 100 scale, so 60 is a bit over half volume.
			volumeControl.setLevel(60);
			
			in = resources.getResourceAsStream("/fanfare.mid");
			players[1] = Manager.createPlayer(in, mimeType);
			players[1].prefetch();
			players[1].addPlayerListener(playerListener);
			volumeControl = (VolumeControl)((Controllable)players[1]).getControl("VolumeControl");
			volumeControl.setLevel(60);
			
			in = resources.getResourceAsStream("/event.mid");
			players[16] = Manager.createPlayer(in, mimeType);
			players[16].prefetch();
			players[16].addPlayerListener(playerListener);
			volumeControl = (VolumeControl)((Controllable)players[16]).getControl("VolumeControl");
			volumeControl.setLevel(60);
		}
		catch (Exception e){}
		
		try
		{
			sounds = new Sound[20];
			Class resources = sounds.getClass();
			// All clips come from this one stream in order, so each readFully continues where the
			// previous one stopped; the lengths and their order must match the resource's layout.
			// Slots 17 and 18 are left null.
			InputStream in = resources.getResourceAsStream("/s");
			sounds[0] = new Sound(readFully(in, 0x90), 1); 
			sounds[1] = new Sound(readFully(in, 0x84), 1); 
			sounds[2] = new Sound(readFully(in, 0x11), 1); 
			sounds[3] = new Sound(readFully(in, 0x11), 1); 
			sounds[4] = new Sound(readFully(in, 0x0F), 1); 
			sounds[5] = new Sound(readFully(in, 0x0B), 1); 
			sounds[6] = new Sound(readFully(in, 0x0E), 1); 
			sounds[7] = new Sound(readFully(in, 0x19), 1); 
			sounds[8] = new Sound(readFully(in, 0x0B), 1); 
			sounds[9] = new Sound(readFully(in, 0x0B), 1); 
			sounds[10] = new Sound(readFully(in, 0x0B), 1); 
			sounds[11] = new Sound(readFully(in, 0x0B), 1); 
			sounds[12] = new Sound(readFully(in, 0x0B), 1); 
			sounds[13] = new Sound(readFully(in, 0x0B), 1); 
			sounds[14] = new Sound(readFully(in, 0x0C), 1); 
			sounds[15] = new Sound(readFully(in, 0x0B), 1); 
			sounds[16] = new Sound(readFully(in, 0x7F), 1); 
			sounds[17] = null;
			sounds[18] = null;
			sounds[19] = new Sound(readFully(in, 0x11), 1); 
			in.close();
		}
		catch (Exception e){}
		
		System.gc();
	}
	
	public static void play(int index)
	{
		if (Game.settings[0] == 1)
			{
			if (sounds == null) load();
				if (!Game.interrupted)               
				{
					try {              
				// Music indices share the Player path; index 5, for example, plays sounds[5] with
				// loop count 1.
				if (index > 1 && index != 16) sounds[index].play(1);
				else
					{
					// Stopping everything first keeps one track playing, and media time 0 restarts
					// it from the beginning.
					stopAll();              
					players[index].setMediaTime(0);
					players[index].start();
					}
					} catch (Exception ex) {}
				}      
			}
	}

	public static void stopAll()
    {
		if (sounds != null) {
			for (int i = 0; i < sounds.length; i++)
				 if (sounds[i] != null) sounds[i].stop();             
		}	
		try
		{
        if (players != null) {
            for (int i = 0; i < players.length; i++)
            	{        	
                if (players[i] != null) players[i].stop();   
            	}
        }
		} catch (Exception e){}
		
    }

	private static byte[] readFully(InputStream inputStream, int length)
	{
		byte[] data;
	
		data = new byte[length];
		
		try	{
			int offset = 0;
			int bytesToRead = length;
	
			// A read may return fewer bytes than asked, so this loops until length bytes arrive;
			// for 17 bytes, a read of 10 leaves 7 to fetch at offset 10.
			while (bytesToRead > 0)	 {
				int count = inputStream.read(data, offset, bytesToRead); 
				bytesToRead -= count;
				offset += count;
			}
		}
		catch (Exception ex) {return null;}
		return data;
	}
}
