/*
 * Hosts a two-page ViewPager backed by CreationAdapter: the photos and videos buttons jump to
 * pages 0 and 1, and the back button acts like the system back. The activity publishes itself in
 * the static activity field as soon as its layout is set, before the adapter is attached.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.example.asp_win_7.makemeold.Adapter.CreationAdapter;
import com.example.asp_win_7.makemeold.R;

/**
 * The exported images and videos, one page each; the two tab buttons switch between them.
 */
public class MyCreationActivity extends AppCompatActivity {

    /**
     * The adapters open their delete dialogs on this activity.
     */
    public static Activity activity;

    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        activity = this;

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new CreationAdapter(getSupportFragmentManager()));

        findViewById(R.id.photos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Page 0 is the one this button shows; page 1 belongs to the videos button.
                viewPager.setCurrentItem(0);
            }
        });
        findViewById(R.id.videos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewPager.setCurrentItem(1);
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Going through onBackPressed makes the on-screen back button and the system back
                // key behave the same.
                onBackPressed();
            }
        });
    }
}
