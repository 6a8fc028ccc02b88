/*
 * Decodes images at a reduced size and saves bitmaps as JPEG. decodeScaled first picks a
 * power-of-two sample size from the image bounds, so the decode stays at or above the limits. It
 * then resizes exactly, keeping the proportions, with createScaledBitmap when the result is still
 * too large.
 */
package com.app.utils.util.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片的缩小解码与保存
 */
public class BitmapUtils {
    /** 上传用的图片最长边 */
    private static final int MAX_SIDE = 1280;

    /** 解码图片文件, 最长边缩小到 1280 以内 */
    public static Bitmap decodeFile(String path) {
        return path == null ? null : decodeScaled(new File(path), MAX_SIDE, MAX_SIDE);
    }

    /** 解码并缩放到 maxWidth x maxHeight 以内 (保持比例) */
    public static Bitmap decodeScaled(File file, double maxWidth, double maxHeight) {
        if (file == null) {
            return null;
        }
        Bitmap bitmap = decode(file.getAbsolutePath(), (int) maxWidth, (int) maxHeight);
        if (bitmap == null) {
            return null;
        }
        // Example: a 4000 x 3000 file with 1280 limits decodes with sample 2 to 2000 x 1500. The
        // scale is then min(0.64, 0.853) = 0.64, giving 1280 x 960.
        double scale = Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight());
        if (scale >= 1) {
            return bitmap;
        }
        // max(1, ...) keeps a very thin image from scaling to a width or height of zero, which
        // createScaledBitmap rejects.
        int w = Math.max(1, (int) (bitmap.getWidth() * scale));
        int h = Math.max(1, (int) (bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static Bitmap decode(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the dimensions; outWidth stays at zero or below when the file
        // cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubling stops once halving again would drop either side below its limit, so the decode
        // never comes out smaller than the target.
        while (options.outWidth / (sample * 2) >= maxWidth && options.outHeight / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** 以 JPEG 保存, 成功时为 true */
    public static boolean saveBitmap(Bitmap bitmap, File file) {
        if (bitmap == null || file == null) {
            return false;
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality is fixed at 85, and the return value is the result of compress itself.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        } catch (IOException e) {
            return false;
        } finally {
            // The stream is closed in every case, including after a failed compress.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // 已写入
                }
            }
        }
    }
}
