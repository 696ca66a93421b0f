/*
 * Shows the images in the app's export Image folder as a two-column grid and opens ShareActivity
 * for a tapped image. onCreateView loads the paths from disk once and builds the adapter from the
 * photo list. The click callback then reads a path from that same list by the position the adapter
 * reports, so the list and the adapter must stay in step.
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

import com.example.asp_win_7.makemeold.Adapter.CreationPhotoAdapter;
import com.example.asp_win_7.makemeold.Listner.SingleCallback;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.home.ShareActivity;
import com.example.asp_win_7.makemeold.model.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class AlbumFragment extends Fragment {

    private static final String TAG = "AlbumFragment";
    CreationPhotoAdapter adapter;
    RecyclerView imagesrecyclerview;

    /**
     * Absolute file paths in display order; the adapter is built from this list and click
     * positions index into it.
     */
    public ArrayList<String> photo = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.albumfragmnet_layout, container, false);


        imagesrecyclerview = (RecyclerView) v.findViewById(R.id.imagesrecyclerview);
        imagesrecyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Runs before the adapter is built so that the grid starts with the loaded paths.
        getFromSdcard();


        adapter = new CreationPhotoAdapter(getActivity(), photo);
        imagesrecyclerview.setAdapter(adapter);
        adapter.setItemClickCallback(new SingleCallback<View, Integer>() {
            @Override
            public void onSingleCallback(View argument, Integer position) {
                // Marks the item to share as an image, not a video, in the static flags before
                // ShareActivity starts.
                Constant.isfromvideo = false;
                Constant.isfromimage = true;
                Intent i = new Intent(getContext(), ShareActivity.class);
                i.putExtra("shareimagepath", photo.get(position));
                startActivity(i);
            }
        });


        return v;

    }

    public void getFromSdcard() {
        // Clearing first makes a repeated call replace the list rather than append duplicates.
        photo.clear();
        File file = new File(DataManager.getExportPath() + "/Image");
        File[] listFile = file.listFiles();
        // listFiles returns null when the folder is missing or unreadable; the list then stays
        // empty and the grid shows nothing.
        if (listFile != null) {


            for (File imageFile : listFile) {
                photo.add(imageFile.getAbsolutePath());
            }
            // Reverses whatever order listFiles gave, which itself guarantees no order: [a, b, c]
            // becomes [c, b, a].
            Collections.reverse(photo);
        }
        Log.e(TAG, "getFromSdcard: " + photo.size());
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
