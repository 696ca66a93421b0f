/*
 * Shows saved photo paths as rows, each with a thumbnail, a delete button and a share button, and
 * passes taps on the row body to the callback given to setItemClickCallback, which must be set
 * before a row is tapped. Delete opens a confirmation dialog whose yes button calls deleteFile,
 * which removes the file, drops the path from the shared list and rebinds the rows. Share runs the
 * path through the media scanner, then opens a chooser for an image send intent. The dialog field
 * holds the open dialog so that deleteFile can close it.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.makemeold.Listner.SingleCallback;
import com.example.asp_win_7.makemeold.R;
import com.example.asp_win_7.makemeold.newphoto.MyCreationActivity;

import java.io.File;
import java.util.ArrayList;

public class CreationPhotoAdapter extends RecyclerView.Adapter<CreationPhotoAdapter.Holder> {
    private LayoutInflater inflater;
    Context context;
    Dialog dialog;
    /**
     * The constructor replaces this with the caller's list by reference, so removals in deleteFile
     * also change the caller's list.
     */
    ArrayList<String> allimage = new ArrayList<>();
    private SingleCallback<View, Integer> mSingleCallback;

    public CreationPhotoAdapter(Context context, ArrayList<String> allimage) {
        this.context = context;
        this.allimage = allimage;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.creationimage_list_item, parent, false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        // The row layout is shared with the video adapter, and hiding the play icon marks this
        // item as a still image.
        holder.play.setVisibility(View.GONE);

        Glide.with(context).load(allimage.get(position)).into(holder.imageView);

        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the index captured at bind time. It stays right after a delete
                // because notifyDataSetChanged rebinds every row with fresh indices.
                showDeleteDialog(position);

            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shareImage(new File(allimage.get(position)).getName(), allimage.get(position));

            }
        });

        holder.content_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSingleCallback.onSingleCallback(view, position);
            }
        });


    }

    public void setItemClickCallback(final SingleCallback itemClickCallback) {
        this.mSingleCallback = itemClickCallback;
    }

    private void showDeleteDialog(final int position) {


        // The dialog is built on the activity held statically by MyCreationActivity, not on the
        // adapter's context.
        dialog = new Dialog(MyCreationActivity.activity);

        dialog.setContentView(R.layout.deletealert);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Back presses and outside touches do not close it, so only the no button or deleteFile
        // does.
        dialog.setCancelable(false);

        Button no = dialog.findViewById(R.id.no);

        Button yes = dialog.findViewById(R.id.yes);

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteFile(allimage.get(position), position);
            }
        });

        dialog.show();
    }

    /**
     * Removes the entry only when the file existed and its delete succeeded, and otherwise leaves
     * the list as it was. The dialog closes in both cases. For example, with three paths, deleting
     * the second leaves two, and the old third row rebinds as index 1.
     */
    private void deleteFile(String path, int position) {

        File file = new File(path);


        if (file.exists()) {
            if (file.delete()) {
                allimage.remove(position);

                notifyDataSetChanged();
            }
        }

        dialog.dismiss();
    }


    @Override
    public int getItemCount() {
        return allimage.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        CustomImageView imageView;
        RelativeLayout content_view;
        RelativeLayout delete, share;
        ImageView play;

        public Holder(View itemView) {
            super(itemView);


            imageView = itemView.findViewById(R.id.imageView2);
            play = itemView.findViewById(R.id.play);
            delete = itemView.findViewById(R.id.delete);
            share = itemView.findViewById(R.id.share);
            content_view = itemView.findViewById(R.id.content_view);

        }
    }


    public void shareImage(String name, String fileUri) {

        // Scan the file first so the share intent gets a media content Uri
        MediaScannerConnection.scanFile(context, new String[]{fileUri}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                        // Runs once the scan has finished, with uri being the media Uri the
                        // scanner reports for the file, and sends it as the image stream.
                        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                        sharingIntent.setType("image/*");

                        sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        // If the task is later reset from the launcher, the chosen target is
                        // cleared from it.
                        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        context.startActivity(Intent.createChooser(sharingIntent, "Share Image"));
                    }
                });

    }
}
