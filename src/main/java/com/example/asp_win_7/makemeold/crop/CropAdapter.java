/*
 * Shows a fixed list of crop options in RecyclerView rows and keeps one row highlighted; each
 * option is an icon and a label taken from parallel arrays. Tapping a row stores its position,
 * reports it through the registered callback and rebinds every row, so only the new choice shows
 * its selected icon and theme color.
 */
package com.example.asp_win_7.makemeold.crop;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.R;

import java.util.ArrayList;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.MyViewHolder> {
    private OnClickCallback<ArrayList<String>, Integer, String, Activity> mOnClickCallback;
    int cropImage[], cropImageSelected[];
    String cropText[];
    Activity activity;
    private Typeface typeface;
    /**
     * Starts at 0, so the first option is shown as chosen before any tap.
     */
    private int selectedPosition = 0;

    public CropAdapter(int cropImage[], int cropImageSelected[], String cropText[], Activity activity) {
        this.cropImage = cropImage;
        this.cropText = cropText;
        this.cropImageSelected = cropImageSelected;
        this.activity = activity;

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView txtTitle;
        public ImageView imgLogo;
        public LinearLayout rootview;

        public MyViewHolder(View view) {
            super(view);
            txtTitle = (TextView) view.findViewById(R.id.txtTitle);
            imgLogo = (ImageView) view.findViewById(R.id.imgLogo);
            rootview = (LinearLayout) view.findViewById(R.id.rootview);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.crop_list_row, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.rootview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before notifyDataSetChanged so that rebinding every row reads the new value,
                // and the previously chosen row falls into the else branch below. The callback
                // from setItemClickCallback is invoked directly, so it must be registered before
                // rows can be tapped.
                selectedPosition = position;
                // Only the position varies: the other arguments are always null, an empty string
                // and the adapter's activity.
                mOnClickCallback.onClickCallBack(null, position, "", activity);
                notifyDataSetChanged();
            }
        });

        if (selectedPosition == position) {
            holder.imgLogo.setImageResource(cropImageSelected[position]);
            holder.txtTitle.setText(cropText[position]);
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.themecolor));
        } else {
            holder.imgLogo.setImageResource(cropImage[position]);
            holder.txtTitle.setText(cropText[position]);
            holder.txtTitle.setTextColor(activity.getResources().getColor(R.color.secondtheme));
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from cropImage alone, so cropImageSelected and cropText need at
        // least as many entries. For example, with 4 icons and 3 labels, binding position 3 throws
        // ArrayIndexOutOfBoundsException.
        return cropImage.length;
    }

    /**
     * Interface to notify Single Item Click
     *
     * @param onClickCallback
     */
    public void setItemClickCallback(final OnClickCallback onClickCallback) {
        // Replaces any earlier callback; a single listener serves all rows.
        this.mOnClickCallback = onClickCallback;
    }

}
