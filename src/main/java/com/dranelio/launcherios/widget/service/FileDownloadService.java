/*
 * A DownloadRequest holds the source, the destination and the unzip options, and getInstance pairs
 * one request with one listener in a new FileDownloader. download posts the start, then on a
 * background thread fetch writes the response to destPath and, if asked, unzip extracts it and the
 * zip is deleted. Any IOException from either step deletes the downloaded file and is reported as
 * a failure. Instances share no state, so separate downloads run independently.
 */
package com.dranelio.launcherios.widget.service;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads one URL to a file on a plain Thread, optionally unzips it, and reports to an
 * OnDownloadStatusListener on the main thread: started, progress in percent, then completed or
 * failed.
 */
public class FileDownloadService {

    public interface OnDownloadStatusListener {
        void onDownloadStarted();

        void onDownloadProgress(int progress);

        void onDownloadCompleted();

        void onDownloadFailed();
    }

    /**
     * The URL and path are fixed at construction. The options default to no unzip, keeping the
     * zip, and extracting next to the zip.
     */
    public static class DownloadRequest {
        private final String srcUrl;
        private final String destPath;
        private boolean requiresUnzip;
        /**
         * Has effect only together with requiresUnzip, and only after every entry was extracted.
         */
        private boolean deleteZipAfterExtract;
        private String unzipAtFilePath;

        public DownloadRequest(String srcUrl, String destPath) {
            this.srcUrl = srcUrl;
            this.destPath = destPath;
        }

        public void setRequiresUnzip(boolean requiresUnzip) {
            this.requiresUnzip = requiresUnzip;
        }

        public void setDeleteZipAfterExtract(boolean deleteZipAfterExtract) {
            this.deleteZipAfterExtract = deleteZipAfterExtract;
        }

        /**
         * Folder the zip is extracted into; without one it is extracted next to the zip.
         */
        public void setUnzipAtFilePath(String unzipAtFilePath) {
            this.unzipAtFilePath = unzipAtFilePath;
        }
    }

    public static class FileDownloader {
        private final DownloadRequest request;
        private final OnDownloadStatusListener listener;

        private FileDownloader(DownloadRequest request, OnDownloadStatusListener listener) {
            this.request = request;
            this.listener = listener;
        }

        public static FileDownloader getInstance(DownloadRequest request, OnDownloadStatusListener listener) {
            return new FileDownloader(request, listener);
        }

        public void download(Context context) {
            // Bound to the main looper, so every listener call runs there. The start is queued
            // before the thread starts, so it comes ahead of any progress post.
            Handler handler = new Handler(context.getMainLooper());
            handler.post(listener::onDownloadStarted);
            new Thread(() -> {
                boolean ok;
                File file = new File(request.destPath);
                try {
                    fetch(file, handler);
                    if (request.requiresUnzip) {
                        // With no folder set, the zip's own parent folder is used.
                        File dir = request.unzipAtFilePath != null ? new File(request.unzipAtFilePath) : file.getParentFile();
                        unzip(file, dir);
                        if (request.deleteZipAfterExtract) file.delete();
                    }
                    ok = true;
                } catch (IOException e) {
                    // This runs on a fetch failure and also when unzip fails after a good fetch.
                    // Entries already extracted are left in place.
                    file.delete();
                    ok = false;
                }
                // A single post: completed or failed.
                handler.post(ok ? listener::onDownloadCompleted : listener::onDownloadFailed);
            }).start();
        }

        private void fetch(File file, Handler handler) throws IOException {
            URLConnection connection = new URL(request.srcUrl).openConnection();
            // Connect and each read wait at most 15 s. A timeout throws an IOException, which ends
            // as a failure.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            // Only HTTP responses are checked: a status outside 200–299 fails before anything is
            // written.
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code < 200 || code > 299) throw new IOException("HTTP " + code);
            }
            // This is -1 when the server sends no length, and then no progress is posted.
            long total = connection.getContentLengthLong();
            File parent = file.getParentFile();
            // Missing parent folders are created, and a failure to create them fails the download.
            if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("no folder " + parent);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                // It starts at -1, so the first 0 % is posted too.
                int last = -1;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Progress is known only when the server sends a length; it is posted once per
                    // percent.
                    if (total > 0) {
                        // The math is in long, so done * 100 cannot overflow on large files. For
                        // example, with total 1,000,000, after 8192 bytes the progress is 0, and
                        // after 16384 it is 1.
                        int progress = (int) (done * 100 / total);
                        if (progress != last) {
                            last = progress;
                            handler.post(() -> listener.onDownloadProgress(progress));
                        }
                    }
                }
            }
        }

        private static void unzip(File zip, File dir) throws IOException {
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("no folder " + dir);
            // The trailing separator matters: for target /a/dir, an entry resolving to /a/dir2/x
            // would pass a bare prefix check, but does not start with "/a/dir/".
            String root = dir.getCanonicalPath() + File.separator;
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                byte[] buffer = new byte[8192];
                ZipEntry entry;
                // Entries are read in stream order, and each read below returns -1 at the end of
                // the current entry.
                while ((entry = in.getNextEntry()) != null) {
                    File out = new File(dir, entry.getName());
                    // An entry may not leave the target folder (e.g. "../x").
                    if (!out.getCanonicalPath().startsWith(root)) throw new IOException("bad entry " + entry.getName());
                    if (entry.isDirectory()) {
                        if (!out.exists() && !out.mkdirs()) throw new IOException("no folder " + out);
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) throw new IOException("no folder " + parent);
                    // An existing file at the entry's path is overwritten.
                    try (OutputStream os = new FileOutputStream(out)) {
                        int n;
                        while ((n = in.read(buffer)) != -1) os.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
