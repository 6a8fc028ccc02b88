/*
 * Shows the device's images in a three-column grid and returns the chosen file paths to the caller
 * through setResult. start packs the options into Intent extras. onCreate reads them, builds every
 * view in code and queues a MediaStore query on the single-thread decoder, which later also
 * decodes each thumbnail. Taps go through onItemClick: the optional camera cell opens a capture
 * app, single mode goes to pick, and multiple mode toggles entries in selected until the done
 * button hands them to finishWith. Camera and crop results come back through onActivityResult,
 * which relies on cameraPath surviving recreation via onSaveInstanceState.
 */
package com.app.utils.imageselector.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.micaihu.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 从设备的图片库选图。多选模式点图勾选(最多 maxSelectNum 张)后点"完成"; 单选模式点一张即返回,
 * 要裁剪的先经 ImageCropActivity。可带一个拍照格, 可长按预览。
 * 结果: RESULT_OK, 附 "outputList" (ArrayList&lt;String&gt; 图片路径), 请求码 REQUEST_IMAGE。
 */
public class ImageSelectorActivity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, View.OnClickListener {

    /**
     * Request code the caller must match in its own onActivityResult; start always launches with
     * it.
     */
    public static final int REQUEST_IMAGE = 66;
    public static final int MODE_MULTIPLE = 1;
    public static final int MODE_SINGLE = 2;
    static final String EXTRA_MAX_SELECT_NUM = "MaxSelectNum";
    static final String EXTRA_SELECT_MODE = "SelectMode";
    static final String EXTRA_SHOW_CAMERA = "ShowCamera";
    static final String EXTRA_ENABLE_PREVIEW = "EnablePreview";
    static final String EXTRA_ENABLE_CROP = "EnableCrop";
    static final String EXTRA_OUTPUT_LIST = "outputList";
    /**
     * Codes used only between this screen and the camera or crop screens it launches, so they live
     * apart from the caller's REQUEST_IMAGE.
     */
    static final int REQUEST_CAMERA = 1;
    static final int REQUEST_CROP = 2;

