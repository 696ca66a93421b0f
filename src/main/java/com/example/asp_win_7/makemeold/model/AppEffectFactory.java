/*
 * Builds the list of effects once from the class names in a string-array resource and caches the
 * result. Each name is loaded by reflection and built with its public no-argument constructor.
 */
package com.example.asp_win_7.makemeold.model;

import android.util.Log;

import com.example.asp_win_7.makemeold.ApptlyApplication;
import com.example.asp_win_7.makemeold.R;

import java.util.ArrayList;
import java.util.List;

public class AppEffectFactory {

    private static Effect[] cachedEffects;

    public static Effect[] getEffects(){
        if(cachedEffects != null){
            return cachedEffects;
        }

        String[] names = ApptlyApplication.context().getResources().getStringArray(R.array.effects);

        List<Effect> effects = new ArrayList<>(10);
        for(String s : names){
            try {
                effects.add((Effect) Class.forName(s).getConstructor().newInstance());
            }catch(Exception e){
                // A name whose class is missing, is not an Effect, or has no public no-argument
                // constructor is logged and skipped.
                Log.w("AppEffectFactory", "Implementation for Effect "+s+" not found or is not correct",  e);
            }
        }

        // The array has one slot per name, so when names are skipped the trailing slots stay null.
        cachedEffects = new Effect[names.length];
        effects.toArray(cachedEffects);

        return cachedEffects;
    }

}
