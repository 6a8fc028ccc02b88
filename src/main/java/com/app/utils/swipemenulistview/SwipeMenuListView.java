/*
 * ListView whose rows are wrapped in SwipeMenuLayout by MenuAdapter, so each row can slide left to
 * uncover a menu. Touch handling runs through three steps. onDown does the hit test and closes an
 * open menu. checkSwipe decides that a drag is a horizontal swipe. onTouchEvent moves the row and,
 * on release, settles it open or closed. openedItem holds the one open row; no new swipe starts
 * while it is set, and a touch elsewhere only closes it.
 */
package com.app.utils.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

/**
 * 行可以左滑露出菜单的 ListView。滑过菜单宽度的一半松手即打开, 否则收起;
 * 同一时间只开一行, 点列表别处先收起打开的那行。
 */
public class SwipeMenuListView extends ListView {

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;
    private OnMenuStateListener onMenuStateListener;
    private boolean swipeEnabled = true;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private boolean blockTouch;
    private SwipeMenuLayout touchedItem;
    private SwipeMenuLayout openedItem;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        menuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    public void setOnMenuStateListener(OnMenuStateListener listener) {
        onMenuStateListener = listener;
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    /** 最近一次按下的行, 按在行外为 null */
    public View getTouchedItem() {
        return touchedItem;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Every adapter is wrapped so rows come back as SwipeMenuLayout; null is passed through
        // unwrapped.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            onDown(ev);
            if (blockTouch) {
                // A down that closed an open menu is taken over here, so the rest of that gesture
                // reaches no row.
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && checkSwipe(ev)) {
            // Once a move is judged a swipe, the list takes the gesture away from the row's
            // children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && touchedItem == null) {
            // Repeats the hit test when no row was recorded for this down.
            onDown(ev);
        }
        if (blockTouch) {
            // blockTouch lasts until the finger lifts, so moves after a closing tap neither scroll
            // nor click.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                blockTouch = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && (swiping || checkSwipe(ev))) {
            // The offset is the leftward distance from the down point; a drag to the right of it
            // clamps to 0 in setOffset.
            touchedItem.setOffset(Math.round(downX - ev.getX()));
            return true;
        }
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swiping) {
            swiping = false;
            SwipeMenuLayout item = touchedItem;
            // A release past half the menu width opens it fully; with menuWidth 300, a 200 px drag
            // opens it and a 120 px drag springs back. A cancel always closes.
            if (action == MotionEvent.ACTION_UP && downX - ev.getX() > item.getMenuWidth() / 2f) {
                item.setOffset(item.getMenuWidth());
                openedItem = item;
                if (onMenuStateListener != null) {
                    onMenuStateListener.onMenuOpen(item.position);
                }
            } else {
                item.setOffset(0);
                if (onMenuStateListener != null) {
                    // A swipe that settles closed reports onSwipeEnabled(false) without
                    // onMenuClose, because the menu never opened.
                    onMenuStateListener.onSwipeEnabled(false);
                }
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onDown(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        blockTouch = false;
        // pointToPosition gives -1 outside any row; the index then falls outside the children,
        // getChildAt returns null and touchedItem becomes null.
        View child = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
        touchedItem = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (openedItem != null) {
            // A down on the uncovered strip of the open row, its right-most menuWidth pixels, is
            // let through so the buttons there can be clicked.
            boolean onOpenMenu = touchedItem == openedItem && downX >= openedItem.getWidth() - openedItem.getMenuWidth();
            if (!onOpenMenu) {
                // Any other down closes the menu and blocks the gesture, so the tap that closes a
                // menu does not also click a row.
                closeMenu();
                blockTouch = true;
            }
        }
    }

    private boolean checkSwipe(MotionEvent ev) {
        // No swipe starts when swiping is off, the down hit no row, the row has no menu, or a menu
        // is already open; a swipe already under way stays on.
        if (swiping || !swipeEnabled || touchedItem == null || touchedItem.getMenuWidth() == 0 || openedItem != null) {
            return swiping;
        }
        float dx = downX - ev.getX();
        // Only a leftward drag past the touch slop that is wider than it is tall starts a swipe;
        // e.g. 20 px left and 5 px down qualifies when the slop is under 20.
        if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
            swiping = true;
            // Keeps parent views from intercepting the rest of this gesture.
            getParent().requestDisallowInterceptTouchEvent(true);
            if (onMenuStateListener != null) {
                onMenuStateListener.onSwipeEnabled(true);
            }
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            // A copied event turned into a cancel ends the ListView's own handling of the gesture
            // (press state, click, list scrolling) before the row starts moving.
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        return swiping;
    }

    private void closeMenu() {
        SwipeMenuLayout item = openedItem;
        // Cleared before the callbacks run, so they see no open row.
        openedItem = null;
        item.setOffset(0);
        if (onMenuStateListener != null) {
            onMenuStateListener.onMenuClose(item.position);
            onMenuStateListener.onSwipeEnabled(false);
        }
    }

    void onMenuItemClick(SwipeMenuLayout item, int index) {
        if (onMenuItemClickListener != null) {
            // The listener gets the row's current position, which MenuAdapter sets on each bind.
            onMenuItemClickListener.onMenuItemClick(item.position, item.menu, index);
        }
        if (openedItem != null) {
            closeMenu();
        }
    }

    /** 给每一行套上 SwipeMenuLayout */
    private class MenuAdapter implements WrapperListAdapter {
        final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout layout;
            if (convertView instanceof SwipeMenuLayout) {
                layout = (SwipeMenuLayout) convertView;
                // A recycled row other than the open one is reset to closed, so an old offset does
                // not reappear on another item.
                if (layout != openedItem) {
                    layout.setOffset(0);
                } else if (layout.position != position) {
                    // If the open row is rebound to a different position, the menu is closed
                    // rather than shown open over new data.
                    closeMenu();
                }
                // The wrapped adapter gets the inner content view to reuse, never the
                // SwipeMenuLayout itself.
                layout.setContentView(adapter.getView(position, layout.getContentView(), parent));
            } else {
                SwipeMenu menu = new SwipeMenu();
                if (menuCreator != null) {
                    // menuCreator runs only for newly created layouts: a recycled row keeps the
                    // menu it was built with, and the creator gets no position to vary menus by.
                    menuCreator.create(menu);
                }
                layout = new SwipeMenuLayout(getContext(), SwipeMenuListView.this, menu);
                layout.setContentView(adapter.getView(position, null, parent));
            }
            // The position is refreshed on every bind, because menu callbacks read it.
            layout.position = position;
            return layout;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * This and the remaining methods delegate to the wrapped adapter, so view types, ids,
         * enabled state and observers are all the wrapped adapter's.
         */
        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }

    /** 菜单按钮的点击: 行号, 菜单, 按钮序号 */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /** 菜单打开, 收起; 行开始被滑动(true)或滑动结束收起(false) */
    public interface OnMenuStateListener {
        void onMenuOpen(int position);

        void onMenuClose(int position);

        void onSwipeEnabled(boolean enable);
    }
}
