/*
 * Fetches a URL into a file over HttpURLConnection, using a new thread for each call, and reports
 * the outcome through an IProgressListener. download starts the thread, which runs fetch and then
 * posts either a finished state or an error code. fetch returns 0 or an error code instead of
 * throwing. Both notices go through one main-thread Handler, so the start notice is delivered
 * before the final one.
 */
package com.obvadex.sdk.common.download;

import android.os.Handler;
import android.os.Looper;

import com.obvadex.framework.download.core.DownloadFile;
import com.obvadex.framework.download.core.IProgressListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a pay plugin (an apk) to a file on a background thread. The listener is called on
 * the main thread: onStateChanged with STATE_START, then STATE_FINISHED (5) when the file is
 * complete, or onError.
 */
public class PluginDownloader {

    /**
     * Values are in milliseconds: 15 s to connect, and 30 s of silence during a read before
     * SocketTimeoutException, which fetch reports as ERROR_NETWORK.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void download(final String url, final String destPath, final IProgressListener listener) {
        // The same task object goes with every notice of this call.
        final DownloadFile task = new DownloadFile(url, destPath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                notifyState(listener, task, IProgressListener.STATE_START);
                int error = fetch(url, destPath);
                if (error == 0) {
                    notifyState(listener, task, IProgressListener.STATE_FINISHED);
                } else {
                    notifyError(listener, task, error);
                }
            }
        }, "PluginDownloader").start();
    }

    /**
     * Downloads into destPath + ".tmp" and renames it when complete, so a broken download never
     * leaves a partial file under the final name. Returns 0 or an IProgressListener.ERROR_* code.
     */
    private static int fetch(String url, String destPath) {
        // A null url or destPath is reported as a file error before any connection is opened.
        if (url == null || destPath == null) {
            return IProgressListener.ERROR_FILE;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        // Missing parent directories are created first; if that fails, nothing is downloaded.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return IProgressListener.ERROR_FILE;
        }
        File tmp = new File(destPath + ".tmp");
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setInstanceFollowRedirects(true);
            // Any status other than 200, including 206 or 304, counts as a network error.
            // Redirects are followed first, but HttpURLConnection does not follow them from one
            // protocol to another, such as http to https.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return IProgressListener.ERROR_NETWORK;
            }
            // This is -1 when the server sends no length or the length exceeds int range, and then
            // the size check below is skipped.
            long expected = conn.getContentLength();
            in = conn.getInputStream();
            try {
                out = new FileOutputStream(tmp);
            } catch (IOException e) {
                // Returning here still closes the input stream and the connection in the finally
                // block.
                return IProgressListener.ERROR_FILE;
            }
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.close();
            // Set to null so the finally block does not close it a second time.
            out = null;
            // For example, if the header says 1,000,000 bytes but the stream ends at 600,000, the
            // truncated temp file is deleted and the result is ERROR_NETWORK.
            if (expected > 0 && total != expected) {
                tmp.delete();
                return IProgressListener.ERROR_NETWORK;
            }
            // The old file is removed first because renameTo can fail when the target already
            // exists.
            if (dest.exists()) {
                dest.delete();
            }
            if (!tmp.renameTo(dest)) {
                tmp.delete();
                return IProgressListener.ERROR_FILE;
            }
            return 0;
        } catch (IOException e) {
            // This catches connect, timeout and read failures, and bad URLs too, since
            // MalformedURLException is an IOException; the partial temp file is removed.
            e.printStackTrace();
            tmp.delete();
            return IProgressListener.ERROR_NETWORK;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void notifyState(final IProgressListener listener, final DownloadFile task, final int state) {
        // Without a listener the download still runs and only the notices are skipped.
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onStateChanged(task, state);
            }
        });
    }

    private static void notifyError(final IProgressListener listener, final DownloadFile task, final int error) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(task, error);
            }
        });
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
