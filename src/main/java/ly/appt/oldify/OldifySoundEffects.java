/*
 * Plays the sound for an action number: makeSound maps each known action to a raw audio resource
 * and hands it to the base playSound with the application context, looping if asked.
 */
package ly.appt.oldify;

import android.content.Context;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.R;

import ly.appt.SoundEffects;

public class OldifySoundEffects extends SoundEffects {

    /**
     * SoundEffects.create builds the implementation through this constructor; the sounds
     * themselves are played through the application context.
     */
    public OldifySoundEffects(Context context) {
    }

    public static void makeSound(final int action, boolean loop) {

        // These numbers differ from the actions in OldifyModel.getVideoSoundPath: geppu2 is 2 here
        // but 5 there. Actions with no case, such as 12, leave id at 0, so nothing plays.
        int id = 0;

        switch (action) {
            case 2:
                id = R.raw.geppu2;
                break;
            case 3:
                id = R.raw.o2sigh22050m;
                break;
            case 4:
                id = R.raw.yawnsm;
                break;
            case 5:
                id = R.raw.onara;
                break;
            case 6:
                id = R.raw.o2cough22050m;
                break;
            case 7:
                id = R.raw.o2clear_throat22050m;
                break;
            case 8:
                id = R.raw.efct_out22050m;
                break;
            case 9:
                id = R.raw.efct_in22050m;
                break;
            case 10:
                id = R.raw.efct_ufat22050m;
                break;
            case 11:
                id = R.raw.forehead22050m;
                break;
            case 13:
                id = R.raw.stache22050m;
                break;
            case 46:
                id = R.raw.sneeze22050m;
                break;
        }
        if (id != 0) {
            playSound(ApptlyApplication.context(), id, action, loop);
        }
    }
}
