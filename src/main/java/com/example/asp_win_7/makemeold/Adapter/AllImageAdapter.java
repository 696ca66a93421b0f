/*
 * Feeds a RecyclerView with one image per path string. onCreateViewHolder inflates a row from
 * allimage_list_item, Holder looks up its image view once, and onBindViewHolder has Glide load the
 * path at that position into that view. The constructor keeps the caller's list by reference, so
 * the row count is whatever that list holds when the view asks.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.makemeold.R;

import java.util.ArrayList;

public class AllImageAdapter extends RecyclerView.Adapter<AllImageAdapter.Holder> {
    private LayoutInflater inflater;
    Context context;


    /**
     * This empty list is replaced by the constructor argument before any binding happens.
     */
    ArrayList<String> allimage=new ArrayList<>();

    public AllImageAdapter(Context context, ArrayList<String> allimage) {
        this.context = context;
        this.allimage = allimage;
        this.inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.allimage_list_item,parent,false));
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {

        Glide.with(context).load(allimage.get(position)).into(holder.imageView);

    }


    @Override
    public int getItemCount() {
        return allimage.size();
    }
    public class Holder extends RecyclerView.ViewHolder {
       CustomImageView imageView;
        public Holder(View itemView) {
            super(itemView);


            // The lookup runs once per inflated row, and later bindings reuse the view as rows are
            // recycled.
            imageView = itemView.findViewById(R.id.imageView2);

        }
    }

}