    /**
     * Read in onCreate and never below 1; the default is 9.
     */
    int maxSelectNum;
    int selectMode;
    boolean showCamera;
    boolean enablePreview;
    boolean enableCrop;
    /**
     * All image paths, newest first. The list is replaced as a whole on the UI thread once the
     * query ends, so the adapter only reads it there.
     */
    final List<String> images = new ArrayList<>();
    /**
     * Paths ticked in multiple mode, in tap order, which is also the order returned. Single mode
     * never adds to it.
     */
    final ArrayList<String> selected = new ArrayList<>();
    /**
     * Absolute path handed to the camera app as its output file; it is kept across recreation so
     * the returned photo can still be found.
     */
    private String cameraPath;
    private TextView doneView;
    private BaseAdapter adapter;
    /**
     * One worker thread runs the image query and every thumbnail decode in submission order, so
     * the query queued in onCreate runs before any thumbnail task queued by the grid; onDestroy
     * shuts it down.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();

    public static void start(Activity activity, int maxSelectNum, int mode, boolean showCamera,
                             boolean enablePreview, boolean enableCrop) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(EXTRA_MAX_SELECT_NUM, maxSelectNum);
        intent.putExtra(EXTRA_SELECT_MODE, mode);
        intent.putExtra(EXTRA_SHOW_CAMERA, showCamera);
        intent.putExtra(EXTRA_ENABLE_PREVIEW, enablePreview);
        intent.putExtra(EXTRA_ENABLE_CROP, enableCrop);
        activity.startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        Intent intent = getIntent();
        // Math.max turns a passed 0 or negative limit into 1, so at least one image can always be
        // chosen.
        maxSelectNum = Math.max(1, intent.getIntExtra(EXTRA_MAX_SELECT_NUM, 9));
        selectMode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTIPLE);
        showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);
        enablePreview = intent.getBooleanExtra(EXTRA_ENABLE_PREVIEW, true);
        enableCrop = intent.getBooleanExtra(EXTRA_ENABLE_CROP, false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int bar = dp(48);
        LinearLayout titleBar = new LinearLayout(this);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(getResources().getColor(R.color.imageselector_bar_color));
        TextView back = barText(getString(R.string.imageselector_back));
        back.setId(R.id.imageselector_back);
        back.setOnClickListener(this);
        titleBar.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bar));
        TextView title = barText(getString(R.string.imageselector_title));
        title.setGravity(Gravity.CENTER);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, bar, 1f));
        doneView = barText("");
        doneView.setId(R.id.imageselector_done);
        doneView.setOnClickListener(this);
        // Done only matters in multiple mode; INVISIBLE rather than GONE keeps its slot in the
        // bar's layout.
        doneView.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.INVISIBLE);
        titleBar.addView(doneView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, bar));
        root.addView(titleBar);

        GridView grid = new GridView(this);
        grid.setId(R.id.imageselector_grid);
        // Three columns; ImageAdapter.getView gives each cell a height of a third of the grid
        // width, making cells roughly square.
        grid.setNumColumns(3);
        grid.setHorizontalSpacing(dp(2));
        grid.setVerticalSpacing(dp(2));
        adapter = new ImageAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        grid.setOnItemLongClickListener(this);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        // Shows the initial count with the limit and disables done before any image is chosen.
        updateDone();
        loadImages();
    }

    private TextView barText(String text) {
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(16);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setPadding(dp(14), 0, dp(14), 0);
        return view;
    }

    /**
     * Converts dp to pixels, rounded to the nearest; e.g. 48 at density 2.0 gives 96.
     */
    int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** 在后台线程按时间倒序查出设备上的图片 */
    private void loadImages() {
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final List<String> found = new ArrayList<>();
                Cursor cursor = null;
                try {
                    // Reads only the DATA column (the file path), skips rows of size 0 and orders
                    // the newest additions first.
                    cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.SIZE + ">0",
                            null, MediaStore.Images.Media.DATE_ADDED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        // Index entries whose file no longer exists on disk are skipped, so the
                        // grid only lists files present at query time.
                        if (path != null && new File(path).exists()) {
                            found.add(path);
                        }
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // The list and adapter are only touched on the UI thread; the worker passes its
                // results through the local found list.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        images.clear();
                        images.addAll(found);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void updateDone() {
        // Formats the label with the selected count and the limit, e.g. 2 and 9; the button stays
        // disabled while nothing is selected.
        doneView.setText(getString(R.string.imageselector_done, selected.size(), maxSelectNum));
        doneView.setEnabled(!selected.isEmpty());
    }

    private String pathAt(int position) {
        // With the camera cell shown, grid position 0 is the camera and image i sits at position
        // i+1; null marks the camera cell or any position outside the list.
        int index = showCamera ? position - 1 : position;
        return index >= 0 && index < images.size() ? images.get(index) : null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = pathAt(position);
        // Null from pathAt is the camera cell here.
        if (path == null) {
            openCamera();
        } else if (selectMode == MODE_SINGLE) {
            pick(path);
        } else if (selected.contains(path)) {
            selected.remove(path);
            adapter.notifyDataSetChanged();
            updateDone();
        } else if (selected.size() >= maxSelectNum) {
            Toast.makeText(this, getString(R.string.imageselector_limit, maxSelectNum), Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
            adapter.notifyDataSetChanged();
            updateDone();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String path = pathAt(position);
        // Returning false for the camera cell or when preview is off leaves the long press
        // unhandled.
        if (!enablePreview || path == null) {
            return false;
        }
        Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decodes on the UI thread at screen width, so sampling keeps the bitmap near screen size
        // rather than at full resolution.
        image.setImageBitmap(decode(path, getResources().getDisplayMetrics().widthPixels));
        dialog.setContentView(image);
        dialog.show();
        return true;
    }

    private void openCamera() {
        // Prefers the external cache and falls back to internal cache when it is unavailable; the
        // time-stamped name keeps successive shots from overwriting each other.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        // Stored before launching so onActivityResult knows where the photo was written.
        cameraPath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        // Launches only when some app handles the capture intent; otherwise the tap does nothing.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /** 单张(或拍照)的结果: 要裁剪的先裁剪 */
    private void pick(String path) {
        // With crop on, the result comes back later through onActivityResult under REQUEST_CROP,
        // and only the cropped path is returned.
        if (enableCrop) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra(ImageCropActivity.EXTRA_PATH, path);
            startActivityForResult(intent, REQUEST_CROP);
        } else {
            // Returns the current selection plus this path without duplicating it; in single mode
            // selected is empty, so the list holds just this path.
            ArrayList<String> result = new ArrayList<>(selected);
            if (!result.contains(path)) {
                result.add(path);
            }
            finishWith(result);
        }
    }

    void finishWith(ArrayList<String> result) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_OUTPUT_LIST, result);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageselector_back) {
            finish();
        } else if (v.getId() == R.id.imageselector_done && !selected.isEmpty()) {
            // Copies selected so the result does not share the live list.
            finishWith(new ArrayList<>(selected));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the selector open and unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Requires the photo file to exist; the scan broadcast asks the media scanner to index the
        // new file before it is picked.
        if (requestCode == REQUEST_CAMERA && cameraPath != null && new File(cameraPath).exists()) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(cameraPath))));
            pick(cameraPath);
        } else if (requestCode == REQUEST_CROP && data != null) {
            ArrayList<String> result = new ArrayList<>();
            // The crop screen's output path is returned alone, replacing any selection.
            result.add(data.getStringExtra(ImageCropActivity.EXTRA_OUTPUT_PATH));
            finishWith(result);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so a recreated activity, which reads it back in onCreate, still knows the camera
        // output path.
        outState.putString("cameraPath", cameraPath);
    }

    @Override
    protected void onDestroy() {
        // Stops the worker; queued thumbnail decodes are dropped and the running task is
        // interrupted.
        decoder.shutdownNow();
        super.onDestroy();
    }

    /** 按目标边长缩小采样解码 */
    static Bitmap decode(String path, int targetSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample while the longer side, halved once more, would still be at least
        // targetSize, so the decoded longer side never drops below it. Example: 4000x3000 at
        // target 360 stops at sample 8 because 4000/16 = 250 < 360, decoding about 500x375.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= targetSize) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // The sample is always a power of two, starting at 1.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One extra cell at position 0 when the camera cell is shown.
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            return pathAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Before the grid is measured its width is 0, so dp(110) is used as the cell height
            // instead of a third of the width.
            int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : dp(110);
            // Reuses recycled cells built by newCell, whose children are the image at index 0 and
            // the label at index 1.
            FrameLayout cell = convertView instanceof FrameLayout ? (FrameLayout) convertView : newCell();
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            final ImageView image = (ImageView) cell.getChildAt(0);
            TextView label = (TextView) cell.getChildAt(1);
            final String path = pathAt(position);
            // Tagging the image with its path lets the async result check that the cell was not
            // rebound meanwhile; clearing the bitmap hides the previous picture until the new one
            // arrives.
            image.setTag(path);
            image.setImageBitmap(null);
            // The camera cell shows a labelled, coloured tile and queues no decode.
            if (path == null) {
                label.setText(R.string.imageselector_camera);
                label.setBackgroundColor(getResources().getColor(R.color.imageselector_bar_color));
                label.setVisibility(View.VISIBLE);
                return cell;
            }
            boolean checked = selected.contains(path);
            label.setText(checked ? "\u2713" : "");
            label.setBackgroundColor(checked ? getResources().getColor(R.color.imageselector_checked_color) : Color.TRANSPARENT);
            // The check overlay shows only in multiple mode; single mode hides it entirely.
            label.setVisibility(selectMode == MODE_MULTIPLE ? View.VISIBLE : View.GONE);
            final int target = size;
            // Each bind queues a decode at cell size on the shared worker, and the bitmap is
            // handed back on the UI thread.
            decoder.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = decode(path, target);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Drops the bitmap if the cell now shows another path.
                            if (path.equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
            return cell;
        }

        private FrameLayout newCell() {
            FrameLayout cell = new FrameLayout(ImageSelectorActivity.this);
            cell.setBackgroundColor(getResources().getColor(R.color.imageselector_cell_color));
            ImageView image = new ImageView(ImageSelectorActivity.this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            TextView label = new TextView(ImageSelectorActivity.this);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            label.setTextSize(18);
            cell.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            return cell;
        }
    }
}
