/*
 * Supplies a two-page pager. Position 0 builds a new AlbumFragment and position 1 builds a new
 * VideoFragmnet, and each new instance is also kept in its field.
 */
package com.example.asp_win_7.makemeold.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.asp_win_7.makemeold.newphoto.AlbumFragment;
import com.example.asp_win_7.makemeold.newphoto.VideoFragmnet;

public class CreationAdapter extends FragmentPagerAdapter {

    AlbumFragment albumFragment;
    VideoFragmnet videoFragment;


    public CreationAdapter( FragmentManager fm) {
        super(fm);

    }

    @Override
    public Fragment getItem(int i) {


        switch (i)
        {
            case 0 :
                albumFragment=new AlbumFragment();
                return albumFragment;


            case 1:
                videoFragment=new VideoFragmnet();
                return videoFragment;



            // getCount returns 2, so the pager asks only for pages 0 and 1 and never reaches this
            // branch.
            default:return null;



        }

    }

    @Override
    public int getCount() {

        return 2;
    }
}
