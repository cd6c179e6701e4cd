/*
 * Loads an image URL into an ImageView with Picasso after painting the view's background white. A
 * null or empty URL is replaced by a fixed placeholder thumbnail URL, so every call issues a load.
 */
package core.pelviria.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.util.Collections;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;

public class ImageLoader {

    //should only be invoked from main thread; the helpers are created but not kept, loading goes through Picasso
    public ImageLoader(Context context) {
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        new Handler();
        new CacheCleaner(context);
        Executors.newFixedThreadPool(5);
    }

    public void loadImage(String url, ImageView imageView) {
        // The white background shows behind the view until the image arrives and behind any
        // transparent parts of it.
        imageView.setBackgroundColor(Color.WHITE);

        if(url == null || url.isEmpty())
            url = "https://www.lms.example/theme/default/assets/general/images/no_image_thumbnail.jpg";

        // Picasso is given the application instance rather than the constructor's context.
        Picasso.with(Application_Pelviria.getInstance()).load(url).into(imageView);

    }

    public ImageLoader(Context context, boolean big) {
        new MemoryCache();
        Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
        new Handler();
        new CacheCleaner(context);
        Executors.newFixedThreadPool(5);
    }
}
