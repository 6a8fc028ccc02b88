/*
 * Wraps Fresco for displaying the app's images. The settings on the singleton are read at
 * different times. The cache root and folder name are read only in init, which must run once
 * before any display call. The User-Agent, base URL, load switch and night mode are read on each
 * request, so a change to them applies to later loads. Every display path turns the string into a
 * Uri with toUri, builds an ImageRequest with request, and hands it to a drawee controller or
 * straight to the image pipeline. Network bytes come through the inner OkHttpFetcher.
 */
package com.app.utils.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.utils.util.UtilsConfig;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.producers.BaseNetworkFetcher;
import com.facebook.imagepipeline.producers.BaseProducerContextCallbacks;
import com.facebook.imagepipeline.producers.Consumer;
import com.facebook.imagepipeline.producers.FetchState;
import com.facebook.imagepipeline.producers.ProducerContext;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 图片加载 (Fresco): 缓存目录, 网络图片开关, 请求的 User-Agent, 相对地址的根地址, 夜间模式
 */
public class ImageLoader {
    /**
     * Created on the first call to getInstance, under the class lock.
     */
    private static ImageLoader instance;

    /**
     * Parent directory of the disk cache; when it is empty, init leaves Fresco's default disk
     * cache in place.
     */
    private String cacheRoot;
    private String cacheDirName = "imgCache";
    /**
     * Sent as the User-Agent header by OkHttpFetcher when it is not empty.
     */
    private String userAgent = "";
    /**
     * Prefix that toUri puts in front of relative image addresses.
     */
    private String baseUrl = "";
    /** 为 false 时网络图片只从缓存中取, 不再下载 */
    private boolean loadEnabled = true;
    /**
     * When true, show puts a fixed color filter over every drawee image; the plain ImageView path
     * does not use it.
     */
    private boolean nightMode;

    /** 预加载的回调 */
    public interface ImageLoadListener {
        /**
         * Called once the prefetch data source reports that it has finished.
         */
        void loadImage();

        /**
         * Called with the original url string when the url gives no request or the prefetch fails.
         */
        void fail(String url);
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    private ImageLoader() {
    }

    public void setCacheRoot(String cacheRoot) {
        this.cacheRoot = cacheRoot;
    }

