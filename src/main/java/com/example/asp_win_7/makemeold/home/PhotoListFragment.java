/*
 * Shows the saved projects in a two-column grid and opens NewPhotoActivity for them. loadImageDirs
 * fills imageDirs and faceImages in the same order, so a tapped grid position indexes straight
 * into the folder array. It runs when the activity is created and again on every resume, so
 * projects saved meanwhile appear on return. Each new photo is started through the activity with
 * SplashScreenFragment.REQUEST_CODE_NO_PHOTOS.
 */
package com.example.asp_win_7.makemeold.home;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.asp_win_7.makemeold.Adapter.AllImageAdapter;
import com.example.asp_win_7.makemeold.Listner.RecyclerTouchListener;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.datamanager.DataManager;
import com.example.asp_win_7.makemeold.newphoto.MyCreationActivity;
import com.example.asp_win_7.makemeold.newphoto.NewPhotoActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * Home list of the saved projects, newest first, each shown by its face texture. A tap reopens the
 * project on the effects screen; with no project saved yet a new photo is asked for at once.
 */
public class PhotoListFragment extends Fragment {

    RecyclerView recyclerView;
    AllImageAdapter allImageAdapter;
    /**
     * The project folders and, at the same positions, the face textures the adapter shows.
     */
    File[] imageDirs = new File[0];
    ArrayList<String> faceImages = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_photo_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        allImageAdapter = new AllImageAdapter(getActivity(), faceImages);
        recyclerView.setAdapter(allImageAdapter);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NewPhotoActivity.class);
                // The folder path travels as the load_image extra, which makes NewPhotoActivity
                // skip the photo source and open the effects directly.
                intent.putExtra("load_image", imageDirs[position].getPath());
                startNewPhotoActivity(intent);
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        view.findViewById(R.id.newphoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewPhotoActivity(new Intent(getActivity(), NewPhotoActivity.class));
            }
        });
        view.findViewById(R.id.mycreation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyCreationActivity.class));
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadImageDirs();
        // With no saved project, as on a first launch, the grid would be empty, so a new photo is
        // requested straight away.
        if (imageDirs.length == 0) {
            startNewPhotoActivity(new Intent(getActivity(), NewPhotoActivity.class));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadImageDirs();
        // The flag is cleared here, so the jump to the first item happens once per request.
        if (MainActivity.shouldScrollToTop) {
            recyclerView.scrollToPosition(0);
            MainActivity.shouldScrollToTop = false;
        }
    }

    private void loadImageDirs() {
        File[] dirs = DataManager.getAllImageDirs();
        // A null from DataManager becomes an empty array, so the length check in onActivityCreated
        // and the loop below need no null case.
        imageDirs = dirs != null ? dirs : new File[0];
        // The list is cleared and refilled in place because it is the object that was handed to
        // the adapter.
        faceImages.clear();
        for (File dir : imageDirs) {
            // Each project's texture is looked for as face.png inside its folder; a folder .../p1
            // gives .../p1/face.png.
            faceImages.add(new File(dir, "face.png").getPath());
        }
        allImageAdapter.notifyDataSetChanged();
    }

    /**
     * Started for a result through the activity, so that MainActivity.onActivityResult sees it.
     */
    private void startNewPhotoActivity(Intent intent) {
        getActivity().startActivityForResult(intent, SplashScreenFragment.REQUEST_CODE_NO_PHOTOS);
    }
}
