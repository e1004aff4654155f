// Stand-in for PdfViewPager (es.voghdev.pdfviewpager, not served): downloads a URL to a file with
// HttpURLConnection on a background thread and reports progress, success or failure on the given Handler.
package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs each download on a new thread and posts every chunk's progress, then success or any
 * failure, through the handler; the total is -1 when the server sends no length.
 */
public class DownloadFileUrlConnectionImpl implements DownloadFile {
    private static final int TIMEOUT_MILLIS = 5000;
    private final Handler uiHandler;
    private final Listener listener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiHandler, Listener listener) {
        this.uiHandler = uiHandler;
        this.listener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(() -> {
            try {
                File destination = new File(destinationPath);
                File parent = destination.getParentFile();
                if (parent != null) parent.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(TIMEOUT_MILLIS);
                connection.setReadTimeout(TIMEOUT_MILLIS);
                connection.connect();
                if (connection.getResponseCode() / 100 != 2) {
                    throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
                }
                final int total = connection.getContentLength();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(destination)) {
                    byte[] buffer = new byte[8192];
                    int read, done = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        final int progress = done;
                        uiHandler.post(() -> listener.onProgressUpdate(progress, total));
                    }
                } finally {
                    connection.disconnect();
                }
                uiHandler.post(() -> listener.onSuccess(url, destinationPath));
            } catch (final Exception e) {
                uiHandler.post(() -> listener.onFailure(e));
            }
        }).start();
    }
}
