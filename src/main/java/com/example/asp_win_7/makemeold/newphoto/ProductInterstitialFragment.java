/*
 * Builds its screen from the arguments newInstance packs: title and description go into text
 * views, and each image resource id becomes an ImageView appended to the first child of the
 * horizontal scroller. The button handlers forward the pressed button's id to the model of the
 * activity's EffectsFragment, so this fragment must sit inside NewPhotoActivity once that fragment
 * is set.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.R;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Offers a locked effect over the effects screen: its title, description and images, with a
 * "no thanks" and a "try it now" button that the model answers.
 */
public class ProductInterstitialFragment extends Fragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_DESCRIPTION = "description";
    private static final String ARG_IMAGES = "images";
    private static final String ARG_SKU = "sku";

    TextView titleTextView;
    TextView descriptionTextView;
    HorizontalScrollView productImageScrollView;
    private Unbinder unbinder;

    /**
     * The values go into a Bundle of arguments so the framework can recreate the fragment with
     * them.
     */
    public static ProductInterstitialFragment newInstance(String title, String description, int[] images, String sku) {
        ProductInterstitialFragment fragment = new ProductInterstitialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_DESCRIPTION, description);
        args.putIntArray(ARG_IMAGES, images);
        args.putString(ARG_SKU, sku);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_interstitial, container, false);
        unbinder = ButterKnife.bind(this, view);

        Bundle args = getArguments();
        titleTextView.setText(args.getString(ARG_TITLE));
        descriptionTextView.setText(args.getString(ARG_DESCRIPTION));
        // The scroller's single child is expected to be the LinearLayout that holds the images.
        LinearLayout imageContainer = (LinearLayout) productImageScrollView.getChildAt(0);
        // Images are appended in array order, so the first id shows first; an empty array leaves
        // the strip empty.
        for (int image : args.getIntArray(ARG_IMAGES)) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(image);
            imageContainer.addView(imageView);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding when the view goes releases the bound views while the fragment itself may live
        // on.
        unbinder.unbind();
    }

    public void onNoClick() {
        ((NewPhotoActivity) getActivity()).mEffectsFragment.getModel().onFragmentInteraction(R.id.nobutton);
    }

    public void onYesClick() {
        ((NewPhotoActivity) getActivity()).mEffectsFragment.getModel().onFragmentInteraction(R.id.yesbutton);
    }
}
