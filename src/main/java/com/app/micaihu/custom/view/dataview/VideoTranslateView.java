/*
 * Shows one category of up to four videos in two rows of two, beneath a header that holds the
 * category name, a "more" link and a refresh button. bindTranslate stores the category id and
 * name, sets the header's visibility, and fills the slots according to the list size, tagging each
 * slot layout with its VideoEntity. onClick reads those tags to open a video's detail screen,
 * opens the category list for "more", and for refresh calls requestRandomVideos. That request's
 * VideoRandomCallback builds a new VideoTranslate from cateId and cateName and calls bindTranslate
 * again. Both constructors run initViews right after inflating, so the cached views exist before
 * any bind or click.
 */
package com.app.micaihu.custom.view.dataview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.micaihu.R;
import com.app.micaihu.app.AppApplication;
import com.app.micaihu.bean.news.VideoEntity;
import com.app.micaihu.bean.news.VideoTranslate;
import com.app.micaihu.custom.view.CustomImageView;
import com.app.micaihu.utils.RequestSigner;
import com.app.micaihu.view.newsdetail.VideoDetailActivity;
import com.app.micaihu.view.newsdetail.VideoShowActivity;
import com.app.utils.util.image.ImageLoader;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

public class VideoTranslateView extends LinearLayout implements View.OnClickListener {


    /**
     * The four slot layouts are clickable, and each carries the VideoEntity shown in it as its
     * tag; onClick reads that tag to find the article id.
     */
    View firstLayout;
    View secondLayout;
    View threeLayout;
    View fourLayout;
    /**
     * firstContainer is the top row and holds slots one and two; secondContainer is the bottom row
     * and holds slots three and four. bindTranslate shows or hides them as pairs on that basis.
     */
    View firstContainer;
    View secondContainer;
    /*第一个数据模块*/
    TextView firstTitle;
    /**
     * As bindTranslate fills them, each Channel view shows the click count and each Issue view
     * shows the comment count.
     */
    TextView firstChannel;
    TextView firstIssue;
    /**
     * A time view is hidden whenever its entry's play time is empty, and shown with the text
     * otherwise.
     */
    private TextView firstTime;
    CustomImageView firstImage;
    /*第二个数据模块*/
    TextView secondTitle;
    TextView secondChannel;
    TextView secondIssue;
    private TextView secondTime;
    CustomImageView secondImage;
    /*第三个数据模块*/
    TextView threeTitle;
    TextView threeChannel;
    TextView threeIssue;
    private TextView threeTime;
    CustomImageView threeImage;
    /*第四个数据模块*/
    TextView fourTitle;
    TextView fourChannel;
    TextView fourIssue;
    private TextView fourTime;
    CustomImageView fourImage;
    /**
     * **视频内部标题
     */
    private TextView translateTitle;
    /**
     * The header row and the refresh button are hidden and shown together, based only on whether
     * the category name is empty.
     */
    private View translateTop;
    /**
     * 获取另一组视频的按钮
     */
    private View refreshButton;
    /**
     * Set by bindTranslate, and read by onClick, requestRandomVideos and VideoRandomCallback. The
     * package-private access is what lets the callback read them.
     */
    String cateId;
    String cateName;

    public VideoTranslateView(Context context) {
        super(context);
        inflate(context, R.layout.view_video_translate, this);
        // initViews has to run after inflate because it looks up the inflated children. In the
        // reverse order every lookup would return null.
        initViews();

    }

