/*
 * A ViewPager that starts downloading a URL into the app cache directory as soon as it is
 * constructed. The file name comes from CommonUtils.getFileNamefromUrl. Success, failure and
 * progress callbacks from the downloader are passed straight on to the listener given to the
 * constructor. The downloader gets a Handler created on the constructing thread's looper.
 */
package com.ixvefen.application.mpos;

import android.content.Context;
import android.os.Handler;

import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.utils.CommonUtils;

import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.remote.DownloadFileUrlConnectionImpl;

import java.io.File;

public class PdfDownloadViewPager extends ViewPager implements DownloadFile.Listener {

    protected DownloadFile.Listener listener;

    /**
     * A listener that ignores all three callbacks; being an inner class, it needs an instance of
     * this pager to be created.
     */
    public class NullDownloadListener implements DownloadFile.Listener {
        @Override
        public void onSuccess(String url, String destinationPath) { }

        @Override
        public void onFailure(Exception e) { }

        @Override
        public void onProgressUpdate(int progress, int total) { }
    }

    protected Context context;
    protected DownloadFile downloader;

    public PdfDownloadViewPager(Context context, String url, DownloadFile.Listener listener) {
        super(context);
        this.context= context;
        // The listener is stored before the download starts because every callback forwards to it;
        // a null listener throws at the first callback.
        this.listener = listener;

        DownloadFile download = new DownloadFileUrlConnectionImpl(context, new Handler(), this);
        startDownload(download, url);
    }

    private void startDownload(DownloadFile download, String url){
        setDownloader(download);
        download.download(url, new File(context.getCacheDir(), CommonUtils.getFileNamefromUrl(url)).getAbsolutePath());
    }

    public void setDownloader(DownloadFile downloader){
        this.downloader = downloader;
    }

    @Override
    public void onSuccess(String url, String destinationPath) {
        listener.onSuccess(url, destinationPath);
    }

    @Override
    public void onFailure(Exception e) {
        listener.onFailure(e);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {
        listener.onProgressUpdate(progress, total);
    }
}
