package ly.appt.oldify;

import android.util.Log;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.Effect;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public class OldifyEffectFactory {
    static private Effect[] cross_effects;
    /**
     * Each call re-reads the resource array and builds new instances, replacing the cached array.
     */
    static public Effect[] getCrossEffects() {
        String[] cline = ApptlyApplication.context().getResources().getStringArray(R.array.cross_effects);
        List<Effect> list = new ArrayList<Effect>(10);
        // Each entry must name a class with a public no-argument constructor that is an Effect;
        // entries that fail are logged and skipped, so the result can be shorter than the array or
        // empty.
        for( String cl : cline ) {
            try {
                Class<?> c = Class.forName(cl);
                Constructor<?> co = c.getConstructor();
                Effect t = (Effect)co.newInstance();
                list.add(t);
            } catch(Exception e) {
                Log.w("BaldEffectFactory", "Implementation for CrossEffect " + cl + " not found or is not correct", e);
            }
        }
        cross_effects = new Effect[list.size()];
        list.toArray(cross_effects);
        return cross_effects;
    }

    static private Effect[] video_effects;

    /**
     * Same pattern as getCrossEffects but for the video_effects resource array.
     */
    static public Effect[] getVideoEffects() {
        String[] vid_cline = ApptlyApplication.context().getResources().getStringArray(R.array.video_effects);
        List<Effect> vid_list = new ArrayList<Effect>(10);
        for (String cl : vid_cline) {
            try {
                Class<?> c = Class.forName(cl);
                Constructor<?> co = c.getConstructor();
                Effect t = (Effect) co.newInstance();
                vid_list.add(t);
            } catch (Exception e) {
                Log.w("OldifyEffectFactory", "Implementation for VideoEffect " + cl + " not found or is not correct", e);
            }
        }
        video_effects = new Effect[vid_list.size()];
        vid_list.toArray(video_effects);
        return video_effects;
    }

}
