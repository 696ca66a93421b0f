/*
 * Builds the arrays of cross effects and video effects by reading fully qualified class names from
 * string-array resources and instantiating each one by reflection. Each getter rebuilds its array
 * on every call, keeps the resource order, stores the result in a static field and returns it.
 */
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
    static public Effect[] getCrossEffects() {
        String[] classNames = ApptlyApplication.context().getResources().getStringArray(R.array.cross_effects);
        List<Effect> list = new ArrayList<Effect>(10);
        // Each named class needs a public no-argument constructor and must be an Effect. A class
        // that fails to load, construct or cast is logged and left out, so with no usable names
        // the result is an empty array.
        for( String className : classNames ) {
            try {
                Class<?> c = Class.forName(className);
                Constructor<?> constructor = c.getConstructor();
                Effect effect = (Effect)constructor.newInstance();
                list.add(effect);
            } catch(Exception e) {
                Log.w("BaldEffectFactory", "Implementation for CrossEffect " + className + " not found or is not correct", e);
            }
        }
        cross_effects = new Effect[list.size()];
        list.toArray(cross_effects);
        return cross_effects;
    }

    static private Effect[] video_effects;

    static public Effect[] getVideoEffects() {
        String[] videoClassNames = ApptlyApplication.context().getResources().getStringArray(R.array.video_effects);
        // Follows the same loading rules as the cross effects, and the capacity of 10 is only an
        // initial size, not a limit.
        List<Effect> vid_list = new ArrayList<Effect>(10);
        for (String className : videoClassNames) {
            try {
                Class<?> c = Class.forName(className);
                Constructor<?> constructor = c.getConstructor();
                Effect effect = (Effect) constructor.newInstance();
                vid_list.add(effect);
            } catch (Exception e) {
                Log.w("OldifyEffectFactory", "Implementation for VideoEffect " + className + " not found or is not correct", e);
            }
        }
        video_effects = new Effect[vid_list.size()];
        vid_list.toArray(video_effects);
        return video_effects;
    }

}