    public VideoTranslateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_video_translate, this);
        initViews();

    }


    /**
     * Caches the child views by id and registers this view as the click listener for the four
     * slots, the "more" link and the refresh button. If any of these ids is missing from the
     * layout, the setOnClickListener calls throw a NullPointerException.
     */
    private void initViews() {
        translateTop=findViewById(R.id.translate_top);
        refreshButton=findViewById(R.id.translate_huan);

        translateTitle = (TextView) findViewById(R.id.translate_title);
        // The "more" view is not cached; it only needs the listener, and onClick tells it apart by
        // its id.
        findViewById(R.id.translate_more).setOnClickListener(this);
        refreshButton.setOnClickListener(this);


        // These four listeners share one onClick case, which handles all four slots through their
        // tags instead of through separate handlers.
        firstLayout = findViewById(R.id.first_layout);
        secondLayout = findViewById(R.id.second_layout);
        threeLayout = findViewById(R.id.three_layout);
        fourLayout = findViewById(R.id.four_layout);
        firstLayout.setOnClickListener(this);
        secondLayout.setOnClickListener(this);
        threeLayout.setOnClickListener(this);
        fourLayout.setOnClickListener(this);

        firstContainer = findViewById(R.id.translate_first);
        secondContainer = findViewById(R.id.translate_two);
        /**
         * **//*第一个数据模块**
         */
        firstTitle = (TextView) findViewById(R.id.first_title);
        firstChannel = (TextView) findViewById(R.id.first_channel);
        firstIssue = (TextView) findViewById(R.id.fist_qishu);
        firstTime = (TextView) findViewById(R.id.fist_time);
        firstImage = (CustomImageView) findViewById(R.id.first_image);
        /**
         * **//*第二个数据模块**
         */
        secondTitle = (TextView) findViewById(R.id.second_title);
        secondChannel = (TextView) findViewById(R.id.second_channel);
        secondIssue = (TextView) findViewById(R.id.second_qishu);
        secondTime = (TextView) findViewById(R.id.second_time);
        secondImage = (CustomImageView) findViewById(R.id.second_image);
        /**
         * **//*第三个数据模块**
         */
        threeTitle = (TextView) findViewById(R.id.three_title);
        threeChannel = (TextView) findViewById(R.id.three_channel);
        threeIssue = (TextView) findViewById(R.id.three_qishu);
        threeTime = (TextView) findViewById(R.id.three_time);
        threeImage = (CustomImageView) findViewById(R.id.three_image);
        /**
         * **//*第四个数据模块**
         */
        fourTitle = (TextView) findViewById(R.id.four_title);
        fourChannel = (TextView) findViewById(R.id.four_channel);
        fourIssue = (TextView) findViewById(R.id.four_qishu);
        fourTime = (TextView) findViewById(R.id.four_time);
        fourImage = (CustomImageView) findViewById(R.id.four_image);
    }

    /**
     * 数据返回一次的时候判断顶部展示的样式
     *
     * @param translate
     */
    public void bindTranslate(VideoTranslate translate) {

        // A null translate hides the whole view; a later non-null bind shows it again.
        if (translate == null) {
            // Returning right after hiding leaves the stored cateId and cateName from the previous
            // bind in place, so "more" and refresh still use that category.
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            // These are stored before the list is checked, so "more" and refresh use this category
            // even when the list turns out to be empty.
            cateId = translate.getCateId();
            cateName = translate.getCateName();
            // A null or empty name hides the header and the refresh button, since there is no
            // title to show. A non-empty name shows both again only when the header is GONE, which
            // keeps the two in step.
            if(TextUtils.isEmpty(translate.getCateName())){
                translateTop.setVisibility(View.GONE);
                refreshButton.setVisibility(View.GONE);
            }else{
                translateTitle.setText(translate.getCateName());
                if(translateTop.getVisibility()==View.GONE){
                    translateTop.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                }

            }

            // Every size is handled: zero hides both rows, one and two use only the top row, and
            // three or more use both rows. With no videos at all the header can still show the
            // category title on its own.
            if (translate.getVideoList() == null || translate.getVideoList().size() == 0) {
                firstContainer.setVisibility(GONE);
                secondContainer.setVisibility(GONE);

            } else {
                /*根据返回数据展示对应模板*/
                if (translate.getVideoList().size() >= 4) {
                    /**
                     * 第一个显示的数据
                     * **/
                    VideoEntity entity = translate.getVideoList().get(0);
                    // With four or more videos only indexes 0 to 3 are shown; for a list of six,
                    // the last two are never read. A null entry makes its slot INVISIBLE, which
                    // keeps its space so the rest of the row does not shift.
                    if (entity != null) {
                        // Either non-null entry of the top row shows firstContainer. If both
                        // entries are null, the container keeps whatever visibility it had before.
                        if (firstContainer.getVisibility() != View.VISIBLE) {
                            firstContainer.setVisibility(VISIBLE);
                        }
                        // Only the first thumbnail is used. With a null or empty thumbnail array
                        // the image view is left untouched.
                        if(entity.getArticleThumb()!=null&&  entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(firstImage, entity.getArticleThumb()[0]);
                        }
                        firstTitle.setText(entity.getArticleTitle());
                        firstChannel.setText(entity.getClickNum());
                        firstIssue.setText(entity.getCommentNum());
                        // Both cases set the visibility explicitly, so a view bound again never
                        // keeps an old duration from an earlier entry.
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            firstTime.setVisibility(GONE);
                        } else {
                            firstTime.setVisibility(VISIBLE);
                            firstTime.setText(entity.getPlayTime());
                        }
                        // The slot may have been left INVISIBLE by an earlier bind that had a null
                        // entry or fewer videos, so it is shown again here.
                        if (firstLayout.getVisibility() != View.VISIBLE) {
                            firstLayout.setVisibility(View.VISIBLE);
                        }
                        // onClick reads this tag to get the article id for this slot.
                        firstLayout.setTag(entity);
                    } else {
                        // The old tag stays on the slot, but an INVISIBLE view receives no touch
                        // events, so it cannot be clicked.
                        firstLayout.setVisibility(View.INVISIBLE);
                    }
                    /***第二个数据**/
                    VideoEntity entitySecond = translate.getVideoList().get(1);
                    if (entitySecond != null) {
                        if (firstContainer.getVisibility() != View.VISIBLE) {
                            firstContainer.setVisibility(VISIBLE);
                        }
                        if(entitySecond.getArticleThumb()!=null&& entitySecond.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(secondImage, entitySecond.getArticleThumb()[0]);
                        }

                        secondTitle.setText(entitySecond.getArticleTitle());
                        secondChannel.setText(entitySecond.getClickNum());
                        secondIssue.setText(entitySecond.getCommentNum());
                        if (TextUtils.isEmpty(entitySecond.getPlayTime())) {
                            secondTime.setVisibility(GONE);
                        } else {
                            secondTime.setVisibility(VISIBLE);
                            secondTime.setText(entitySecond.getPlayTime());
                        }
                        if (secondLayout.getVisibility() != View.VISIBLE) {
                            secondLayout.setVisibility(View.VISIBLE);
                        }
                        secondLayout.setTag(entitySecond);
                    } else {
                        secondLayout.setVisibility(View.INVISIBLE);

                    }
                    /**第三个数据*/
                    entity = translate.getVideoList().get(2);
                    TextView threeTitle = (TextView) this.findViewById(R.id.three_title);
                    if (entity != null) {
                        // The bottom row is shown when either of the third or fourth entries is
                        // non-null, in the same way the top row is shown for the first two.
                        if (secondContainer.getVisibility() != View.VISIBLE) {
                            secondContainer.setVisibility(VISIBLE);
                        }
                        if( entity.getArticleThumb()!=null&& entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(threeImage, entity.getArticleThumb()[0]);
                        }

                        threeTitle.setText(entity.getArticleTitle());
                        threeChannel.setText(entity.getClickNum());
                        threeIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            threeTime.setVisibility(GONE);
                        } else {
                            threeTime.setVisibility(VISIBLE);
                            threeTime.setText(entity.getPlayTime());
                        }
                        if (threeLayout.getVisibility() != View.VISIBLE) {
                            threeLayout.setVisibility(View.VISIBLE);
                        }
                        threeLayout.setTag(entity);
                    } else {
                        threeLayout.setVisibility(View.INVISIBLE);
                    }
                    /**第四个数据*/
                    entity = translate.getVideoList().get(3);
                    if (entity != null) {
                        if (secondContainer.getVisibility() != View.VISIBLE) {
                            secondContainer.setVisibility(VISIBLE);
                        }
                        if (entity.getArticleThumb()!=null&&entity.getArticleThumb().length>=1) {
                            ImageLoader.getInstance().displayImage(fourImage, entity.getArticleThumb()[0]);
                        }

                        fourTitle.setText(entity.getArticleTitle());
                        fourChannel.setText(entity.getClickNum());
                        TextView fourIssue = (TextView) this.findViewById(R.id.four_qishu);
                        fourIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            fourTime.setVisibility(GONE);
                        } else {
                            fourTime.setVisibility(VISIBLE);
                            fourTime.setText(entity.getPlayTime());
                        }
                        if (fourLayout.getVisibility() != View.VISIBLE) {
                            fourLayout.setVisibility(View.VISIBLE);
                        }
                        fourLayout.setTag(entity);
                    } else {
                        fourLayout.setVisibility(View.INVISIBLE);
                    }

                } else if (translate.getVideoList().size() == 3) {
                    // With exactly three videos both rows are used. Slot four is made INVISIBLE so
                    // that slot three keeps its place in the bottom row.
                    VideoEntity entity = translate.getVideoList().get(0);
                     /***第一个数据**/
                    if (entity != null) {
                        if (firstContainer.getVisibility() != View.VISIBLE) {
                            firstContainer.setVisibility(VISIBLE);
                        }

                        if(entity.getArticleThumb()!=null&& entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(firstImage, entity.getArticleThumb()[0]);
                        }
                        firstTitle.setText(entity.getArticleTitle());
                        firstChannel.setText(entity.getClickNum());
                        firstIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            firstTime.setVisibility(GONE);
                        } else {
                            firstTime.setVisibility(VISIBLE);
                            firstTime.setText(entity.getPlayTime());
                        }
                        if (firstLayout.getVisibility() != View.VISIBLE) {
                            firstLayout.setVisibility(View.VISIBLE);
                        }
                        firstLayout.setTag(entity);
                    } else {
                        firstLayout.setVisibility(View.INVISIBLE);
                    }
                    /***第二个数据**/
                    VideoEntity entityOne = translate.getVideoList().get(1);
                    // The second entry also shows firstContainer, so a null first entry with a
                    // non-null second one still displays the top row.
                    if (entityOne != null) {
                        if (firstContainer.getVisibility() != View.VISIBLE) {
                            firstContainer.setVisibility(VISIBLE);
                        }
                        if( entityOne.getArticleThumb()!=null&& entityOne.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(secondImage, entityOne.getArticleThumb()[0]);
                        }

                        secondTitle.setText(entityOne.getArticleTitle());
                        secondChannel.setText(entityOne.getClickNum());
                        secondIssue.setText(entityOne.getCommentNum());
                        if (TextUtils.isEmpty(entityOne.getPlayTime())) {
                            secondTime.setVisibility(GONE);
                        } else {
                            secondTime.setVisibility(VISIBLE);
                            secondTime.setText(entityOne.getPlayTime());
                        }
                        if (secondLayout.getVisibility() != View.VISIBLE) {
                            secondLayout.setVisibility(View.VISIBLE);
                        }
                        secondLayout.setTag(entityOne);
                    } else {
                        secondLayout.setVisibility(View.INVISIBLE);

                    }
                    entity = translate.getVideoList().get(2);
                    // Index 2 is safe to read here because this branch runs only when the size is
                    // exactly three.
                    if (entity != null) {
                        if (secondContainer.getVisibility() != View.VISIBLE) {
                            secondContainer.setVisibility(VISIBLE);
                        }
                        // Slot four is hidden before slot three is filled; its old tag and
                        // contents remain but cannot be seen or clicked.
                        fourLayout.setVisibility(View.INVISIBLE);
                        if( entity.getArticleThumb()!=null&& entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(threeImage, entity.getArticleThumb()[0]);
                        }

                        threeTitle.setText(entity.getArticleTitle());
                        threeChannel.setText(entity.getClickNum());
                        threeIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            threeTime.setVisibility(GONE);
                        } else {
                            threeTime.setVisibility(VISIBLE);
                            threeTime.setText(entity.getPlayTime());
                        }
                        if (threeLayout.getVisibility() != View.VISIBLE) {
                            threeLayout.setVisibility(View.VISIBLE);
                        }
                        threeLayout.setTag(entity);
                    } else {
                        // When the third entry is null both bottom slots are hidden, but
                        // secondContainer keeps whatever visibility it had before.
                        threeLayout.setVisibility(View.INVISIBLE);
                        fourLayout.setVisibility(View.INVISIBLE);
                    }
                } else if (translate.getVideoList().size() == 1) {

                    // With one video the bottom row goes GONE and slot two is made INVISIBLE, so
                    // slot one keeps its place in the top row.
                    VideoEntity entity = translate.getVideoList().get(0);
                    // The check only skips a call that would change nothing; the row ends up GONE
                    // either way.
                    if (secondContainer.getVisibility() == View.VISIBLE) {
                        secondContainer.setVisibility(View.GONE);
                    }
                    if (entity != null) {
                        if (firstContainer.getVisibility() != View.VISIBLE) {
                            firstContainer.setVisibility(VISIBLE);
                        }
                        // Slot two is hidden here, inside the non-null case; the else branch below
                        // hides both top slots instead.
                        secondLayout.setVisibility(View.INVISIBLE);
                        if(entity.getArticleThumb()!=null&& entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(firstImage, entity.getArticleThumb()[0]);
                        }

                        firstTitle.setText(entity.getArticleTitle());
                        firstChannel.setText(entity.getClickNum());
                        firstIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            firstTime.setVisibility(GONE);
                        } else {
                            firstTime.setVisibility(VISIBLE);
                            firstTime.setText(entity.getPlayTime());
                        }
                        if (firstLayout.getVisibility() != View.VISIBLE) {
                            firstLayout.setVisibility(View.VISIBLE);
                        }
                        firstLayout.setTag(entity);
                    } else {
                        // With a single null entry nothing in the top row is visible.
                        // firstContainer keeps its earlier visibility because this branch never
                        // changes it.
                        firstLayout.setVisibility(View.INVISIBLE);
                        secondLayout.setVisibility(View.INVISIBLE);

                    }
                } else if (translate.getVideoList().size() == 2) {
                    // With two videos the bottom row goes GONE, and both top slots are filled or
                    // made INVISIBLE depending on their entries.
                    VideoEntity entity = translate.getVideoList().get(0);
                    if (secondContainer.getVisibility() == View.VISIBLE) {
                        secondContainer.setVisibility(View.GONE);
                    }
                     /***第一个数据**/
                    if (entity != null) {
                        if (firstContainer.getVisibility() != View.VISIBLE) {
                            firstContainer.setVisibility(VISIBLE);
                        }

                        if( entity.getArticleThumb()!=null&& entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(firstImage, entity.getArticleThumb()[0]);
                        }
                        firstTitle.setText(entity.getArticleTitle());
                        firstChannel.setText(entity.getClickNum());
                        firstIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            firstTime.setVisibility(GONE);
                        } else {
                            firstTime.setVisibility(VISIBLE);
                            firstTime.setText(entity.getPlayTime());
                        }
                        if (firstLayout.getVisibility() != View.VISIBLE) {
                            firstLayout.setVisibility(View.VISIBLE);
                        }
                        firstLayout.setTag(entity);
                    } else {
                        firstLayout.setVisibility(View.INVISIBLE);
                    }
                    /***第二个数据**/
                    entity = translate.getVideoList().get(1);
                    // In this branch only the first entry shows firstContainer. If the first entry
                    // is null and the second is not, the row keeps its earlier visibility.
                    if (entity != null) {

                        if( entity.getArticleThumb()!=null&& entity.getArticleThumb().length>=1){
                            ImageLoader.getInstance().displayImage(secondImage, entity.getArticleThumb()[0]);
                        }

                        secondTitle.setText(entity.getArticleTitle());
                        secondChannel.setText(entity.getClickNum());
                        secondIssue.setText(entity.getCommentNum());
                        if (TextUtils.isEmpty(entity.getPlayTime())) {
                            secondTime.setVisibility(GONE);
                        } else {
                            secondTime.setVisibility(VISIBLE);
                            secondTime.setText(entity.getPlayTime());
                        }
                        // The slot is shown again in case a one-video bind made it INVISIBLE
                        // earlier.
                        if (secondLayout.getVisibility() != View.VISIBLE) {
                            secondLayout.setVisibility(View.VISIBLE);
                        }
                        secondLayout.setTag(entity);
                    } else {
                        secondLayout.setVisibility(View.INVISIBLE);
                    }
                }


            }


        }


    }


    /**
     * A slot click opens VideoDetailActivity with the tagged article id as parameter1 and "1" as
     * parameter2, then logs a statistics event. "More" opens VideoShowActivity with cateId.
     * Refresh asks the server for another set of videos.
     */
    @Override
    public void onClick(View v) {
        // Clicks arrive only from the views registered in initViews, so the switch covers every
        // listener that was set.
        if (v == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.first_layout:
            case R.id.second_layout:
            case R.id.three_layout:
            case R.id.four_layout:
                if (getContext() != null) {
                    // The slot must already have been bound, because its tag stays null until
                    // bindTranslate sets it, and getArticleId is then called on that null.
                    VideoEntity model = (VideoEntity) v.getTag();
                    Intent detailIntent = new Intent();
                    detailIntent.setClass(this.getContext(), VideoDetailActivity.class);
                    detailIntent.putExtra("parameter1", model.getArticleId());
                    detailIntent.putExtra("parameter2", "1");
                    this.getContext().startActivity(detailIntent);
                    // With cateName "Sports" the event label is "Sports" followed by the fixed
                    // click suffix. With an empty name a fixed label is used instead.
                    if (TextUtils.isEmpty(cateName)) {
                        StatService.onEvent(AppApplication.getInstance(), "067", "顶部视频点击", 1);
                    }else{
                        StatService.onEvent(AppApplication.getInstance(), "067", cateName + "视频点击", 1);
                    }

                }
                break;
            case R.id.translate_more:
                if (getContext() != null) {
                    Intent intent = new Intent(getContext(), VideoShowActivity.class);
                    // cateId holds the value from the last bind; it is still null if the view was
                    // never bound with data.
                    intent.putExtra("parameter1", cateId);
                    getContext().startActivity(intent);
                }
                break;
            case R.id.translate_huan:
                // The result arrives asynchronously through VideoRandomCallback, which calls
                // bindTranslate on this view again.
                requestRandomVideos();
                break;

        }
    }

    /**
     * Sends the current category id as a request and passes the list type from VideoListTypeToken
     * so the reply can be parsed. VideoRandomCallback receives the reply and rebinds this view
     * from it.
     */
    private void requestRandomVideos() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        // Concatenating with an empty string turns a null cateId into the text "null" instead of
        // putting a null value into the map.
        paramsMap.put("cateId", "" + cateId);
        VideoRandomCallback videoRandomCallback = new VideoRandomCallback(this);
        // A new token and a new callback are created for each request, and both hold this view as
        // their owner.
        RequestSigner.request("http://api.videohub.example/video/randOriginal", new VideoListTypeToken(this).getType(), "", paramsMap, videoRandomCallback);
    }
}