    public void setCacheDirName(String cacheDirName) {
        this.cacheDirName = cacheDirName;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public void setLoadEnabled(boolean enabled) {
        this.loadEnabled = enabled;
    }

    public void setImageLoadEnabled(boolean enabled) {
        setLoadEnabled(enabled);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    /** 按已设置的缓存目录初始化 Fresco */
    public void init() {
        Context context = UtilsConfig.getInstance().getContext();
        // Downsampling is switched on, and the inner OkHttpFetcher handles every network fetch, so
        // its timeouts and the User-Agent apply to all images.
        ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setNetworkFetcher(new OkHttpFetcher());
        // The disk cache path is changed only when a cache root was set before init; cacheDirName
        // becomes the folder under that root.
        if (!TextUtils.isEmpty(cacheRoot)) {
            builder.setMainDiskCacheConfig(DiskCacheConfig.newBuilder(context)
                    .setBaseDirectoryPath(new File(cacheRoot))
                    .setBaseDirectoryName(cacheDirName)
                    .build());
        }
        // 用 Java 的解码, 不依赖本地库
        builder.experiment().setNativeCodeDisabled(true);
        // Fresco takes the config only here, so later calls to setCacheRoot or setCacheDirName do
        // not change the running cache.
        Fresco.initialize(context, builder.build());
    }

    /** 图片地址: 本地路径为文件, 没有协议的相对地址接在根地址后 */
    Uri toUri(String url) {
        // Empty input gives null, which request then turns into a null request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Anything with a scheme separator, or with a data: prefix, is used unchanged.
        if (url.contains("://") || url.startsWith("data:")) {
            return Uri.parse(url);
        }
        // An absolute path counts as a local file only when that file exists; otherwise it is
        // joined to the base url like any relative address.
        if (url.startsWith("/") && new File(url).exists()) {
            return Uri.fromFile(new File(url));
        }
        String base = baseUrl == null ? "" : baseUrl;
        if (base.endsWith("/") && url.startsWith("/")) {
            url = url.substring(1);
        } else if (!base.endsWith("/") && !url.startsWith("/")) {
            url = "/" + url;
        }
        return Uri.parse(base + url);
    }

    ImageRequest request(Uri uri) {
        if (uri == null) {
            return null;
        }
        // When loading is switched off, network images are limited to DISK_CACHE, so only ones
        // already cached can show; local and resource uris always allow a full fetch.
        boolean network = UriUtil.isNetworkUri(uri);
        return ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(loadEnabled || !network
                        ? ImageRequest.RequestLevel.FULL_FETCH : ImageRequest.RequestLevel.DISK_CACHE)
                .build();
    }

    @SuppressWarnings("unchecked")
    private void show(SimpleDraweeView view, Uri uri, ControllerListener listener, boolean circle, boolean animate) {
        if (view == null) {
            return;
        }
        // Rounding is only set here and never reset, so a view keeps the circle rounding from an
        // earlier circle call.
        if (circle) {
            view.getHierarchy().setRoundingParams(RoundingParams.asCircle());
        }
        // The filter is set back to null when night mode is off, so a reused view drops any filter
        // it had before.
        view.getHierarchy().setActualImageColorFilter(nightMode
                ? new PorterDuffColorFilter(0x66000000, PorterDuff.Mode.SRC_ATOP) : null);
        // Passing the old controller lets Fresco reuse it rather than build a new one on each
        // bind, which matters for recycled list rows.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request(uri))
                .setOldController(view.getController())
                .setAutoPlayAnimations(animate);
        if (listener != null) {
            builder.setControllerListener(listener);
        }
        view.setController(builder.build());
    }

    public void displayImage(SimpleDraweeView view, String url) {
        // Plain display: no listener, no rounding, and animations are not played automatically.
        // The display, load and other names with the same arguments below all route here.
        show(view, toUri(url), null, false, false);
    }

    public void display(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    public void displayBannerImage(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    public void displayThumb(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    public void displayIcon(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    public void load(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    public void loadIcon(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    public void loadImage(SimpleDraweeView view, String url) {
        displayImage(view, url);
    }

    /** 带加载监听 (例如按图片比例调整控件) */
    public void displayImage(SimpleDraweeView view, String url, ControllerListener listener) {
        // The listener is attached to the controller, so it receives Fresco's callbacks, such as
        // the info about the final image.
        show(view, toUri(url), listener, false, false);
    }

    public void display(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    public void displayImageWithAspect(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    public void displayImageWithCallback(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    public void displayImageWithListener(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    public void displayImageWithPlaceholder(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    public void displayImageWithRatio(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    public void loadImageWithListener(SimpleDraweeView view, String url, ControllerListener listener) {
        displayImage(view, url, listener);
    }

    /** 动图, 自动播放 */
    public void loadGif(SimpleDraweeView view, String url, ControllerListener listener) {
        // Same as displayImage with a listener, except that an animated image starts playing as
        // soon as it has loaded.
        show(view, toUri(url), listener, false, true);
    }

    /** 圆形 (头像) */
    public void displayCircleImage(SimpleDraweeView view, String url) {
        show(view, toUri(url), null, true, false);
    }

    public void displayCircle(SimpleDraweeView view, String url) {
        displayCircleImage(view, url);
    }

    public void displayAvatar(SimpleDraweeView view, String url) {
        displayCircleImage(view, url);
    }

    public void displayHeadImage(SimpleDraweeView view, String url) {
        displayCircleImage(view, url);
    }

    public void loadCircle(SimpleDraweeView view, String url) {
        displayCircleImage(view, url);
    }

    public void loadHead(SimpleDraweeView view, String url) {
        displayCircleImage(view, url);
    }

    /** 显示图片资源, circle 为 true 时为圆形 */
    public void displayResource(SimpleDraweeView view, int resId, boolean circle) {
        // The resource id becomes a resource uri, which request always fetches in full because it
        // is not a network uri.
        show(view, UriUtil.getUriForResourceId(resId), null, circle, false);
    }

    /** 普通 ImageView: 先显示占位图, 取得图片后显示, 失败时显示 errorRes */
    public void displayImage(Context context, final ImageView view, String url, int placeholderRes, final int errorRes) {
        if (view == null) {
            return;
        }
        // A placeholder of 0 leaves the view's current image in place until the result arrives.
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        ImageRequest request = request(toUri(url));
        // An empty url shows the error image at once, without going to the pipeline.
        if (request == null) {
            if (errorRes != 0) {
                view.setImageResource(errorRes);
            }
            return;
        }
        // Results are delivered on the UI thread through UiThreadImmediateExecutorService, so the
        // view can be updated directly inside the callbacks.
        Fresco.getImagePipeline().fetchDecodedImage(request, context).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                if (bitmap != null) {
                    // 数据源关闭后位图会被回收, 显示它的副本
                    view.setImageBitmap(bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false));
                } else if (errorRes != 0) {
                    view.setImageResource(errorRes);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (errorRes != 0) {
                    view.setImageResource(errorRes);
                }
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public void loadImage(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
        displayImage(context, view, url, placeholderRes, errorRes);
    }

    /** 预先把图片取到内存缓存, 完成后 (在后台线程) 回调 */
    public void load(final String url, final ImageLoadListener listener) {
        ImageRequest request = request(toUri(url));
        if (request == null) {
            if (listener != null) {
                listener.fail(url);
            }
            return;
        }
        // With CallerThreadExecutor these callbacks run on whichever pipeline thread completes the
        // data source, so the listener is not called on the UI thread.
        Fresco.getImagePipeline().prefetchToBitmapCache(request, null).subscribe(new BaseDataSubscriber<Void>() {
            @Override
            protected void onNewResultImpl(DataSource<Void> dataSource) {
                // isFinished filters out intermediate results, so the listener fires once for each
                // prefetch that succeeds.
                if (dataSource.isFinished() && listener != null) {
                    listener.loadImage();
                }
            }

            @Override
            protected void onFailureImpl(DataSource<Void> dataSource) {
                if (listener != null) {
                    listener.fail(url);
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    public void loadImage(String url, ImageLoadListener listener) {
        load(url, listener);
    }

    /** 用 OkHttp 下载网络图片, 带上设置的 User-Agent */
    class OkHttpFetcher extends BaseNetworkFetcher<FetchState> {
        /**
         * One client with fixed connect and read timeouts, shared by every network image this
         * fetcher loads.
         */
        private final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        @Override
        public FetchState createFetchState(Consumer<EncodedImage> consumer, ProducerContext context) {
            // A plain FetchState, because no extra data is kept for each request.
            return new FetchState(consumer, context);
        }

        @Override
        public void fetch(FetchState state, final Callback callback) {
            // The User-Agent is read when the fetch runs, so setUserAgent applies from the next
            // request on.
            Request.Builder builder = new Request.Builder().url(state.getUri().toString());
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("User-Agent", userAgent);
            }
            final Call call = client.newCall(builder.build());
            // A cancellation from the pipeline, such as a view binding to another image, cancels
            // the HTTP call.
            state.getContext().addCallbacks(new BaseProducerContextCallbacks() {
                @Override
                public void onCancellationRequested() {
                    call.cancel();
                }
            });
            call.enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // OkHttp reports a cancelled call as an IOException; checking isCanceled
                    // passes it to Fresco as a cancellation rather than a failure.
                    if (call.isCanceled()) {
                        callback.onCancellation();
                    } else {
                        callback.onFailure(e);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    ResponseBody body = response.body();
                    try {
                        // A status outside 2xx, or a missing body, is reported as a failure that
                        // carries the status code, such as HTTP 404.
                        if (!response.isSuccessful() || body == null) {
                            callback.onFailure(new IOException("HTTP " + response.code()));
                            return;
                        }
                        long length = body.contentLength();
                        // An unknown length of -1, or a length too big for an int, is passed as
                        // -1, which Fresco treats as unknown. Fresco reads the stream inside this
                        // call, so closing the body in finally happens only after the bytes have
                        // been used.
                        callback.onResponse(body.byteStream(), length < 0 || length > Integer.MAX_VALUE ? -1 : (int) length);
                    } catch (Exception e) {
                        // Any exception while Fresco reads the stream is also reported as a
                        // failure.
                        callback.onFailure(e);
                    } finally {
                        if (body != null) {
                            body.close();
                        }
                    }
                }
            });
        }
    }
}
