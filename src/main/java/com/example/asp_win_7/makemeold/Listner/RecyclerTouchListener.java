/*
 * Turns raw touches on a RecyclerView into item clicks and long clicks: a GestureDetector
 * classifies each event, and the child under the touch point goes with its adapter position to the
 * ClickListener. Touches are only observed, never taken from the list, so scrolling and the item
 * views still get them.
 */
package com.example.asp_win_7.makemeold.Listner;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap or a long press on a child of the RecyclerView, with the child and its adapter
 * position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private ClickListener clickListener;

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes the detector's onTouchEvent report the finished tap, which
                // onInterceptTouchEvent turns into onClick.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // The long press looks up its own child from the event position, because the
                // detector fires it from its timer, outside onInterceptTouchEvent.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && clickListener != null) {
                    clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        boolean tapped = gestureDetector.onTouchEvent(e);
        View child = rv.findChildViewUnder(e.getX(), e.getY());
        // A tap on empty space between the items reports nothing.
        if (tapped && child != null && clickListener != null) {
            clickListener.onClick(child, rv.getChildAdapterPosition(child));
        }
        // Returning false leaves every event to the list, so it scrolls as usual.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }
}
