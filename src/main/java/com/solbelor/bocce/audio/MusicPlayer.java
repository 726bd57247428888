/*
 * Keeps one static looping background-music player built from the bg resource at full volume.
 * Every control call checks for null, so it does nothing before init or after release.
 */
package com.solbelor.bocce.audio;

import android.content.Context;
import android.media.MediaPlayer;

import com.solbelor.bocce.R;

public final class MusicPlayer
{
  private static MediaPlayer player = null;
  private static Context context = null;

  public static void init(Context c)
  {
    // Only the first context is kept; later init calls reuse it.
    if (context == null)
    {
      context = c;
    }

    // A player from an earlier init is released before it is replaced.
    release();
    player = MediaPlayer.create(context, R.raw.bg);
    player.setLooping(true);
    player.setVolume(1.0F, 1.0F);
  }

  public static void pause()
  {
    if ((player != null) && (player.isPlaying()))
      player.pause();
  }

  public static void play()
  {
    if ((player != null) && (!player.isPlaying()))
      player.start();
  }

  public static void playIfEnabled()
  {
    // Unlike play, this also obeys the flag SoundEffects sets, so disabled sound keeps the music
    // off.
    if ((SoundEffects.enabled) && (player != null) && (!player.isPlaying()))
      player.start();
  }
  
  public static void release()
  {
  	if(player != null)
  	{
  		player.stop();
  		player.release();
  		// Nulling the field makes later pause and play calls no-ops until init runs again.
  		player = null;
  	}
  }
}
