/*
 * Loads an image from a URL on a background task and shows it in a two-child switcher. setImageURL
 * records the requested URL, cancels any running task, shows the first child and starts a
 * DownloadImageTask. When the download finishes, the task puts the drawable in the ImageView and
 * switches to the second child, but only if its URL still matches the latest request, so a slow
 * older download cannot replace a newer image. The ImageView is found in onFinishInflate, so the
 * view must be inflated from a layout holding aimageview_imageview before clear or any setter
 * runs.
 */
package com.garvetix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.garvetix.alib.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Semaphore;

public class AImageView extends ViewSwitcher {

    private ImageView mImageView;

    /**
     * Compared with each finished task's key. It is emptied and refilled in place, never replaced.
     */
    private StringBuffer mLastRequestedURL = new StringBuffer();
    /**
     * Static, so it is shared by every AImageView. It is built with ten permits and fair ordering.
     */
    private static Semaphore mTaskSemaphore = new Semaphore(10, true);
    /**
     * Set by each setImageURL call so that clear can cancel it. It is null after clear.
     */
    private DownloadImageTask mRunningTask;
    /**
     * The imageURL attribute, kept by the constructor until onFinishInflate has found the ImageView.
     */
    private String mInflatedURL;

    private class DownloadImageTask extends AsyncTask<String, Void, BitmapDrawable> {

        /**
         * The URL as passed to execute, before any scheme is added, so the comparison in
         * onPostExecute uses the caller's form of the string.
         */
        private String key;
        private boolean running = true;


        @Override
        protected void onCancelled() {
            super.onCancelled();
            running = false;
        }

        @Override
        protected BitmapDrawable doInBackground(String... params) {

            BitmapDrawable res = null;

            try {
                // A task cancelled before this point skips the network work and returns null.
                if (running) {
                    URL newurl;
                    key = params[0];
                    newurl = new URL(properURL(key));
                    InputStream in = newurl.openConnection().getInputStream();
                    try {
                        // The stream is closed in the finally block even if decoding throws.
                        res = new BitmapDrawable(getResources(), in);
                    } finally {
                        in.close();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(BitmapDrawable result) {

            if (running) {
                // A null result from a bad URL, an I/O failure or an Error clears the image and
                // shows the second child, without any key check.
                if (result == null) {
                    AImageView.this.setImageResource(0);
                } else {
                    // A successful result whose URL is no longer the latest request is dropped.
                    if (key.equals(mLastRequestedURL.toString())) {
                        AImageView.this.setImageDrawable(result);
                    }
                }
            }
        }

        private String properURL(String _url) {
            StringBuilder res = new StringBuilder(_url);

            if (!_url.startsWith("http://") && !_url.startsWith("https://")) {
                res.insert(0, "http://");
            }

            return res.toString();
        }
    }

    public AImageView(Context context) {
        super(context);
    }

    public AImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The loop visits only the attributes actually set in XML. The URL cannot load yet because
        // the ImageView child does not exist until inflation ends.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AImageView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.AImageView_imageURL) {
                mInflatedURL = a.getString(attr);
            }
        }
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mImageView = (ImageView) findViewById(R.id.aimageview_imageview);
        if (mInflatedURL != null) {
            setImageURL(mInflatedURL);
        }
    }

    /**
     * Cancels with interruption, empties the ImageView and returns to the first child.
     */
    public void clear() {
        if (mRunningTask != null) {
            mRunningTask.cancel(true);
            mRunningTask = null;
        }

        mImageView.setImageResource(0);
        setDisplayedChild(0);
    }

    public void setImageResource(int _resource) {
        mImageView.setImageResource(_resource);
        setDisplayedChild(1);
    }

    public void setImageDrawable(Drawable _drawable) {
        mImageView.setImageDrawable(_drawable);
        setDisplayedChild(1);
    }

    public void setImageURL(String _url) {

        // The URL is recorded before the task starts, so the key check sees this request. For a
        // null URL, append stores the text "null", nothing is downloaded and the first child stays
        // shown.
        mLastRequestedURL.setLength(0);
        mLastRequestedURL.append(_url);
        clear();

        if (_url != null) {
            mRunningTask = new DownloadImageTask();

            try {
                // acquire can block the calling thread. If it is interrupted, mRunningTask holds a
                // task that never runs.
                mTaskSemaphore.acquire();
                mRunningTask.execute(_url);

                mTaskSemaphore.release();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
