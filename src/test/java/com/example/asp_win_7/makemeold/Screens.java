/*
 * Renders an activity's decor view into a bitmap the size of the window and writes it as a PNG at
 * full quality under target/screens. Before that, it prints the activity's simple class name and,
 * when a fragment fills the content view, that fragment's name too.
 */
package com.example.asp_win_7.makemeold;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what an activity's window shows as a PNG under target/screens/ and prints which activity
 * and fragment show.
 */
public class Screens {

    public static void save(Activity activity, String name) throws Exception {
        Fragment fragment = activity.getFragmentManager().findFragmentById(android.R.id.content);
        System.out.println("Screen " + name + ": " + activity.getClass().getSimpleName()
                + (fragment != null ? " / " + fragment.getClass().getSimpleName() : ""));
        View decor = activity.getWindow().getDecorView();
        // The width and height come from the decor's last layout, so the activity must already be
        // laid out. A zero size would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
