/*
 * Wraps whatever adapter is set in an inner MenuAdapter, which puts each item view into a MenuRow
 * along with buttons from the SwipeMenuCreator. The creator is asked once per created view holder
 * and gets both a left and a right SwipeMenu, but only the right menu's items become buttons. A
 * button click builds a SwipeMenuBridge carrying the holder's current adapter position and the
 * button's index. MenuRow scrolls its own content sideways during a drag, clamped between closed
 * and fully open. Binding a reused row scrolls it back to closed.
 */
package com.branozo.mobileshop.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * RecyclerView whose rows, when a SwipeMenuCreator is set, carry the creator's right-hand menu
 * buttons past their right edge; a left swipe on a row reveals them. A button click goes to the
 * SwipeMenuItemClickListener. Only the right-hand menu is shown.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Passed to SwipeMenuBridge as the direction of every click, since only the right-hand menu is
     * built.
     */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator mSwipeMenuCreator;
    private SwipeMenuItemClickListener mSwipeMenuItemClickListener;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Read only when a view holder is created, so rows built earlier keep the buttons they got.
     * Set it before setAdapter to give every row its menu.
     */
    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        mSwipeMenuCreator = swipeMenuCreator;
    }

    /**
     * Read at click time, so it can be set or replaced at any point; with none set, button clicks
     * do nothing.
     */
    public void setSwipeMenuItemClickListener(SwipeMenuItemClickListener swipeMenuItemClickListener) {
        mSwipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A null adapter passes through as null. Otherwise the RecyclerView holds the wrapper, so
        // getAdapter returns the MenuAdapter rather than the adapter passed in.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    /**
     * Puts each row of the given adapter into a MenuRow holding the row's menu.
     */
    private class MenuAdapter extends Adapter<ViewHolder> {

        private final Adapter mAdapter;

        MenuAdapter(Adapter adapter) {
            mAdapter = adapter;
            // Forwards the wrapped adapter's change notices to the RecyclerView, which observes
            // only the wrapper.
            mAdapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Count and view type pass straight through, so wrapper positions equal positions in
            // the wrapped adapter.
            return mAdapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The wrapped adapter creates its holder as usual. Its itemView then becomes the first
            // child of a MenuRow, and the inner holder is kept for binding.
            ViewHolder inner = mAdapter.onCreateViewHolder(parent, viewType);
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            // With no creator, both menus stay empty, the row gets no buttons, and MenuRow ignores
            // swipes because its menu width is 0.
            if (mSwipeMenuCreator != null) {
                mSwipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            }
            MenuRow row = new MenuRow(parent.getContext(), inner.itemView);
            final MenuHolder holder = new MenuHolder(row, inner);
            for (int i = 0; i < rightMenu.items.size(); i++) {
                // A final copy per iteration, so each listener keeps its own button index, e.g. 0
                // for the first button added.
                final int menuPosition = i;
                row.addMenuButton(rightMenu.items.get(i)).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSwipeMenuItemClickListener != null) {
                            // getAdapterPosition is read at click time, so the bridge reports the
                            // row's current position even after rows above it were inserted or
                            // removed.
                            mSwipeMenuItemClickListener.onItemClick(new SwipeMenuBridge(holder.itemView,
                                    RIGHT_DIRECTION, holder.getAdapterPosition(), menuPosition));
                        }
                    }
                });
            }
            return holder;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A reused row may still be scrolled open, so it is closed before the new item is
            // bound.
            holder.itemView.scrollTo(0, 0);
            // The inner holder is bound, not the wrapper, because the wrapped adapter's view
            // fields live on it.
            mAdapter.onBindViewHolder(((MenuHolder) holder).inner, position);
        }
    }

    private static class MenuHolder extends ViewHolder {

        final ViewHolder inner;

        MenuHolder(View itemView, ViewHolder inner) {
            super(itemView);
            this.inner = inner;
        }
    }

    /**
     * A row: the adapter's view at full width, then the menu buttons to its right, scrolled into
     * sight by a horizontal drag. Let go past half the menu width, the menu stays open.
     */
    private static class MenuRow extends ViewGroup {

        /**
         * Child 0; every later child is a menu button, which is why the loops below start at index
         * 1.
         */
        private final View mContent;
        private final int mTouchSlop;
        private float mDownX, mDownY;
        /**
         * Scroll offset when the finger went down, so a drag continues from wherever the menu was,
         * open or closed.
         */
        private int mDownScrollX;

        MenuRow(Context context, View content) {
            super(context);
            mContent = content;
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
            addView(content);
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        View addMenuButton(SwipeMenuItem item) {
            LinearLayout button = new LinearLayout(getContext());
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            // A zero resource id adds no background or image, and a null text adds no label.
            if (item.background != 0) {
                button.setBackgroundResource(item.background);
            }
            if (item.image != 0) {
                ImageView image = new ImageView(getContext());
                image.setImageResource(item.image);
                button.addView(image);
            }
            if (item.text != null) {
                TextView text = new TextView(getContext());
                text.setText(item.text);
                text.setTextColor(item.textColor);
                text.setGravity(Gravity.CENTER);
                button.addView(text);
            }
            // The item's width and height are used as layout params as given; a width of 0
            // measures the button at zero width.
            addView(button, new LayoutParams(item.width, item.height));
            return button;
        }

        /**
         * Sum of the buttons' measured widths, which is also the largest scroll offset; e.g. two
         * 200 px buttons give 400.
         */
        private int menuWidth() {
            int width = 0;
            for (int i = 1; i < getChildCount(); i++) {
                width += getChildAt(i).getMeasuredWidth();
            }
            return width;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The content is measured at exactly the row width, so the buttons lie fully outside
            // the visible area when scrollX is 0.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = mContent.getLayoutParams();
            mContent.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
            // Row height comes from the content alone. Buttons are fitted to it, so MATCH_PARENT
            // becomes the content height and a fixed px height is kept.
            int height = mContent.getMeasuredHeight();
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                LayoutParams blp = button.getLayoutParams();
                // A fixed px width is used as given; MATCH_PARENT or WRAP_CONTENT widths are
                // limited to the row width.
                button.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), 0, blp.width),
                        getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY), 0, blp.height));
            }
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            // Buttons follow the content end to end from x = width; e.g. with width 1080, two 200
            // px buttons span 1080 to 1280 and 1280 to 1480.
            mContent.layout(0, 0, width, mContent.getMeasuredHeight());
            int left = width;
            for (int i = 1; i < getChildCount(); i++) {
                View button = getChildAt(i);
                button.layout(left, 0, left + button.getMeasuredWidth(), button.getMeasuredHeight());
                left += button.getMeasuredWidth();
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A down event only records the start and is never intercepted, so taps still
                    // reach the content and buttons.
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mDownScrollX = getScrollX();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - mDownX;
                    // A move is taken over only if the row has buttons, the drag passes the slop,
                    // and it is more horizontal than vertical; e.g. dx -30, dy 10 with slop 16
                    // qualifies.
                    if (menuWidth() > 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(ev.getY() - mDownY)) {
                        // Keeps the RecyclerView from claiming the gesture for vertical scrolling
                        // while the row is being dragged.
                        getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            int menuWidth = menuWidth();
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = ev.getX();
                    mDownY = ev.getY();
                    mDownScrollX = getScrollX();
                    return menuWidth > 0;
                case MotionEvent.ACTION_MOVE:
                    // The offset follows the finger from the start offset, so a left drag
                    // (negative dx) opens the menu; e.g. start 0 and dx -150 give 150, clamped to
                    // 0..menuWidth.
                    int x = (int) (mDownScrollX - (ev.getX() - mDownX));
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // On release the row snaps fully open if past half the menu width, else
                    // closed; with a 400 px menu, offset 250 opens and 150 closes.
                    scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
                    return true;
                default:
                    return true;
            }
        }
    }

}
