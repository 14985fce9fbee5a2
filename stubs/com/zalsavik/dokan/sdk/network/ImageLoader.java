// Stand-in for the Dokan payment SDK core (the app maker's own library, not published anywhere):
// loads an image from a URL off the main thread into an ImageView; a failed load leaves the view
// as it was.
package com.zalsavik.dokan.sdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageLoader extends AsyncTask<String, Void, Bitmap> {
    private final ImageView target;

    public ImageLoader(ImageView target) {
        this.target = target;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.w("Dokan", "image " + urls[0] + " not loaded: " + e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        }
    }
}
