package com.meldelin.lib.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageFileUtil {
    /**
     * Request code of pickImage; the activity's onActivityResult checks it.
     */
    public static final int REQUEST_PICK_IMAGE = 5681;

    /**
     * Opens the gallery; the chosen image's Uri comes back in onActivityResult as the intent data.
     */
    public static void pickImage(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * A file path for the picked image: the path itself for a file Uri, otherwise a copy of the
     * content in the cache dir, since content Uris have no readable path. Null if it cannot be read.
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already names a readable path, so it is returned without a copy.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The millisecond timestamp gives each pick its own file name. The .jpg suffix is used
        // whatever the content's real type.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            // openInputStream can return null. This is handled as unreadable, like an exception.
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1 at end of stream. Only the first len
            // bytes of each chunk are written.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getPath();
        } catch (IOException e) {
            // This also catches the FileNotFoundException openInputStream throws when the content
            // is gone.
            Logger.error(e);
            return null;
        } finally {
            // Both streams are closed whichever way the method returns; either may still be null
            // here.
            JsonArrayUtil.closeQuietly(in);
            JsonArrayUtil.closeQuietly(out);
        }
    }

    /**
     * Writes the bitmap as a JPEG to path, creating the parent folders.
     */
    public static void saveBitmap(Bitmap bitmap, String path) {
        File file = new File(path);
        // getParentFile is null for a bare file name, so path must contain a folder.
        file.getParentFile().mkdirs();
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Quality 100 is the highest JPEG setting. JPEG keeps no alpha.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // The error is only logged, so callers cannot tell a failed save from a good one.
            Logger.error(e);
        } finally {
            JsonArrayUtil.closeQuietly(out);
        }
    }

    /**
     * Asks the media scanner to index the file so gallery apps list it.
     */
    public static void notifyMediaScan(Context context, String path) {
        // A null MIME type array lets the scanner judge the type by the file. With no callback,
        // the caller gets no notice when the scan ends.
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
