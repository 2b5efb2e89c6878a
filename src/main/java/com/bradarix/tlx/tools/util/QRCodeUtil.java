/*
 * Builds a QR code bitmap in steps. encode renders the text with ZXing into a black-and-white
 * bitmap. setCenterImage and setBackgroundImage each draw onto that result and replace the
 * builder's single qrBitmap, and getQrBitmap returns the current result. encode must run first,
 * since both later steps read qrBitmap's size.
 */
package com.bradarix.tlx.tools.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bradarix.tlx.library.util.device.DimenUtil;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

public class QRCodeUtil {

    public static class QRCodeBuilder {
        private Bitmap qrBitmap;

        /**
         * Returns null instead of the builder when ZXing fails to encode, so a chain should check
         * the result before calling further steps.
         */
        public QRCodeBuilder encode(String qrString, int w, int h) {
            try {
                QRCodeWriter writer = new QRCodeWriter();
                Map<EncodeHintType, String> hinstMap = new HashMap<EncodeHintType, String>();
                // Without this hint ZXing uses its default Latin character set, which cannot hold
                // Chinese text.
                hinstMap.put(EncodeHintType.CHARACTER_SET, "utf-8");
                BitMatrix matrix = writer.encode(qrString, BarcodeFormat.QR_CODE, w, h, hinstMap);

                // Row-major array: module (x, y) sits at y * w + x, so with w = 200 the pixel (3,
                // 1) is at index 203.
                int[] pixels = new int[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        if (matrix.get(x, y)) {
                            // 0 is transparent black in ARGB, but RGB_565 keeps no alpha, so it
                            // shows as black.
                            pixels[y * w + x] = 0;
                        } else {
                            pixels[y * w + x] = Color.WHITE;
                        }
                    }
                }
                qrBitmap = Bitmap.createBitmap(pixels, 0, w, w, h, Bitmap.Config.RGB_565);
            } catch (WriterException e) {
                e.printStackTrace();
                return null;
            }
            return this;
        }

        public QRCodeBuilder setCenterImage(Bitmap imagePic) {
            // qrBitmap's size sets the canvas, so encode must have succeeded. The logo is scaled
            // so its width becomes 26dp, and its height is scaled by the same ratio. For example,
            // if dpToPx(26) is 78 and the image is 156 by 100, the ratio is 0.5 and the logo is
            // drawn 78 by 50.
            if (null != imagePic) {
                //获取qr正方形宽度
                int w = qrBitmap.getWidth();
                //获取qr正方形高度
                int h = qrBitmap.getHeight();
                //获取图片宽度
                int wi = imagePic.getWidth();
                //获取图片高度
                int hi = imagePic.getHeight();

                //图片缩放比例, 使缩放后宽度为26dp
                float sizeRatio = DimenUtil.dpToPx(26) / (float) wi;

                //创建一张和qr一样大的bitmap
                Bitmap mBarcodeFullBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                //创建画布
                Canvas canvas = new Canvas(mBarcodeFullBitmap);
                //放入二维码bitmap
                canvas.drawBitmap(qrBitmap, 0, 0, null);
                //设置保存flag使画布可以save
                canvas.save(Canvas.ALL_SAVE_FLAG);

                //定义画笔
                Paint p = new Paint();
                //使用白色画笔
                p.setColor(Color.WHITE);

                //定义背景区域
                int leftPoint = DimenUtil.dpToPx(85);
                // The white backing square spans 85 to 115dp on both axes, fixed rather than taken
                // from w and h. It sits under the centered logo only when the QR bitmap is 200dp
                // square, and it is 30dp wide, 4dp more than the logo.
                int rightPoint = DimenUtil.dpToPx(115);
                int topPoint = DimenUtil.dpToPx(85);
                int downPoint = DimenUtil.dpToPx(115);


                RectF rect = new RectF(leftPoint, topPoint, rightPoint, downPoint);
                //canvas填充二维码上矩形的部分为白色
                canvas.drawRect(rect, p);

                Matrix matrix = new Matrix();
                //对图片做缩放
                matrix.postScale(sizeRatio, sizeRatio);
                Bitmap resizeBmp = Bitmap.createBitmap(imagePic, 0, 0, wi, hi, matrix, true);
                // The logo itself is centered from the real bitmap size, using integer division.
                canvas.drawBitmap(resizeBmp, (w - resizeBmp.getWidth()) / 2, (h - resizeBmp.getHeight()) / 2, null);

                canvas.restore();
                // The ARGB_8888 composite replaces the QR bitmap for later steps.
                qrBitmap = mBarcodeFullBitmap;
            }
            return this;
        }

        public QRCodeBuilder setBackgroundImage(Bitmap backgroundBmp) {
            // The result takes the background's size, and the QR is shrunk to 75% and centered.
            // For example, a 400 by 400 code on an 800 by 1000 background is drawn 300 by 300 at
            // (250, 350).
            if (null != backgroundBmp) {
                int bw = backgroundBmp.getWidth();
                int bh = backgroundBmp.getHeight();
                int qw = qrBitmap.getWidth();
                int qh = qrBitmap.getHeight();

                Bitmap bmp = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
                Canvas cv = new Canvas(bmp);
                cv.drawBitmap(backgroundBmp, 0, 0, null);
                cv.save(Canvas.ALL_SAVE_FLAG);
                Matrix matrix = new Matrix();
                matrix.postScale(0.75f, 0.75f);
                Bitmap groundBmp = Bitmap.createBitmap(qrBitmap, 0, 0, qw, qh, matrix, true);
                cv.drawBitmap(groundBmp, (bw - qw * 0.75f) / 2, (bh - qh * 0.75f) / 2, null);
                cv.restore();

                ByteArrayOutputStream mCompressSharePic = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.JPEG, 10, mCompressSharePic);
                qrBitmap = bmp;
            }
            return this;
        }

        /**
         * Null until encode has succeeded.
         */
        public Bitmap getQrBitmap() {
            return qrBitmap;
        }
    }
}
