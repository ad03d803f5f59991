/*
 * Supplies images for HTML text through Html.ImageGetter. Each getDrawable call returns an empty
 * URLDrawable placeholder at once and starts a background task that downloads and decodes the
 * image at the given source. When the task ends on the main thread, the image is sized to the full
 * screen width with its height kept in proportion, placed into the placeholder, and the container
 * view is asked to lay out and redraw so the text shows it. The context passed to the constructor
 * supplies the window manager and display metrics that both the background and main-thread steps
 * read.
 */
package com.elrodex.android.Utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class URLImageParser implements Html.ImageGetter {
    /**
     * Supplies the window manager and resources used to read the screen size and density.
     */
    Context context;
    /**
     * The view that holds the HTML text; it is laid out again and redrawn after each image
     * arrives.
     */
    View container;

    /***
     * Construct the URLImageParser which will execute AsyncTask and refresh the container
     */
    public URLImageParser(View container, Context c) {
        this.context = c;
        this.container = container;
    }

    @Override
    public Drawable getDrawable(String source) {

        // A new placeholder and task are made per call, so each image tag downloads on its own,
        // and the text first lays out with the placeholder as it is before any image arrives.
        URLDrawable urlDrawable = new URLDrawable();

        // get the actual source
        ImageGetterAsyncTask asyncTask = new ImageGetterAsyncTask( urlDrawable);
        asyncTask.execute(source);
        // return reference to URLDrawable which will asynchronously load the image specified in the src tag
        return urlDrawable;
    }
    /**
     * Background task to download image.
     *
     */
    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable>{
        /**
         * Placeholder that was already handed back to the HTML text; onPostExecute fills it in.
         */
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        //Background Thread
        @Override
        protected Drawable doInBackground(String... params) {
            // Only the first parameter is read; getDrawable always passes exactly one source.
            String source = params[0];
            return fetchDrawable(source);
        }

        /**
         * Runs on the main thread, where views may be changed, after doInBackground returns.
         */
        @Override
        protected void onPostExecute(Drawable result) {

            // the download failed
            if (result == null) {
                // A null result comes from the catch in fetchDrawable and leaves the placeholder
                // unchanged.
                return;
            }

            Log.e("@#@#","resultwidth"+String.valueOf(result.getIntrinsicWidth()));
            Log.e("@#@#","resultheight"+String.valueOf(result.getIntrinsicHeight()));


            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;

            pixelTodp(context, height);
            pixelTodp(context, width);
            // Keeps the image's aspect ratio at full screen width: for a 1080 px wide screen and
            // an 800 x 600 image, 1080 * 600 / 800 gives 810.
            int scaledHeight = (int)((float) width * result.getIntrinsicHeight() / result.getIntrinsicWidth());

            Log.e("@#@#","get height"+(String.valueOf(scaledHeight)));
            // set the correct bound according to the result from HTTP call
        urlDrawable.setBounds(0, 0, 0 + width, 0 + scaledHeight);


            // change the reference of the current drawable to the result from the HTTP call
            urlDrawable.drawable = result;
            // The placeholder's bounds just changed, so a new layout is needed for the text to
            // make room, and invalidate redraws it.
            container.requestLayout();
            container.invalidate();


        }
        /**
         * Uses the system density, not the context's: 16 dp at density 2.0 gives 32 px.
         */
        public int dpToPx(int dp) {
            return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
        }


        /**
         * Divides by the context's density: 1080 px at density 3.0 gives 360 dp.
         */
        public float pixelTodp(Context context, float pixelValue) {
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();
            return pixelValue / metrics.density;
        }


        /**
         * Runs on the background thread; any exception in these steps makes it return null.
         */
        public Drawable fetchDrawable(String urlString) {

            try {

                // Opens a connection and closes its stream at once, so a failing request throws
                // here and ends the method before the image is fetched again below.
                fetch(urlString).close();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                int height = displayMetrics.heightPixels;
                int width = displayMetrics.widthPixels;
                Log.e("@#@#","get widths"+(String.valueOf(width)));
                Log.e("@#@#","get heights"+(String.valueOf(height)));

                // getContent's result is cast to InputStream; a different content type throws,
                // which the catch turns into null.
                InputStream is = (InputStream) new URL(urlString).getContent();
                Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
                is.close();
                Drawable d = new BitmapDrawable(bitmap);
                pixelTodp(context, height);
                pixelTodp(context, width);

                int scaledHeight = (int)((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());

                Log.e("@#@#","get height"+(String.valueOf(scaledHeight)));
                Log.e("@#@#","get width"+(String.valueOf(scaledHeight)));
                // set the correct bound according to the result from HTTP call
                d.setBounds(0, 0, 0 + width, 0 + scaledHeight);

                return d;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * The caller owns the returned stream and must close it.
         */
        private InputStream fetch(String urlString) throws MalformedURLException, IOException {
            HttpURLConnection urlConnection = (HttpURLConnection) new URL(urlString).openConnection();
            return urlConnection.getInputStream();
        }



    }
}
