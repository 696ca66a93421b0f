/*
 * Shows the files in the Video folder under DataManager.getExportPath() as a two-column grid and
 * opens ShareActivity for a tapped item. onCreateView inflates the layout and fills photo through
 * getFromSdcard. It then passes photo to a CreationVideoAdapter and sets the click callback. The
 * list is loaded only in onCreateView, because onResume adds nothing to the superclass call.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.asp_win_7.makemeold.Adapter.CreationVideoAdapter;
import com.example.asp_win_7.makemeold.Listner.SingleCallback;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.home.ShareActivity;
import com.example.asp_win_7.makemeold.model.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class VideoFragmnet extends Fragment {
    private static final String TAG = "AlbumFragment";
    RecyclerView imagesrecyclerview;
    CreationVideoAdapter adapter;
    /**
     * Absolute file paths shared by the adapter and the click callback, which reads it by adapter
     * position.
     */
    public   ArrayList<String> photo = new ArrayList<>    () ;

    public VideoFragmnet() {
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull  LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.albumfragmnet_layout, container, false);

        imagesrecyclerview = (RecyclerView) v.findViewById(R.id.imagesrecyclerview);
        imagesrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // Runs before the adapter is built, so the grid starts out with the files present at
        // creation.
        getFromSdcard();
        adapter = new CreationVideoAdapter(getActivity(), photo);
        imagesrecyclerview.setAdapter(adapter);
        adapter.setItemClickCallback(new SingleCallback<View, Integer>() {
            @Override
            public void onSingleCallback(View view, Integer position) {
                // Both flags are set together, so when ShareActivity starts, only the video flag
                // is true.
                Constant.isfromvideo=true;
                Constant.isfromimage=false;

                Intent in = new Intent(getContext(), ShareActivity.class);
                // The path at the tapped position goes to ShareActivity under the key
                // shareimagepath, even though the item is a video.
                in.putExtra("shareimagepath",photo.get(position));
                startActivity(in);
            }
        });
        return v;
    }


    public void getFromSdcard() {
        // Clearing first means a repeated call replaces the list instead of appending duplicate
        // paths.
        photo.clear();
        File file = new File(DataManager.getExportPath()+"/Video");
        File[] files = file.listFiles();
        // listFiles returns null when the folder is missing or can't be read, so the list stays
        // empty and the grid shows nothing.
        if (files != null) {
            for (File videoFile : files) {
                photo.add(videoFile.getAbsolutePath());
            }
            // Reverses whatever order listFiles returned; for example, a, b, c is shown as c, b,
            // a. listFiles promises no particular order.
            Collections.reverse(photo);
        }
        Log.e(TAG, "getFromSdcard: " + photo.size());


    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
