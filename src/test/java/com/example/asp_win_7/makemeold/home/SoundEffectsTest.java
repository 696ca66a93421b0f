/*
 * Builds the home screen offline, with permissions granted and background tasks run inline, and
 * records every MediaPlayer that Robolectric creates. It checks that the home activity's sound
 * effects object is an OldifySoundEffects and that a full pause, resume, stop and destroy cycle
 * creates no player.
 */
package com.example.asp_win_7.makemeold.home;

import android.media.MediaPlayer;

import com.example.asp_win_7.makemeold.AdServerFixtures;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import ly.appt.oldify.OldifySoundEffects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sound effects: the home screen holds the implementation the strings name. */
@RunWith(RobolectricTestRunner.class)
public class SoundEffectsTest {

    @Test
    public void homeHoldsTheNamedSoundEffectsWhoseLaunchSoundPlaysNothing() throws Exception {
        AdServerFixtures.reset();
        AdServerFixtures.online(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(SplashTest.PERMISSIONS);
        // AsyncTask work runs on the calling thread, so the splash's unpack finishes inside
        // setup().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        List<MediaPlayer> players = new ArrayList<>();
        // Each created MediaPlayer lands in this list, so an empty list after the lifecycle means
        // no player was ever made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(OldifySoundEffects.class, home.get().mSoundEffects.getClass());
        home.pause().resume().pause().stop().destroy();
        assertTrue(players.isEmpty());
    }
}
