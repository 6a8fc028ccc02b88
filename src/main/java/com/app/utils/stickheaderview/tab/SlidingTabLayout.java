/*
 * Horizontal tab strip bound to a ViewPager: one TextView per page title sits in an inner
 * LinearLayout, the selected tab is colored, and onDraw paints an indicator line under it. The
 * strip listens to the pager. onPageScrolled slides the indicator between two tabs as the page
 * moves. onPageSelected, tab clicks and the pager settling to idle all go through setCurrentTab,
 * which recolors the tabs and centers the selected one. Pager events are then forwarded to a
 * listener set with setOnPageChangeListener.
 */
package com.app.utils.stickheaderview.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;

/**
 * ViewPager 的标签栏: 每页一个标签(页标题), 选中的标签着色并在下面画一条指示线,
 * 点标签切到那一页, 翻页时选中的标签跟着走并滚进可见范围。
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private View.OnClickListener onTabClickListener;
    private int currentTab;
    private int scrollOffset;
    private float pageOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to at least the view's width, and the zero-width,
        // weight-1 tabs then share that width equally when they fit.
        setFillViewport(true);
        // ViewGroups skip onDraw by default; this call lets the indicator be drawn.
        setWillNotDraw(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        indicatorPaint.setColor(getResources().getColor(R.color.slidingtab_selected_color));
    }

    public void setViewPager(ViewPager viewPager) {
        setViewPager(viewPager, null);
    }

    /** tabClickListener 在标签被点击时另外收到一次点击 */
    public void setViewPager(ViewPager viewPager, View.OnClickListener tabClickListener) {
        if (this.viewPager != null) {
            // Detaching from the previous pager keeps its page events from moving this strip after
            // a rebind.
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        this.onTabClickListener = tabClickListener;
        viewPager.addOnPageChangeListener(this);
        // Selection is read from the pager before the tabs are built, so the right tab is styled
        // at once.
        currentTab = viewPager.getCurrentItem();
        populateTabs();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    /** 只改标签栏的选中, 不翻页 */
    public void setCurrentTab(int position) {
        currentTab = position;
        // Resetting the fraction puts the indicator fully under the chosen tab instead of partway
        // toward the next one.
        pageOffset = 0;
        updateTabStyles();
        scrollToTab(position);
        invalidate();
    }

    private void populateTabs() {
        // The strip is rebuilt from scratch on each setViewPager call; with no adapter it stays
        // empty.
        tabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // The tag holds the page index that onClick reads back.
            tab.setTag(i);
            tab.setOnClickListener(this);
            tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        int selected = getResources().getColor(R.color.slidingtab_selected_color);
        int normal = getResources().getColor(R.color.slidingtab_normal_color);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            tab.setSelected(i == currentTab);
            tab.setTextColor(i == currentTab ? selected : normal);
        }
    }

    private void scrollToTab(int position) {
        View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Centers the tab in the visible width; e.g. a tab at left 500 and 100 wide in a
            // 400-wide view gives 500 - 150 = 350. A negative result for tabs near the start is
            // clamped to 0.
            scrollOffset = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
            smoothScrollTo(Math.max(0, scrollOffset), 0);
        }
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        if (viewPager != null) {
            // Turning the pager also fires onPageSelected when the page changes; setCurrentTab
            // below runs regardless, so clicking the already selected tab still resyncs the strip.
            viewPager.setCurrentItem(position);
        }
        setCurrentTab(position);
        if (onTabClickListener != null) {
            onTabClickListener.onClick(v);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = tabStrip.getChildAt(currentTab);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(currentTab + 1);
        if (next != null && pageOffset > 0) {
            // The indicator moves linearly toward the next tab by the page fraction: with the
            // current tab spanning 200-400, the next 400-600 and offset 0.25, it spans 250-450
            // before the padding inset.
            left += (next.getLeft() - left) * pageOffset;
            right += (next.getRight() - right) * pageOffset;
        }
        // Inset by tabPadding on both sides to match the text area, and drawn in the bottom
        // indicatorHeight pixels.
        canvas.drawRect(left + tabPadding, getHeight() - indicatorHeight, right - tabPadding, getHeight(), indicatorPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only reports for the selected page or the page to its left are followed. Dragging back
        // toward the left tab reports position currentTab - 1 with a falling offset, so currentTab
        // moves there and the interpolation in onDraw starts from that left tab.
        if (position == currentTab || position == currentTab - 1) {
            currentTab = position;
            pageOffset = positionOffset;
            invalidate();
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        setCurrentTab(position);
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
            // When the pager settles, the strip is resynced to the real page, clearing any
            // fraction left by onPageScrolled.
            setCurrentTab(viewPager.getCurrentItem());
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
