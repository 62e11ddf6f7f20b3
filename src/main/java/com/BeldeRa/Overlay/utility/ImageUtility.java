package com.BeldeRa.Overlay.utility;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decoding, saving and deleting of pictures, and the folder the app saves them in.
 */
public class ImageUtility {
    private static ImageUtility instance;

    public static ImageUtility getInstance() {
        if (instance == null) instance = new ImageUtility();
        return instance;
    }

    /**
     * Decodes the whole picture, turned upright by its EXIF orientation. Null if it can't be read.
     */
    public Bitmap checkExifAndManageRotation(String path) {
        return checkExifAndManageRotation(path, 0, 0);
    }

    /**
     * As above, shrunk (never enlarged) to fit in maxWidth x maxHeight keeping its aspect; a bound
     * of 0 or less means no bound.
     */
    public Bitmap checkExifAndManageRotation(String path, int maxWidth, int maxHeight) {
        int degrees = getRotation(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        boolean turned = degrees == 90 || degrees == 270;
        int width = turned ? options.outHeight : options.outWidth;
        int height = turned ? options.outWidth : options.outHeight;
        float scale = 1f;
        if (maxWidth > 0 && maxHeight > 0)
            scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));

        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (scale * options.inSampleSize * 2 <= 1f) options.inSampleSize *= 2;
        Bitmap decoded = BitmapFactory.decodeFile(path, options);
        if (decoded == null) return null;

        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        int decodedWidth = turned ? decoded.getHeight() : decoded.getWidth();
        int decodedHeight = turned ? decoded.getWidth() : decoded.getHeight();
        if (degrees == 0 && decodedWidth == targetWidth && decodedHeight == targetHeight) return decoded;

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        matrix.postScale(targetWidth / (float) decodedWidth, targetHeight / (float) decodedHeight);
        Bitmap result = Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        if (result != decoded) decoded.recycle();
        return result;
    }

    private int getRotation(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * The upright picture stretched to exactly width x height (as decoded when a side is 0).
     */
    public Bitmap getExactSizeBitmap(String path, int width, int height) {
        Bitmap bitmap = checkExifAndManageRotation(path, width, height);
        if (bitmap == null || width <= 0 || height <= 0
                || (bitmap.getWidth() == width && bitmap.getHeight() == height)) return bitmap;
        Bitmap exact = Bitmap.createScaledBitmap(bitmap, width, height, true);
        if (exact != bitmap) bitmap.recycle();
        return exact;
    }

    /**
     * Draws the view, at its current size, into a new bitmap.
     */
    public Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves into getFileDirectory() as name.jpg, or under a time stamp name when name is null.
     */
    public String saveBitmap(Bitmap bitmap, String name) {
        if (name == null) name = "Overlay_" + System.currentTimeMillis();
        return saveBitmapToPath(bitmap, new File(getFileDirectory(), name + ".jpg").getPath());
    }

    /**
     * Writes PNG when the path ends in .png, JPEG otherwise. Returns the path, or null on failure.
     */
    public String saveBitmapToPath(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) return null;
        boolean png = path.toLowerCase().endsWith(".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            boolean written = bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
            return written ? path : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Lets the media scanner add the file, so gallery apps show it.
     */
    public void updateGallery(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * The folder the app saves its pictures in (Pictures/Overlay), created if missing.
     */
    public File getFileDirectory() {
        File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Overlay");
        if (!directory.exists()) directory.mkdirs();
        return directory;
    }

    public boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Removes the picture's row from MediaStore.
     */
    public int deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        return contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()});
    }
}
