/*
 * Lets the user pick one image from the device's media store and hands its file path back to the
 * caller. onCreate shows a full-screen window with ads, queries the DATA column of every external
 * image newest first, and, if any path was found, fills a three-column grid from that list.
 * Tapping a cell returns the path at the same index in a "result" extra with RESULT_OK and
 * finishes; leaving by back returns no result.
 */
package com.example.asp_win_7.makemeold;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.example.asp_win_7.makemeold.Adapter.AllImageAdapter;
import com.example.asp_win_7.makemeold.Listner.RecyclerTouchListener;
import com.example.asp_win_7.makemeold.model.AdsClassnewOne;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

public class PhotoGalleryActivity extends AppCompatActivity {

    private static final String TAG = "PhotoGalleryActivity";
    private static Bitmap mBitmap;
    ImageView back;
    public AllImageAdapter allImageAdapter;
    String path = null;
    int column_index;
    Cursor cursor;
    Uri uri;
    String sortOrder, pathimage;
    ArrayList<String> imageList = new ArrayList<>();
    RecyclerView recyclerphotos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_gallery);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AdsClassnewOne.ShowADS(PhotoGalleryActivity.this);
        AdView adView;
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);
        recyclerphotos = (RecyclerView) findViewById(R.id.recyclerphotos);
        back = (ImageView) findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The on-screen back arrow takes the same route as the system back key.
                onBackPressed();
            }
        });

        uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        sortOrder = MediaStore.Images.Media.DATE_ADDED + "DESC";
        // newest photos first, by date taken
        cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // Any exception while reading is only printed; paths read before it stay in the list.
        try {
            if (cursor != null) {

                // DATA holds each image's file path, which is what gets collected and later
                // returned.
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    path = cursor.getString(column_index);
                    imageList.add(path);
                }
                cursor.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With no paths the grid gets no layout manager, adapter or click listener, so it stays
        // empty.
        if (imageList.size() != 0) {
            Log.e(TAG, "onCreateView: " + imageList.size());
            recyclerphotos.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
            allImageAdapter = new AllImageAdapter(getApplicationContext(), imageList);
            recyclerphotos.setAdapter(allImageAdapter);



            /**
             * this is the function of the onclick listener of all the image which are present in the recyclerview
             */
            recyclerphotos.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), recyclerphotos, new RecyclerTouchListener.ClickListener() {
     
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view, int position) {
                    /**
                     * return the path of the image at the clicked position
                     */
                    pathimage = imageList.get(position);
                    // The adapter was built from imageList, so the tapped position indexes the
                    // same path.
                    Intent returnIntent = new Intent();
                    returnIntent.putExtra("result", pathimage);
                    // The path travels back in the "result" extra alongside RESULT_OK, and
                    // finishing right after closes the picker.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }

                @Override
                public void onLongClick(View view, int position) {

                }
            }));
        }
    }

    @Override
    public void onBackPressed() {
        // This only delegates to the default behaviour, which finishes without setting a result,
        // so the caller receives RESULT_CANCELED.
        super.onBackPressed();
    }
}
