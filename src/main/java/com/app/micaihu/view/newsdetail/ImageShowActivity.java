/*
 * Full-screen pager for a list of image URLs, with the list from the intent's "parameter1", the
 * start index from "parameter2" and an optional "title" caption. onCreate rejects a missing or
 * empty list, then bindViews wires the views and initViews sets up the pager. Each page change
 * updates currentIndex and redraws the "title / n/total" caption. The download button saves the
 * image at currentIndex into StoragePaths.imgDir once write-storage permission is held, and
 * otherwise asks for that permission. Back, whether from the key or from BackGestureLayout,
 * finishes the top activity with a fade-out.
 */
package com.app.micaihu.view.newsdetail;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.base.BaseActivity;
import com.app.micaihu.config.StoragePaths;
import com.app.micaihu.custom.view.BackGestureLayout;
import com.app.micaihu.custom.view.HackyViewPager;
import com.app.micaihu.manager.ActivityStackManager;
import com.app.micaihu.utils.HttpClientManager;
import com.app.micaihu.view.newsdetail.adapter.ImagePagerAdapter;
import com.app.utils.util.ScreenUtil;
import com.app.utils.util.ToastUtil;
import com.app.utils.util.statusbar.StatusBarUtil;

import java.util.ArrayList;

/**
 * 图片查看
 *
 */
public class ImageShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, BackGestureLayout.OnBackListener {


    private HackyViewPager viewPager;
    private ImagePagerAdapter pagerAdapter;
    private TextView descriptionView;
    ArrayList<String> imageUrls;
    private String title;
    int currentIndex;
    private Intent intent;
    private boolean isDragging;
    private TextView titleView;
    private ImageView downloadButton;

    Handler handler = new ImageShowHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both flags are assigned before super.onCreate, so they already hold these values while
        // the base onCreate runs.
        swipeEnabled=false;
        showBaseLayout = false;
        super.onCreate(savedInstanceState);
        tag = "ImageShowActivity";
        setContentView(R.layout.activity_newsimagedetail);
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg_color_8, R.color.common_bg_color_8);
        intent = getIntent();
        if (intent != null) {
            imageUrls = intent.getStringArrayListExtra("parameter1");
            currentIndex = intent.getIntExtra("parameter2", 0);
            // An absent title becomes "", so the caption never has the word "null" in it.
            title = intent.getStringExtra("title") != null ? intent.getStringExtra("title") : "";
            // An empty or absent list shows the error toast and returns before bindViews and
            // initViews, which would otherwise index into it.
            if (imageUrls == null || imageUrls.size() <= 0) {
                ToastUtil.show(getResources().getString(R.string.neterror));
                finish();
                return;
            }
        } else {
            ToastUtil.show(getResources().getString(R.string.neterror));
            finish();
            return;
        }
        // bindViews must come first, because initViews uses viewPager and descriptionView, which
        // only bindViews assigns.
        bindViews();
        initViews();

    }

    private void initViews() {
        if (viewPager != null) {
            // The adapter is built once. A later call only notifies it. The 30dp page gap is
            // converted to pixels for this screen.
            if (pagerAdapter == null) {
                pagerAdapter = new ImagePagerAdapter(imageUrls);
                pagerAdapter.setListener(this);
                viewPager.setAdapter(pagerAdapter);
                viewPager.setPageMargin(ScreenUtil.dip2px(this, 30));
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            viewPager.setCurrentItem(currentIndex);
        }
        if (descriptionView != null) {
            updateDescription(currentIndex);
        }
    }

    private void bindViews() {
        viewPager = (HackyViewPager) findViewById(R.id.hvp_imagecontainer);
        descriptionView = (TextView) findViewById(R.id.tv_desc);
        titleView = (TextView) findViewById(R.id.tv_apptitle);
        downloadButton = (ImageView) findViewById(R.id.tv_appright);
        titleView.setVisibility(View.GONE);
        downloadButton.setImageResource(R.drawable.imagedetail_download_selector);
        downloadButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    /**
     * Builds "title\nN/total" with three text sizes. For title "Cat", position 1 and 5 images, the
     * text is "Cat\n2/5". Characters 0 to 4 ("Cat\n") take size 16, characters 4 to 6 ("2/") take
     * size 18, and character 6 onward ("5") takes size 14.
     */
    private void updateDescription(int newPosition) {
        String description = title + "\n" + (newPosition + 1) + "/" + imageUrls.size();
        final String titleAndNote = title + "\n";
        final String titleAndNoteAndSlash = title + "\n" + (newPosition + 1) + "/";
        SpannableString spannableString = new SpannableString(description);
        //0-titleAndNote 小号字体
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_16), 0, titleAndNote.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //titleAndNote -titleAndNoteAndSlash 大号字体
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_18), titleAndNote.length(), titleAndNoteAndSlash.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rest of the text, which is the total count, gets the smallest style.
        spannableString.setSpan(new TextAppearanceSpan(this, R.style.style_font_size_14), titleAndNoteAndSlash.length(), description.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (descriptionView != null) {
            descriptionView.setText(spannableString, TextView.BufferType.SPANNABLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            switch (v.getId()) {
                case R.id.tv_appright:
                    // The download only starts when currentIndex is inside the list and that entry
                    // has text, so an empty URL does nothing.
                    if (imageUrls != null && currentIndex < imageUrls.size() && !TextUtils.isEmpty(imageUrls.get(currentIndex))) {
                        if (checkPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                            // The file name is the text after the last '/', with ".jpg" added, so
                            // ".../pics/abc" is saved as "abc.jpg". With no '/', lastIndexOf gives
                            // -1 and the whole string is used.
                            String name = imageUrls.get(currentIndex).substring(imageUrls.get(currentIndex).lastIndexOf("/") + 1) + ".jpg";
                            HttpClientManager.getInstance().downloadFileAlways(imageUrls.get(currentIndex), StoragePaths.imgDir, name, downloadCallback);
                        } else {
                            // Without the permission, this click only requests it.
                            // StorageGrantCallback gets this activity, and nothing is downloaded
                            // on this click.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new StorageGrantCallback(this));
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeping currentIndex in step with the pager makes the download button save the image
        // that is on screen.
        currentIndex = position;
        updateDescription(currentIndex);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                isDragging = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                isDragging = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                isDragging = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void closeOnBack() {
        // A back gesture from BackGestureLayout takes the same path as the back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The top activity is finished, then the exit uses a fade-out with no enter animation.
        ActivityStackManager.getInstance().finishTop();
        overridePendingTransition(0, R.anim.base_alpha_out);

    }

    private static final int REQUEST_CODE_PERMISSION = 1010;
    private static final int REQUEST_CODE_SAVE = 1011;

    /**
     * Created with the activity, this single SaveImageCallback receives the result of every
     * download started from onClick.
     */
    HttpClientManager.DownloadCallback downloadCallback = new SaveImageCallback(this);


}
