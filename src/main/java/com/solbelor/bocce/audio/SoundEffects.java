/*
 * Plays short game sounds from one static SoundPool. init stores the context, loads seven sounds,
 * derives a volume from the music stream and sets enabled. Each play method plays one loaded sound
 * once at that volume on both channels, and does nothing when sound is disabled, the pool is
 * released, or playing throws. After release the pool check in each play method keeps it silent
 * until init builds a new pool.
 */
package com.solbelor.bocce.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.solbelor.bocce.R;

public final class SoundEffects
{
    private static Context   context   = null;
    private static SoundPool soundPool = null;

    /**
     * Public switch set true by init; MusicPlayer.playIfEnabled reads it too.
     */
    public static boolean    enabled;

    /**
     * Fraction of the music stream's maximum, so it runs from 0 to 1.
     */
    private static float     volume;
    /**
     * Sample IDs returned by SoundPool.load; they stay 0 until loading succeeds.
     */
    private static int       soundClick;
    private static int       soundHit;
    private static int       soundThrow;
    private static int       soundMove;
    private static int       soundWin;
    private static int       soundLose;
    private static int       soundWater;

    public static void init(final Context c)
    {
        context = c;
        loadSounds();
        updateVolume(context);
        enabled = true;
    }

    private static void loadSounds()
    {
        // Any failure while loading is swallowed, which can leave the pool only partly loaded with
        // some IDs unchanged.
        try
        {
            // The null check means a repeated init reuses the existing pool and IDs instead of
            // loading again.
            if(null == soundPool)
            {
                // Allows up to 10 sounds at once on the music stream.
                soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
                soundClick = soundPool.load(context, R.raw.click, 1);
                soundHit = soundPool.load(context, R.raw.hit, 2);
                soundThrow = soundPool.load(context, R.raw.throww, 3);
                soundMove = soundPool.load(context, R.raw.move, 4);
                soundWin = soundPool.load(context, R.raw.win, 5);
                soundLose = soundPool.load(context, R.raw.lose, 6);
                soundWater = soundPool.load(context, R.raw.water, 7);
            }
        }
        catch(Exception e)
        {

        }
    }

    public static void playClick()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                // The surrounding null check guarantees a pool exists, so this call returns
                // without loading.
                loadSounds();
                // Arguments are left volume, right volume, priority 0, loop 0 (play once) and rate
                // 1 (normal speed).
                soundPool.play(soundClick, volume,
                    volume, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playHit()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                loadSounds();
                soundPool.play(soundHit, volume,
                    volume, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playThrow()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                loadSounds();
                soundPool.play(soundThrow, volume,
                    volume, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playMove()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                loadSounds();
                soundPool.play(soundMove, volume,
                    volume, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playWin()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                loadSounds();
                soundPool.play(soundWin, volume,
                    volume, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playLose()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                loadSounds();
                soundPool.play(soundLose, volume,
                    volume, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    public static void playWater()
    {
        if (enabled && soundPool != null)
        {
            try
            {
                loadSounds();
                // Water is sent at four times the shared volume, e.g. 0.2 becomes 0.8.
                soundPool.play(soundWater, volume*4,
                    volume*4, 0, 0, 1);
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Uses the context passed in rather than the stored one; calling it again picks up a changed
     * system volume, e.g. level 9 of 15 gives 0.6.
     */
    public static void updateVolume(final Context context)
    {
        AudioManager audio = (AudioManager) context
            .getSystemService(Context.AUDIO_SERVICE);
        // The play volume is the music stream's volume as a fraction of its maximum.
        volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC)
            / (float) audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    
    /**
     * Only the pool is freed; enabled and the stored IDs keep their values.
     */
    public static void release()
    {
    	if(soundPool != null)
    	{
    		soundPool.release();
    		soundPool = null;
    	}
    }
}
