/*
 * Reads bitmaps and files from content URIs, and saves bitmaps, image bytes, audio and video into
 * shared media storage. Each save method picks its path by Android version. From Android 10 (API
 * 29) it inserts a MediaStore row under a relative path, writes through the resolver's output
 * stream, and deletes the row if any step fails. On older versions it writes a File in a public
 * directory and asks MediaScannerConnection to index it. The two paths return different forms: a
 * MediaStore content URI versus a file path or file URI.
 */
package com.dranelio.launcherios.widget.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SaveUtils {

    /**
     * Returns null for a null URI, for a provider that gives no stream, or for an IOException
     * while opening or closing. It also returns null when BitmapFactory cannot decode the stream.
     */
    public static Bitmap getBmContentUri(Context context, Uri contentUri) {
        if (null == contentUri) {
            return null;
        }

        Bitmap bitmap;
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(contentUri);
            if (null == inputStream)
                return null;

            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            return null;
        }

        return bitmap;
    }

    /**
     * Copies the URI's content into file in 4096-byte chunks, replacing what the file held before.
     * Returns true only when every byte was written and both streams closed without error.
     */
    public static boolean writeToFileFromContentUri(Context context, File file, Uri contentUri) {
        if (null == file || null == contentUri) {
            return false;
        }

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(contentUri);

            if (null == inputStream)
                return false;
            outputStream = new FileOutputStream(file);

            byte[] buf = new byte[4096];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
            outputStream.flush();
            outputStream.close();
            inputStream.close();

            return true;
        } catch (Exception e) {
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            return false;
        }
    }

    /**
     * Close helper for failure paths: a stream that was never opened is skipped, and a close error
     * is swallowed, so a failure on one stream cannot stop the other from being closed.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * On Android 10 and later, returns the new row's content URI as a string; before that, returns
     * the absolute file path. format sets the encoding and, on older versions, the file extension.
     * mimeType is used only on the MediaStore path. folderName must not be null; an empty value
     * saves straight into DCIM.
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String mimeType, String folderName, String displayName) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // For example, folderName "Widgets" gives the relative path DCIM/Widgets, with
            // displayName passed without an extension.
            String relativeLocation = Environment.DIRECTORY_DCIM;
            if (!folderName.isEmpty())
                relativeLocation += File.separator + folderName;

            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, mimeType);
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = context.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;

            try {
                final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, contentValues);
                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }
                stream = resolver.openOutputStream(uri);
                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }
                // Quality 95 matters only for lossy formats. compress returns false instead of
                // throwing when encoding fails, so that result is turned into an IOException to
                // reach the cleanup below.
                if (!bitmap.compress(format, 95, stream)) {
                    throw new IOException("Failed to save bitmap.");
                }

                return uri.toString();

            } catch (IOException e) {
                // Removes the row before rethrowing, so a failed save leaves nothing visible in
                // the gallery.
                if (uri != null)
                    resolver.delete(uri, null, null);
                throw e;
            } finally {
                // finally also runs after the return above, so the stream is closed on success. On
                // failure it closes after the row delete in the catch.
                if (stream != null)
                    stream.close();

            }

        } else {
            // Older versions write straight into the public DCIM directory and create the
            // folderName subfolder when it is missing.
            String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();

            if (!folderName.isEmpty())
                mFolder += File.separator + folderName;

            File file = new File(mFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // Only PNG gets .png; every other format is named .jpg.
            String fileExt = ".jpg";
            if (format == Bitmap.CompressFormat.PNG)
                fileExt = ".png";
            File pathImage = new File(mFolder, displayName + fileExt);

            // createNewFile returns false if the file already exists, and the FileOutputStream
            // below then truncates it, so an older image with the same name is overwritten.
            pathImage.createNewFile();

            OutputStream fOut = new FileOutputStream(pathImage);
            boolean saved = bitmap.compress(format, 95, fOut);
            fOut.close();
            if (!saved)
                throw new IOException("Failed to save bitmap.");

            // Queues the file for indexing so media apps can list it. The scan runs
            // asynchronously, and the path is returned without waiting for it.
            MediaScannerConnection.scanFile(context,
                    new String[]{pathImage.getPath()}, null,
                    null);
            return pathImage.getPath();
        }
    }


    /**
     * Writes bytes that are already encoded, so ext must match their format: it forms the MIME
     * type image/ext and, before Android 10, the file extension. Returns a content URI on Android
     * 10 and later and a file URI before. On the MediaStore path, displayName is passed without
     * ext.
     */
    public static Uri saveImage(Context context, byte[] imageBytes, String folderName, String displayName, String ext) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativeLocation = Environment.DIRECTORY_DCIM;
            if (!folderName.isEmpty())
                relativeLocation += File.separator + folderName;

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/" + ext);
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = context.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;

            try {
                final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }
                stream.write(imageBytes);
                return uri;
            } catch (IOException e) {
                // Don't leave an orphan entry in the MediaStore
                if (uri != null)
                    resolver.delete(uri, null, null);
                throw e;
            } finally {
                if (stream != null)
                    stream.close();

            }
        } else {
            String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
            if (!folderName.isEmpty())
                mFolder += File.separator + folderName;

            File file = new File(mFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            File pathImage = new File(mFolder, displayName + "." + ext);
            pathImage.createNewFile();

            OutputStream fOut = new FileOutputStream(pathImage);
            // try/finally closes the file even when the write fails, and the IOException still
            // reaches the caller.
            try {
                fOut.write(imageBytes);
            } finally {
                fOut.close();
            }

            MediaScannerConnection.scanFile(context,
                    new String[]{pathImage.getPath()}, null,
                    null);
            return Uri.fromFile(pathImage);
        }
    }

    /**
     * Saves into the Music directory, with no subfolder option. Unlike saveImage and saveVideo,
     * the MediaStore display name includes the extension: displayName "tone" with ext "mp3" gives
     * "tone.mp3" and MIME type audio/mp3.
     */
    public static Uri saveSound(Context context, byte[] audioBytes, String displayName, String ext) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativeLocation = Environment.DIRECTORY_MUSIC;

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Audio.AudioColumns.DISPLAY_NAME, displayName + "." + ext);
            contentValues.put(MediaStore.Audio.AudioColumns.MIME_TYPE, "audio/" + ext);
            contentValues.put(MediaStore.Audio.AudioColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = context.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;
            try {
                final Uri contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }
                stream.write(audioBytes);
                return uri;
            } catch (IOException e) {
                if (uri != null)
                    resolver.delete(uri, null, null);
                throw e;
            } finally {
                if (stream != null)
                    stream.close();

            }
        } else {
            // Older versions write into the public Music directory, overwriting any file of the
            // same name.
            String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).toString();

            File file = new File(mFolder);
            if (!file.exists()) {
                file.mkdirs();
            }

            File pathImage = new File(mFolder, displayName + "." + ext);
            pathImage.createNewFile();

            OutputStream fOut = new FileOutputStream(pathImage);
            fOut.write(audioBytes);
            fOut.close();

            MediaScannerConnection.scanFile(context,
                    new String[]{pathImage.getPath()}, null,
                    null);
            return Uri.fromFile(pathImage);
        }
    }

    /**
     * Bytes are stored as given, with MIME type video/ext. On Android 10 and later they go under
     * DCIM plus folderName; on older versions they go under the public Pictures directory.
     */
    public static Uri saveVideo(Context context, byte[] videoBytes, String folderName, String displayName, String ext) throws IOException {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativeLocation = Environment.DIRECTORY_DCIM;
            if (!folderName.isEmpty())
                relativeLocation += File.separator + folderName;

            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Video.VideoColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.Video.VideoColumns.MIME_TYPE, "video/" + ext);
            contentValues.put(MediaStore.Video.VideoColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = context.getContentResolver();
            OutputStream stream = null;
            Uri uri = null;
            try {
                final Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

                uri = resolver.insert(contentUri, contentValues);

                if (uri == null) {
                    throw new IOException("Failed to create new MediaStore record.");
                }

                stream = resolver.openOutputStream(uri);

                if (stream == null) {
                    throw new IOException("Failed to get output stream.");
                }

                stream.write(videoBytes);
                return uri;
            } catch (IOException e) {
                // Deletes the inserted row so a failed write leaves no empty video entry, then
                // rethrows.
                if (uri != null) {
                    resolver.delete(uri, null, null);
                }
                throw e;
            } finally {
                if (stream != null) {
                    stream.close();
                }
            }
        } else {
            String mFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString();
            if (!folderName.isEmpty())
                mFolder += File.separator + folderName;

            File file = new File(mFolder);
            if (!file.exists()) {
                file.mkdirs();
            }
            // The file name is displayName plus "." plus ext. An existing file with that name is
            // truncated and rewritten.
            File pathImage = new File(mFolder, displayName + "." + ext);
            pathImage.createNewFile();

            OutputStream fOut = new FileOutputStream(pathImage);
            fOut.write(videoBytes);
            fOut.close();

            // The file is indexed asynchronously, and the file URI is returned without waiting for
            // the scan.
            MediaScannerConnection.scanFile(context,
                    new String[]{pathImage.getPath()}, null,
                    null);
            return Uri.fromFile(pathImage);
        }

    }


}
