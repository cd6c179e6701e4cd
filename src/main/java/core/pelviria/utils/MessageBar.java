package core.pelviria.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message shown as a bar across the top of an activity's content, removed after a few
 * seconds; used where the screen has no coordinator layout for a Snackbar.
 */
public class MessageBar {

    private static final long DURATION_MS = 3000;

    private final Activity activity;
    private final TextView view;

    private MessageBar(Activity activity, String text, MessageStyle style) {
        this.activity = activity;
        view = new TextView(activity);
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setTextSize(style.textSize);
        view.setBackgroundColor(style.backgroundColor);
        view.setGravity(Gravity.CENTER);
        int padding = PelviriaUtils.convertDpToPixels(activity, 8);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.height, Gravity.TOP));
    }

    public static MessageBar make(Activity activity, String text, MessageStyle style) {
        return new MessageBar(activity, text, style);
    }

    public void show() {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(view);
            }
        }, DURATION_MS);
    }
}
