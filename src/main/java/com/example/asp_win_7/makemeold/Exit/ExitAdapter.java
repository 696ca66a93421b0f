/*
 * Binds a list of Exitmodel items to grid cells that show a scrolling title and a thumbnail loaded
 * by Glide. Tapping a cell opens the store page for that item's package. The list and context are
 * kept by reference, and getItemCount reads the list's live size, so the list must be non-null.
 * rateApp first tries the market: scheme and falls back to the web store page when no app handles
 * it.
 */
package com.example.asp_win_7.makemeold.Exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.asp_win_7.makemeold.R;

import java.util.ArrayList;

public class ExitAdapter extends RecyclerView.Adapter<ExitAdapter.ExitViewHolder> {

    private ArrayList<Exitmodel> exitmodelArrayList;
    private Context context;


    public ExitAdapter(Context context, ArrayList<Exitmodel> exitmodelArrayList) {
        this.context = context;
        this.exitmodelArrayList = exitmodelArrayList;
    }


    @Override
    @NonNull
    public ExitAdapter.ExitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so nothing is attached here; the RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.exitlistitem, null);
        return new ExitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ExitViewHolder holder, int position) {

        // Declared final so the click listener below can capture it. Each bind installs a fresh
        // listener for the current item, replacing the one left from the holder's earlier
        // position.
        final Exitmodel exitmodel = exitmodelArrayList.get(position);
        holder.appname.setText(exitmodel.getTitle());
        // A TextView runs marquee scrolling only while it is selected, so this lets long titles
        // scroll.
        holder.appname.setSelected(true);

        Animation blink = AnimationUtils.loadAnimation(context, R.anim.blink);
        // Items without a thumbnail get no image load and no animation; a recycled holder's icon
        // and animation are cleared.
        if (exitmodel.getThumbnail() != null) {
            Glide.with(context).load("http://apps.example/App/Trending_Apps/thumbnail/" + exitmodel.getThumbnail()).into(holder.appicon);
            holder.appicon.setAnimation(blink);
        } else {
            Glide.clear(holder.appicon);
            holder.appicon.clearAnimation();
        }

        holder.mainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rateApp(exitmodel.getPackage_name());

            }
        });
    }

    public void rateApp(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // The context can be an application context (Exit_Activity passes one), and starting an
        // activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The fallback needs NEW_TASK too, for the same reason.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    @Override
    public int getItemCount() {
        return exitmodelArrayList.size();
    }

    class ExitViewHolder extends RecyclerView.ViewHolder {

        TextView appname;
        ImageView appicon;
        RelativeLayout mainlayout;

        ExitViewHolder(View itemView) {
            super(itemView);

            appname = (TextView) itemView.findViewById(R.id.appname);
            appicon = (ImageView) itemView.findViewById(R.id.appicon);
            mainlayout = (RelativeLayout) itemView.findViewById(R.id.mainlayout);
        }
    }
}
