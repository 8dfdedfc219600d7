/*
 * Feeds a ViewPager one full-bleed ImageView per slide. Tapping a page opens the slide's link with
 * ACTION_VIEW, and each picture downloads in the background. Each page is its ImageView object, so
 * isViewFromObject compares by identity and destroyItem removes exactly the object instantiateItem
 * returned. A page whose download fails stays blank.
 */
package com.fenvedex.Adpter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.fenvedex.Model.ImageSliderLiveTvModel;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class AdapterViewPager extends PagerAdapter {

    private final ArrayList<ImageSliderLiveTvModel> list;
    private final Context context;

    public AdapterViewPager(ArrayList<ImageSliderLiveTvModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageSliderLiveTvModel slide = list.get(position);
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setContentDescription(slide.getName());
        // The slide is captured by the listener, so the tap uses the link of the slide this page
        // was created for, whatever position the pager shows later.
        imageView.setOnClickListener(view -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slide.getLink()))));
        // The page is added empty and gets its bitmap only when the download finishes.
        loadImage(imageView, slide.getImage());
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    /**
     * Runs on the shared AsyncTask thread pool rather than the serial default, so several pages
     * download at once; fetching and decoding happen off the main thread, and onPostExecute sets
     * the result back on the main thread.
     */
    private void loadImage(ImageView imageView, String url) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try (InputStream in = new URL(url).openStream()) {
                    return BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // Any failure, network or parsing, becomes null; decodeStream also returns
                    // null for bytes that are not an image, and both cases leave the view without
                    // a picture.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
