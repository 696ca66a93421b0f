package com.example.asp_win_7.makemeold.crop;

/**
 * Callback with four values, used by CropAdapter for a tapped row.
 */
public interface OnClickCallback<A, B, C, D> {
    /**
     * Four type parameters, so each user, such as CropAdapter, decides what they carry.
     */
    void onClickCallBack(A a, B b, C c, D d);
}
