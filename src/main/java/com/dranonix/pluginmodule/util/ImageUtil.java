/*
 * Image helpers: Base64 encoding of a file's bytes or of a bitmap re-encoded as JPEG, in-place
 * mirroring and rotation of a photo file, and extension-based image and video checks. mirrorImage
 * uses calculateInSampleSize to shrink large files before decoding. isImageFile and isVideoFile
 * both go through getFileExtension, which lowercases the suffix. Failures come back as null, an
 * empty string or false, not as exceptions.
 */
package com.dranonix.pluginmodule.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.StringUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtil {
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        String result = null;
        FileInputStream inputStream = null;
        try {
            // The buffer is sized by available() and filled in one read; any exception, such as a
            // missing file, leaves result null. NO_WRAP keeps the Base64 output on one line.
            inputStream = new FileInputStream(path);
            byte[] data = new byte[inputStream.available()];
            inputStream.read(data);
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The bitmap is always encoded as JPEG at quality 100, whatever its source. DEFAULT
        // encoding inserts line breaks, unlike the NO_WRAP output of imageToBase64.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] imageBytes = baos.toByteArray();

        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * 镜像并旋转图片
     */
    public static String mirrorImage(File photoFile, boolean mirror, int rotation) {
        // Returns the file's absolute path on success and an empty string on every failure; the
        // photo is overwritten with JPEG data whatever its original format.
        if (photoFile == null || !photoFile.exists()) {
            BCLLog.e("ImageUtil", "|| targetWidth <= 0 || targetHeight <= 0 || Photo file does not exist.");
            return "";
        }

        FileOutputStream out = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only files over 3 MiB (3,145,728 bytes) are downsampled: a bounds-only decode fills
            // outWidth and outHeight so that a power-of-two sample size toward 1024x1024 can be
            // chosen before the real decode.
            if (photoFile.length() > 3 * 1024 * 1024) {
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
                options.inSampleSize = calculateInSampleSize(options, 1024, 1024);
            }

            // This must be reset, or decodeFile would again return no bitmap and the method would
            // stop at the null check.
            options.inJustDecodeBounds = false;
            Bitmap originalBitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath(), options);
            if (originalBitmap == null) {
                BCLLog.e("ImageUtil", "BitmapFactory.decodeFile(photoFile.getAbsolutePath()) == null");
                return "";
            }

            Matrix matrix = new Matrix();
            if (mirror) {
                BCLLog.e("ImageUtil", "mirror processing..........");
                // preScale places the horizontal flip before the rotation added by postRotate, so
                // the image is mirrored in its original orientation and then turned.
                matrix.preScale(-1.0f, 1.0f);
            }

            // Only positive multiples of 90 rotate; 0, negative values and angles such as 45 leave
            // the image unturned. createBitmap sizes its result to the transformed bounds, so a 90
            // or 270 turn swaps width and height.
            if (rotation > 0 && rotation % 90 == 0) {
                BCLLog.e("ImageUtil", "need to rotate..........rotation = " + rotation);
                matrix.postRotate(rotation, (float) originalBitmap.getWidth() / 2, (float) originalBitmap.getHeight() / 2);
            }

            Bitmap rotatedBitmap = Bitmap.createBitmap(originalBitmap, 0, 0, originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);
            // Opening the stream truncates the source file; the decoded pixels are already in
            // memory, and the write replaces the file with the transformed JPEG.
            out = new FileOutputStream(photoFile);
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            originalBitmap.recycle();
            rotatedBitmap.recycle();

            return photoFile.getAbsolutePath();
        } catch (Exception e) {
            BCLLog.e("ImageUtil", "Error mirroring rotation image: " + e.getMessage());
            return "";
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算 inSampleSize
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0 || options == null) {
            return 1;
        }

        final int height = options.outHeight;
        final int width = options.outWidth;

        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Doubles while both halved dimensions still reach the target. For 4000x3000 against
            // 1024x1024 the halves are 2000 and 1500; factor 1 passes, factor 2 gives 1000 and 750
            // and stops, so 2 is returned and the decode is 2000x1500.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }


    /**
     * 是否是图片文件
     */
    public static boolean isImageFile(String fileName) {
        String extension = getFileExtension(fileName);
        if (StringUtils.isEmpty(extension)) {
            return false;
        }

        // Extensions arrive lowercased, so PHOTO.JPG matches here.
        if (extension.equals("jpg") || extension.equals("jpeg") || extension.equals("png") || extension.equals("gif") || extension.equals("bmp") || extension.equals("webp")) {
            return true;
        }

        return false;
    }

    /**
     * 是否是视频文件
     */
    public static boolean isVideoFile(String fileName) {
        String extension = getFileExtension(fileName);
        if (StringUtils.isEmpty(extension)) {
            return false;
        }

        if (extension.equals("mp4") || extension.equals("avi") || extension.equals("mov") || extension.equals("wmv") || extension.equals("flv") || extension.equals("mkv")) {
            return true;
        }

        return false;
    }

    /**
     * 获取文件扩展名
     */
    public static String getFileExtension(String fileName) {
        if (StringUtils.isEmpty(fileName)) {
            return null;
        }

        // Only the text after the last dot counts: archive.tar.gz yields gz, while "name." and
        // names with no dot yield null.
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex == -1) {
            return null;
        }

        if (fileName.length() > lastDotIndex + 1) {
            return fileName.substring(lastDotIndex + 1).toLowerCase();
        }

        return null;
    }
}
