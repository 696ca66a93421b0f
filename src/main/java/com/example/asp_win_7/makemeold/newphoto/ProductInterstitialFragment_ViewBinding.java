/*
 * Connects a ProductInterstitialFragment to its layout through ButterKnife. The constructor looks
 * up the description, title and image-scroll views by id and writes them into the fragment's
 * fields. It then attaches click listeners to the two buttons, which forward to onNoClick and
 * onYesClick. The two button views are kept in fields so that unbind can detach their listeners
 * later. unbind may run only once after construction; a second call throws because target is
 * already null.
 */
package com.example.asp_win_7.makemeold.newphoto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.example.asp_win_7.makemeold.R;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ProductInterstitialFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and set to null by unbind; a null value is what marks the bindings as
     * cleared.
     */
    private ProductInterstitialFragment target;

    private View view2131558591;
    private View view2131558592;

    @UiThread
    public ProductInterstitialFragment_ViewBinding(final ProductInterstitialFragment target, View source) {
        this.target = target;

        View view;
        target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.txtdescription, "field 'descriptionTextView'", TextView.class);
        target.productImageScrollView = Utils.findRequiredViewAsType(source, R.id.productImageScrollView, "field 'productImageScrollView'", HorizontalScrollView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.txttitle, "field 'titleTextView'", TextView.class);
        // findRequiredView throws if source has no view with this id, and the description string
        // names the method in that error.
        view = Utils.findRequiredView(source, R.id.btnnothanks, "method 'onNoClick'");
        view2131558591 = view;
        // A DebouncingOnClickListener ignores clicks that arrive before the previous click has
        // been handled, so a fast double tap reaches onNoClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNoClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btntryitnow, "method 'onYesClick'");
        view2131558592 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onYesClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductInterstitialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This is cleared before the views are released, so any later call fails the check above.
        this.target = null;

        target.descriptionTextView = null;
        target.productImageScrollView = null;
        target.titleTextView = null;

        // Removing the listeners stops the buttons from holding the anonymous listeners, and those
        // listeners still reference the fragment.
        view2131558591.setOnClickListener(null);
        view2131558591 = null;
        view2131558592.setOnClickListener(null);
        view2131558592 = null;
    }
}
