/*
 * Creates Model instances through reflection, using the concrete class named by the string
 * resource blazar_model_implementation, so changing that string switches the implementation. load
 * rebuilds a model from a saved file, and create builds one from a photo, face points, an effect
 * and a sex flag.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.model.Effect;
import com.example.asp_win_7.makemeold.model.FaceVectors;

public class AppModelFactory {
    private static Class<?> getModelImplementation(Context context) throws Exception {
        Resources resources = context.getResources();
        String deviceModelClass = resources.getString(R.string.blazar_model_implementation);
        return Class.forName(deviceModelClass);
    }

    public static Model load(Context context, String fileName) throws Exception {
        Class<?> modelClass = getModelImplementation(context);
        return (Model) modelClass.getConstructor(Context.class, String.class).newInstance(context, fileName);
    }

    public static Model create(Context context, String faceFilePath, Bitmap bitmap, FaceVectors facePoints, Effect effect, boolean isMale) throws Exception {
        Class<?> modelClass = getModelImplementation(context);
        // Boolean.TYPE means the target constructor must take a primitive boolean; newInstance
        // unboxes the argument. A failed class or constructor lookup, or an exception thrown by
        // the constructor, propagates as the declared Exception.
        return (Model) modelClass.getConstructor(Context.class, String.class, Bitmap.class, FaceVectors.class, Effect.class, Boolean.TYPE).newInstance(new Object[]{context, faceFilePath, bitmap, facePoints, effect, Boolean.valueOf(isMale)});
    }
}
