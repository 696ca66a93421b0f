/*
 * Stores an Effect plus a male flag using Java serialization, and reads them back. writeFile
 * writes the object first and then the boolean, and read expects that same order. When the file is
 * missing, cannot be opened or cannot be read, read writes a default effect over it and returns
 * that default, so it does not return null. Errors are logged rather than thrown.
 */
package com.example.asp_win_7.makemeold.blazar;

import android.util.Log;

import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class EffectFile {
    /**
     * Assigned only when read falls back after an open or read error; nothing in this class reads
     * it back.
     */
    static EffectFile defaultEffectFile;
    public Effect effect;
    protected boolean isMale;

    public EffectFile(Effect effect, boolean isMale) {
        this.effect = effect;
        this.isMale = isMale;
    }

    public Effect getEffect() {
        return this.effect;
    }

    public boolean isMale() {
        return this.isMale;
    }

    /**
     * Deletes any existing file first. If the Effect cannot be serialized, writeObject throws, the
     * error is logged, and the file may be left partly written.
     */
    public void writeFile(String file_path) {
        File f = new File(file_path);
        if (f.exists()) {
            f.delete();
        }
        ObjectOutputStream out;
        try {
            out = new ObjectOutputStream(new FileOutputStream(f));
        } catch (Exception e2) {
            Log.e("EffectFile", "Could not record effect", e2);
            return;
        }
        try {
            out.writeObject(this.effect);
            out.writeBoolean(this.isMale);
            out.flush();
            try {
                out.close();
            } catch (Exception e) {
                Log.e("EffectFile", "Could not close ObjectInputStream", e);
            }
        } catch (Exception e2) {
            Log.e("EffectFile", "Could not record effect", e2);
            try {
                out.close();
            } catch (Exception e) {
                Log.e("EffectFile", "Could not close ObjectInputStream", e);
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions are printed and swallowed after the stream is
            // closed, so callers never see a failure.
            try {
                out.close();
            } catch (Exception e) {
                Log.e("EffectFile", "Could not close ObjectInputStream", e);
            }
            th.printStackTrace();
        }
    }

    /**
     * Builds the fallback from AppEffectFactory's effect list with isMale set to true, and writes
     * it to filepath so a later read finds it.
     */
    private static EffectFile createDefaultEffectFile(String filepath) {
        Effect[] allEffects = AppEffectFactory.getEffects();
        // Defaults to index 2; with fewer than three effects the last one is used, and an empty
        // array makes the index -1 and throws.
        int effect_index = 2;
        if (allEffects.length < 3) {
            effect_index = allEffects.length - 1;
        }
        EffectFile defaultEffect = new EffectFile(allEffects[effect_index], true);
        defaultEffect.writeFile(filepath);
        return defaultEffect;
    }

    public static EffectFile read(String file_path) {
        File f = new File(file_path);
        if (f.exists()) {
            ObjectInputStream in;
            try {
                in = new ObjectInputStream(new FileInputStream(f));
            } catch (Exception e2) {
                Log.e("EffectFile", "Could not read effect file", e2);
                defaultEffectFile = createDefaultEffectFile(file_path);
                return defaultEffectFile;
            }
            try {
                // Reads in the order writeFile wrote: the object, then the boolean. Content that
                // does not deserialize to an Effect ends up in the catch below.
                EffectFile effectFile = new EffectFile((Effect) in.readObject(), in.readBoolean());
                try {
                    in.close();
                    return effectFile;
                } catch (Exception e) {
                    Log.e("EffectFile", "Could not close ObjectInputStream", e);
                    return effectFile;
                }
            } catch (Exception e2) {
                Log.e("EffectFile", "Could not read effect file", e2);
                try {
                    in.close();
                } catch (Exception e4) {
                    Log.e("EffectFile", "Could not close ObjectInputStream", e4);
                }
                // Control then leaves the if block and reaches the default creation at the end, so
                // the value returned comes from that second call, not from this one.
                defaultEffectFile = createDefaultEffectFile(file_path);
            } catch (Throwable th) {
                try {
                    in.close();
                } catch (Exception e4) {
                    Log.e("EffectFile", "Could not close ObjectInputStream", e4);
                }
                th.printStackTrace();
            }
        }
        // Reached when the file is missing, and also after either read-failure catch above.
        Log.i("EffectFile", "Could not find an effect file. Setting defaults from Wolfify V1");
        return createDefaultEffectFile(file_path);

    }
}
