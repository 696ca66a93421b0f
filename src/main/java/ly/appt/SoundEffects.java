/*
 * Plays raw sound resources through a fixed pool of MediaPlayer slots shared statically across the
 * app: the caller picks a slot index, and each new play in a slot releases the player that was
 * there before. Stopping halts players without releasing them, so a slot's player is only released
 * by the next playSound into that slot. create builds an instance of a class named in string
 * resources by reflection, and the launch-sound hooks do nothing at this level.
 */
package ly.appt;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.net.Uri;

import com.example.asp_win_7.makemeold.R;

import java.io.IOException;

public class SoundEffects {
    public static final int NUM_PLAYER = 200;
    static MediaPlayer[] mediaPlayer = new MediaPlayer[NUM_PLAYER];

    /**
     * The player index must be from 0 to NUM_PLAYER minus 1, or the array access throws. prepare
     * runs synchronously, so this call blocks until the resource is ready. Each caught exception
     * is printed and followed by a stop call instead of being rethrown.
     */
    public static void playSound(Context context, int resource, int player, boolean loop) {

        Uri uri = Uri.parse("android.resource://" + context.getPackageName()
                + "/" + resource);

        if (mediaPlayer[player] != null) {
            mediaPlayer[player].release();
            mediaPlayer[player] = null;
        }
        mediaPlayer[player] = new MediaPlayer();
        if (mediaPlayer[player] != null) {
            mediaPlayer[player].setLooping(loop);
            try {
                mediaPlayer[player].setDataSource(context, uri);

                mediaPlayer[player].prepare();
                mediaPlayer[player].start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                mediaPlayer[player].stop();
            } catch (SecurityException e) {
                e.printStackTrace();
                mediaPlayer[player].stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mediaPlayer[player].stop();
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer[player].stop();
            }
        }
    }

    public static void stopSound() {
        for (int i = 0; i < NUM_PLAYER; i++) {
            stopSound(i);
        }
    }

    public static void stopSound(int player) {

        if (mediaPlayer[player] != null) {
            try {
                mediaPlayer[player].stop();
            } catch (Exception e) {
            }
        }
    }

    public void playLaunchSound() {
        // Override this method to run a sound on application launch.
    }

    public void stopLaunchSound() {
        // Override this method to stop a sound from playing on application launch.
    }

    private static Class<?> getSoundEffectsImplementation(Context c) throws Exception {
        Resources res = c.getResources();
        return Class.forName(res.getString(R.string.soundeffect_implementation));
    }

    // Instantiates the implementation class named in the resources.
    public static SoundEffects create(Context c) throws Exception {
        // The named class must have a public constructor taking a Context, and any failure in
        // lookup, construction or the cast propagates to the caller.
        Class<?> soundEffectsClass = getSoundEffectsImplementation(c);
        return (SoundEffects) soundEffectsClass.getConstructor(Context.class).newInstance(c);
    }
}
