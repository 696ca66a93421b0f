/*
 * Sizes a view as a square whose side is the larger of the screen width and the screen height less
 * a fixed strip of UI height given in dp, then writes the result back to the view's layout params.
 * Each of the three methods repeats this with its own strip height. Each also stores the final
 * height in the static blazarViewHeight, which every instance shares, so it keeps whichever call
 * ran last. All of them need the fragment attached to an activity and the view to already have
 * layout params.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Fragment;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

public class LargeViewFragment extends Fragment
{
    private static final String TAG = "large";
    double UIHeight;
    /**
     * Holds 400 px until one of the scaling methods overwrites it.
     */
    public static int blazarViewHeight = 400;

    /**
     * Uses a 102 dp strip. On a 1080x1920 portrait screen at density 3 the strip is 306 px and the
     * available height of 1614 beats the width, so the view becomes 1614 px square.
     */
    public void scaleLargeView(View v)
    {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();



        // Retrieve screen Height and Width
        // from default Display object
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        double density = getResources().getDisplayMetrics().density;
        // Converts the 102 dp strip to pixels; the int casts below drop any fraction.
        double uiHeight = (102*density);


        int availableHeight;
        int currentapiVersion = Build.VERSION.SDK_INT;
        // Display.getSize only exists from this API level, so older devices read getWidth and
        // getHeight instead; both branches pick the same maximum.
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            availableHeight = height - (int)uiHeight; // height of imageView is
            // height of screen minus the UI height
            if (availableHeight >= width) layoutParams.width = availableHeight;
                else layoutParams.width = width;

        } else {
            availableHeight = display.getHeight() - (int)uiHeight;
            int width = display.getWidth();
            if (availableHeight >= width) layoutParams.width = availableHeight;
                else layoutParams.width = width;

        }

       // Makes the view square before the check below may shorten it.
       layoutParams.height = layoutParams.width;



        DisplayMetrics metrics = getActivity().getResources()
                .getDisplayMetrics();
        Point point = new Point();
        int screenHeight;
        int actionBarHeight = 0;

        // Takes the longer screen side, so in landscape the screen width is what gets compared.
        display.getSize(point);
        // use the longer side of the screen
        if (point.x > point.y) {
            screenHeight = point.x;
        } else {
            screenHeight = point.y;
        }

        TypedValue typedValue = new TypedValue();

        // Pixels left over on the long side after the view, converted to dp; actionBarHeight is
        // always 0 here.
        int height = (int) ((screenHeight - layoutParams.height
                + actionBarHeight) / metrics.density);
        // In landscape at 1920x1080 and density 3 the view is 1920 square, leaving 0 dp, so its
        // height is cut to 1920 minus 300 = 1620 px while its width stays 1920, leaving 100 dp
        // free. In portrait, when the available height wins, the leftover is the 102 dp strip
        // itself, so the height is kept.
        if (height < 100) {
            height = screenHeight + actionBarHeight;
            layoutParams.height = (int) (height - 100 * metrics.density);
        }
        blazarViewHeight = layoutParams.height;
        v.setLayoutParams(layoutParams);


    }

    /**
     * Same square sizing with a strip of 142 dp on API 21 exactly and 212 dp on every other level,
     * kept in the UIHeight field rather than a local; unlike scaleLargeView it never shortens the
     * height.
     */
    public void scaleBlazarView(View v)
    {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();



        // Retrieve screen Height and Width
        // from default Display object
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();

        int sdk = Build.VERSION.SDK_INT;

        if(sdk==Build.VERSION_CODES.LOLLIPOP)
        {
            Log.e(TAG, "scaleBlazarView: 1");
            double density = getResources().getDisplayMetrics().density;
            UIHeight =(142*density);
        }
            else {
            Log.e(TAG, "scaleBlazarView: 2");
            double density = getResources().getDisplayMetrics().density;
            UIHeight =(212*density);
        }

        int availableHeight;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            availableHeight = height - (int)UIHeight; // height of imageView is
            // height of screen minus the UI height
            if (availableHeight >= width) layoutParams.width = availableHeight;
            else layoutParams.width = width;


        } else {
            availableHeight = display.getHeight() - (int)UIHeight;
            int width = display.getWidth();
            if (availableHeight >= width) layoutParams.width = availableHeight;
            else layoutParams.width = width;

        }

        layoutParams.height = layoutParams.width;



        DisplayMetrics metrics = getActivity().getResources()
                .getDisplayMetrics();
        Point point = new Point();
        display.getSize(point);

        blazarViewHeight = layoutParams.height;
        v.setLayoutParams(layoutParams);


    }


    /**
     * Same square sizing with a fixed 142 dp strip on every API level and no shortening; for
     * example 720x1280 at density 2 gives 1280 minus 284 = 996 px square.
     */
    public void scaleBlazarVieweyesmouth(View v)
    {
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();



        // Retrieve screen Height and Width
        // from default Display object
        Display display = getActivity().getWindowManager()
                .getDefaultDisplay();
        double density = getResources().getDisplayMetrics().density;
        double uiHeight = (142*density);

        int availableHeight;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int height = size.y;
            availableHeight = height - (int)uiHeight; // height of imageView is
            // height of screen minus the UI height
            if (availableHeight >= width) layoutParams.width = availableHeight;
            else layoutParams.width = width;


        } else {
            availableHeight = display.getHeight() - (int)uiHeight;
            int width = display.getWidth();
            if (availableHeight >= width) layoutParams.width = availableHeight;
            else layoutParams.width = width;

        }

        layoutParams.height = layoutParams.width;



        DisplayMetrics metrics = getActivity().getResources()
                .getDisplayMetrics();
        Point point = new Point();
        display.getSize(point);




        blazarViewHeight = layoutParams.height;
        v.setLayoutParams(layoutParams);


    }







}
