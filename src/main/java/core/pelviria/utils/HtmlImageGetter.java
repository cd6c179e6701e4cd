/*
 * Supplies images for Html.fromHtml. Each image source at once gets a drawable that shows a local
 * placeholder, while a background task fetches the real bitmap through Picasso and swaps it in.
 * One shared instance holds the application context. Each getInstance call points it at the
 * TextView to refresh, held through a WeakReference.
 */
package core.pelviria.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.IOException;
import java.lang.ref.WeakReference;

import core.pelviria.R;

public class HtmlImageGetter implements Html.ImageGetter {


    private Context context;
    static HtmlImageGetter instance;
    private WeakReference<TextView> textViewRef;

    /**
     * The instance is created once; later calls ignore the context argument and only replace the
     * TextView, so drawables requested after the call refresh the new view.
     */
    public static HtmlImageGetter getInstance(Context context, TextView textView) {
        if (null == instance) {
            instance = new HtmlImageGetter(context);
        }

        instance.setTextView(textView);
        return instance;
    }

    private void setTextView(TextView textView) {
        this.textViewRef = new WeakReference<>(textView);
    }

    private HtmlImageGetter(Context context) {
        context.getResources();
        // The application context is kept because the instance is static and outlives any one
        // screen.
        this.context = context.getApplicationContext();
        instance = this;
    }




    @SuppressWarnings("deprecation")
    @Override


    public Drawable getDrawable(String url) {

        // placeholder shown at level 0 until the real image is loaded into level 1
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable emptyDrawable = context.getResources().getDrawable(R.drawable.image_tablet);
        levelListDrawable.addLevel(0, 0, emptyDrawable);
        // The bounds come from the placeholder's intrinsic size, so the text can lay out before
        // any download finishes.
        levelListDrawable.setBounds(0, 0, emptyDrawable.getIntrinsicWidth(), emptyDrawable.getIntrinsicHeight());
        // textView is null if the weak reference was cleared; the task still updates the drawable
        // but requests no redraw.
        TextView textView = textViewRef != null ? textViewRef.get() : null;
        new DrawableLoadTask(context.getResources(), textView, Picasso.with(context)).execute(url, levelListDrawable);
        return levelListDrawable;
    }


    static class DrawableLoadTask extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable levelDrawable;
        private Resources resources;
        private Picasso picasso;
        private TextView textView;

        DrawableLoadTask(Resources resources, TextView textView, Picasso picasso ) {
            this.resources = resources;
            this.picasso = picasso;
            this.textView = textView;
        }



        @Override
        protected Bitmap doInBackground(Object... params) {
            // The params order (url, drawable) must match the execute call in getDrawable.
            String source = (String) params[0];
            levelDrawable = (LevelListDrawable) params[1];
            PelviriaUtils.logMessage("doInBackground " + source);
            try {
                RequestCreator requestCreator = picasso.load(source);
                requestCreator.error((R.drawable.image_tablet));
                requestCreator.placeholder((R.drawable.image_tablet));

                // get() blocks until the bitmap is loaded, which is why it runs in doInBackground
                // and not on the main thread.
                return requestCreator.get();
            } catch (IOException e) {
                PelviriaUtils.logException(e);
                // Returning null on an IO failure leaves level 0, the placeholder, showing.
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            PelviriaUtils.logMessage("onPostExecute drawable " + levelDrawable);
            PelviriaUtils.logMessage("onPostExecute bitmap " + bitmap);
            if (bitmap != null) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bitmap);
                // The bitmap becomes level 1 and is selected, and the bounds are resized to the
                // bitmap's pixel size.
                levelDrawable.addLevel(1, 1, bitmapDrawable);
                levelDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                levelDrawable.setLevel(1);
                if (textView != null) {
                    // Both calls are needed: the new bounds change the text layout, not only the
                    // pixels drawn.
                    textView.invalidate();
                    textView.requestLayout();
                }
            }
        }
    }
}
