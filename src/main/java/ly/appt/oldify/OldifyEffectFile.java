/*
 * Saves and restores the chosen effect, an integer old level and a CrossEffects model as one
 * Java-serialized file. writeFile emits the three values in a fixed order and read consumes them
 * in that same order, so the two must change together. When the file is missing or cannot be read
 * in full, read overwrites it with defaults from createDefaultEffectFile and returns those instead
 * of failing.
 */
package ly.appt.oldify;

import android.util.Log;

import com.example.asp_win_7.makemeold.blazar.EffectFile;
import com.example.asp_win_7.makemeold.blazar.Model;
import com.example.asp_win_7.makemeold.model.AppEffectFactory;
import com.example.asp_win_7.makemeold.model.Effect;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

//todo: This class will have to be updated when ever a new property is added
class OldifyEffectFile extends EffectFile {

    /**
     * Assigned only when an existing file fails to load, since the missing-file path returns
     * defaults without setting it.
     */
    static OldifyEffectFile defaultEffectFile;
    ObjectOutputStream objectOutputStream;

    protected int oldlevel;
    protected Model.CrossEffects crossEffects;


    OldifyEffectFile(Effect effect, int oldlevel, Model.CrossEffects crossEffects) {
        super(effect, true);
        this.oldlevel = oldlevel;
        this.crossEffects = crossEffects;

    }

    public int getOldlevel() {
        return this.oldlevel;
    }

    @Override
    public void writeFile(String path) {
        Log.e("checkpath2", "writeFile: "+path );
        File effectFile = new File(path);
        if (effectFile.exists()) {
            effectFile.delete();
        }
        try {
            this.objectOutputStream = new ObjectOutputStream(new FileOutputStream(effectFile));
            try {
                // write the Effect
                this.objectOutputStream.writeObject(this.effect);
                // write the oldify level
                this.objectOutputStream.writeInt(this.oldlevel);
                // write the CrossEffects
                this.objectOutputStream.writeObject(this.crossEffects);

                this.objectOutputStream.flush();
            } catch (Exception e) {
                Log.e("OldifyEffectFile", "Could not record effect", e);
            } finally {
                if (this.objectOutputStream != null) {
                    try {
                        this.objectOutputStream.close();
                    } catch (Exception e) {
                        Log.e("OldifyEffectFile", "Could not close ObjectInputStream", e);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("OldifyEffectFile", "Could not record effect", e);
            if (this.objectOutputStream != null) {
                try {
                    this.objectOutputStream.close();
                } catch (Exception e2) {
                    Log.e("OldifyEffectFile", "Could not close ObjectInputStream", e2);
                }
            }
        }
    }

    private static OldifyEffectFile createDefaultEffectFile(String path) {
        Log.e("checkpath", "createDefaultEffectFile: "+path );
        // The default is the first effect from AppEffectFactory with level 302 and a newly
        // constructed CrossEffects. That effect list must not be empty, or the indexing throws.
        OldifyEffectFile f = new OldifyEffectFile(AppEffectFactory.getEffects()[0], 302, new Model.CrossEffects());
        f.writeFile(path);
        return f;
    }

    public static OldifyEffectFile read(String path) {
        File effectFile = new File(path);
        if (effectFile.exists()) {
            // Failures while opening the file or reading the stream header land in the outermost
            // catch and fall back to defaults. For example, an empty file makes the
            // ObjectInputStream constructor hit end of file.
            try (FileInputStream fileInputStream = new FileInputStream(effectFile)) {
                ObjectInputStream is = new ObjectInputStream(fileInputStream);
                try {
                    try {
                        // Java evaluates arguments left to right, so the reads run as effect, int,
                        // then cross effects, which matches the write order. A wrong class or
                        // truncated data throws here.
                        return new OldifyEffectFile((Effect) is.readObject(), is.readInt(), (Model.CrossEffects) is.readObject());
                    } catch (Exception e) {
                        Log.e("OldifyEffectFile", "Could not read effect file", e);
                        defaultEffectFile = createDefaultEffectFile(path);
                        return defaultEffectFile;
                    } finally {
                        try {
                            is.close();
                        } catch (Exception e2) {
                            Log.e("OldifyEffectFile", "Could not close ObjectInputStream", e2);
                        }
                    }
                } catch (Exception e3) {
                    // This is reached only if something escapes the inner handler, such as an
                    // exception thrown while creating the defaults there.
                    Log.e("OldifyEffectFile", "Could not read effect file", e3);
                    defaultEffectFile = createDefaultEffectFile(path);
                    return defaultEffectFile;
                }
            } catch (Exception e4) {
                Log.e("OldifyEffectFile", "Could not read effect file", e4);
                defaultEffectFile = createDefaultEffectFile(path);
                return defaultEffectFile;
            }
        }
        Log.i("OldifyEffectFile", "Could not find an effect file. Setting defaults.");
        return createDefaultEffectFile(path);
    }
}
