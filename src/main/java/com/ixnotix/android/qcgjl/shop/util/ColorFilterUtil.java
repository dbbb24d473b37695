/*
 * Preset color matrices in an enum, plus one method that draws a source bitmap through a chosen
 * matrix onto a new ARGB_8888 bitmap of the same size. changeToGray applies whichever filter it is
 * given, not only GRAY.
 */
package com.ixnotix.android.qcgjl.shop.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图片滤镜：按颜色矩阵重画一张图
 */
public class ColorFilterUtil {

    /**
     * Each preset is a 4x5 ColorMatrix with rows for R, G, B and A. An output channel is the row's
     * first four values times (R,G,B,A) plus the fifth as an offset on a 0–255 scale, clamped.
     * GRAY turns pure red 255 into about 84 in all three channels. NEGATIVE gives 255 minus each
     * channel. BRIGHT maps 200 to 1.2*200+20=260, clamped to 255.
     */
    public enum ColorFilter {
        /** 原图 */
        ORIGINAL(new float[]{
                1, 0, 0, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0}),
        /** 黑白 */
        GRAY(new float[]{
                0.33f, 0.59f, 0.11f, 0, 0,
                0.33f, 0.59f, 0.11f, 0, 0,
                0.33f, 0.59f, 0.11f, 0, 0,
                0, 0, 0, 1, 0}),
        /** 怀旧 */
        SEPIA(new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0}),
        /** 反色 */
        NEGATIVE(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}),
        /** 高亮 */
        BRIGHT(new float[]{
                1.2f, 0, 0, 0, 20,
                0, 1.2f, 0, 0, 20,
                0, 0, 1.2f, 0, 20,
                0, 0, 0, 1, 0});

        private final float[] matrix;

        ColorFilter(float[] matrix) {
            this.matrix = matrix;
        }

        public float[] getMatrix() {
            return matrix;
        }
    }

    /**
     * 按滤镜重画图片，返回新图
     */
    public static Bitmap changeToGray(Bitmap src, ColorFilter filter) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(filter.getMatrix())));
        // Drawn at the origin onto a new bitmap, so src itself is left unchanged.
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
