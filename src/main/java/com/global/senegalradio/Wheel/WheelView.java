/*
 * Shows a vertical wheel of five rows around currentItem and rebuilds all of them whenever the
 * item or the adapter data changes. onTouchEvent turns vertical drags into whole-item steps of one
 * fifth of the view's height and passes them to setCurrentItem. setCurrentItem clamps the index,
 * notifies change listeners and rebuilds the rows. Scroll listeners hear a start at a gesture's
 * first step and a finish on release; a gesture with no step reports a click on the current item
 * instead. setViewAdapter has to come before setCurrentItem or any drag, because both read the
 * adapter.
 */
package com.global.senegalradio.Wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel that shows the adapter's items around the current one, which stands in the
 * middle. A drag moves the current item by whole items; a tap clicks it.
 */
public class WheelView extends LinearLayout {

    /**
     * An odd count puts one row exactly in the middle, with VISIBLE_ITEMS / 2 = 2 rows on each
     * side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    /**
     * Index into the adapter, kept between 0 and getItemsCount() - 1 by setCurrentItem.
     */
    private int currentItem = 0;
    /**
     * Y of the last whole step rather than of the last event, so motion smaller than an item adds
     * up across events.
     */
    private float lastY;
    /**
     * Set once the current gesture has moved at least one item; on release it decides between a
     * scroll finish and a click.
     */
    private boolean scrolling;

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();

    /**
     * Any change or invalidation reported by the adapter rebuilds the rows.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            buildItems();
        }

        @Override
        public void onInvalidated() {
            buildItems();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        // Detaches from the previous adapter so its changes no longer rebuild this wheel.
        if (viewAdapter != null) {
            viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        viewAdapter = adapter;
        viewAdapter.registerDataSetObserver(dataObserver);
        buildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Clamps to the adapter's range: with 24 hours, -3 becomes 0 and 30 becomes 23. With no
        // items the upper bound is -1, and the result is 0.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // Setting the current item again is a no-op: no listener call and no rebuild.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run after currentItem is updated but before the rows are rebuilt.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            buildItems();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    // Shows the items around the current one, with empty items past either end.
    private void buildItems() {
        removeAllViews();
        // Goes from currentItem - 2 to currentItem + 2; for item 0 that is -2..2, so the top two
        // rows are empty items.
        for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(i, null, this) : viewAdapter.getEmptyItem(null, this);
            // Zero height with weight 1 gives every row an equal share of the wheel's height,
            // which the getHeight() / VISIBLE_ITEMS item height in onTouchEvent relies on.
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
        // Exactly five rows are added, so child 2 is always the current item's row.
        getChildAt(VISIBLE_ITEMS / 2).setBackgroundColor(0x4000853F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                scrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int itemHeight = getHeight() / VISIBLE_ITEMS;
                // Dragging up brings the later items to the middle.
                int steps = (int) ((lastY - event.getY()) / itemHeight);
                // The cast drops partial items in either direction. Example with 100 px items:
                // moving from y=400 to y=250 gives 150 / 100 = 1 step.
                if (steps != 0) {
                    if (!scrolling) {
                        scrolling = true;
                        for (OnWheelScrollListener listener : scrollingListeners) {
                            listener.onScrollingStarted(this);
                        }
                    }
                    // Moves the reference point by whole steps only; in that example lastY becomes
                    // 300, and the remaining 50 px count toward the next step.
                    lastY -= steps * itemHeight;
                    // The index may be clamped at either end, so currentItem can change by less
                    // than steps while lastY still moves by the full amount.
                    setCurrentItem(currentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrolling) {
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                } else {
                    // A tap, or a drag shorter than one item, counts as a click on the middle
                    // item.
                    for (OnWheelClickedListener listener : clickingListeners) {
                        listener.onItemClicked(this, currentItem);
                    }
                }
                break;
        }
        // Consuming every event keeps the move and up events of the gesture coming to this view.
        return true;
    }
}
