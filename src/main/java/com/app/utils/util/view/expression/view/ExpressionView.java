/*
 * Emoji panel: a ViewPager of icon grids above a row of page dots. setup splits every group's
 * icons into pages of columns times ROWS, builds the adapter and dots, and stores the input field,
 * bottom bar and activity used later by switchInputMode and insert. A tap on a grid cell calls
 * insert with that entry's code, which puts the code, already turned into an icon span, at the
 * cursor. groups holds only the registered emoji map by default; a subclass must change it before
 * setup, since pages are only built there.
 */
package com.app.utils.util.view.expression.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.utils.util.UtilsConfig;
import com.app.utils.util.view.expression.bean.ExpressionGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表情面板: 表情一页页排成网格, 下面一排圆点指示当前页; 点一个表情, 它的代码插入到绑定的输入框光标处。
 * 默认只有一组, 即 UtilsConfig.addEmojiIcons 登记的表情; 子类可以换掉 groups。
 */
public class ExpressionView extends LinearLayout implements ViewPager.OnPageChangeListener {

    /**
     * Row count of every page; page capacity is columns times this.
     */
    static final int ROWS = 3;

    /**
     * Each group's icons become one or more pages; its texts are not read here.
     */
    protected List<ExpressionGroup> groups;
    private final ViewPager pager;
    private final LinearLayout dots;
    private EditText editText;
    private View bottomBar;
    private Activity activity;

    public ExpressionView(Context context) {
        this(context, null);
    }

    public ExpressionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        groups = new ArrayList<>();
        groups.add(new ExpressionGroup(UtilsConfig.getInstance().getEmojiIcons(), new HashMap<String, String>()));
        pager = new ViewPager(context);
        pager.addOnPageChangeListener(this);
        // The pager is 150 dp tall and the dot row below it 20 dp.
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, dp(150)));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        addView(dots, new LayoutParams(LayoutParams.MATCH_PARENT, dp(20)));
    }

    private int dp(float value) {
        // The converted pixel value is truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * editText: 表情插入的输入框; bottomBar: 面板打开时一起显示的底栏;
     * columns: 每行几个表情; dotRes: 页码圆点的图片。
     */
    public void setup(EditText editText, View bottomBar, int columns, int dotRes, Activity activity) {
        this.editText = editText;
        this.bottomBar = bottomBar;
        this.activity = activity;
        List<List<Map.Entry<String, Integer>>> pages = new ArrayList<>();
        // Columns below 1 count as 1. Example: 7 columns give 21 per page, so 50 icons make pages
        // of 21, 21 and 8.
        int perPage = Math.max(1, columns) * ROWS;
        for (ExpressionGroup group : groups) {
            // page restarts as null for every group, so a group never shares a page with the one
            // before it.
            List<Map.Entry<String, Integer>> page = null;
            for (Map.Entry<String, Integer> entry : group.getIcons().entrySet()) {
                if (page == null || page.size() == perPage) {
                    page = new ArrayList<>();
                    pages.add(page);
                }
                page.add(entry);
            }
        }
        pager.setAdapter(new ExpressionPagerAdapter(pages, Math.max(1, columns)));
        dots.removeAllViews();
        // Dots are only added for more than one page; with a single page the row stays empty.
        for (int i = 0; pages.size() > 1 && i < pages.size(); i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(dotRes);
            dot.setPadding(dp(3), 0, dp(3), 0);
            dots.addView(dot);
        }
        // Dims every dot but the first, matching the pager's first page.
        onPageSelected(0);
    }

    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    /** 面板开着就收起并弹出键盘, 否则收起键盘打开面板 */
    public void switchInputMode() {
        // Without an activity no input method manager is fetched and only the panel's visibility
        // changes.
        InputMethodManager imm = activity == null ? null
                : (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closing the panel gives focus back to the field and shows the keyboard; bottomBar keeps
        // its current visibility.
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
            if (editText != null) {
                editText.requestFocus();
                if (imm != null) {
                    imm.showSoftInput(editText, 0);
                }
            }
        } else {
            if (imm != null && editText != null) {
                // Opening hides the keyboard first, then shows the panel and the bottom bar.
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
            setVisibility(VISIBLE);
            if (bottomBar != null) {
                bottomBar.setVisibility(VISIBLE);
            }
        }
    }

    void insert(String code) {
        if (editText == null || code == null) {
            return;
        }
        Editable text = editText.getText();
        // getSelectionStart is -1 when the field has no selection, which is clamped to 0; a
        // selected range is not replaced, the code goes in front of it.
        int start = Math.max(0, editText.getSelectionStart());
        // Converted with the field's own text size, so the icon matches the typed text.
        text.insert(start, BiaoQinTextView.replaceExpressions(getContext(), code, editText.getTextSize()));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            // The current page's dot is drawn at full alpha, all others at 0.3.
            dots.getChildAt(i).setAlpha(i == position ? 1f : 0.3f);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Builds one GridView per page when the pager asks for it and removes it when dropped; the
     * view itself is the page key, which isViewFromObject compares.
     */
    private class ExpressionPagerAdapter extends PagerAdapter {
        final List<List<Map.Entry<String, Integer>>> pages;
        final int columns;

        ExpressionPagerAdapter(List<List<Map.Entry<String, Integer>>> pages, int columns) {
            this.pages = pages;
            this.columns = columns;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final List<Map.Entry<String, Integer>> page = pages.get(position);
            GridView grid = new GridView(getContext());
            grid.setNumColumns(columns);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new BaseAdapter() {
                @Override
                public int getCount() {
                    return page.size();
                }

                @Override
                public Object getItem(int i) {
                    return page.get(i);
                }

                @Override
                public long getItemId(int i) {
                    return i;
                }

                @Override
                public View getView(int i, View convertView, ViewGroup parent) {
                    // Reuses a recycled ImageView when one is given; each cell is 45 dp high with
                    // 8 dp padding around the icon.
                    ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
                    icon.setLayoutParams(new AdapterView.LayoutParams(AdapterView.LayoutParams.MATCH_PARENT, dp(45)));
                    icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    icon.setPadding(dp(8), dp(8), dp(8), dp(8));
                    icon.setImageResource(page.get(i).getValue());
                    return icon;
                }
            });
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    // i indexes this page's own list, so the inserted code is that of the tapped
                    // cell.
                    insert(page.get(i).getKey());
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
