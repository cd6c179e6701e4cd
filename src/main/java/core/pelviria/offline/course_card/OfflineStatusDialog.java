/*
 * Shows a status dialog with a title, a message and an icon chosen by mode: 0 shows the offline
 * icon, 1 the sync icon, and any other value hides it. newInstance packs mode, title and text into
 * the arguments. onCreateView inflates the layout, blocks dismissal by back press or outside
 * touch, then fills the views from those arguments. The icon view is also set spinning in an
 * endless loop.
 */
package core.pelviria.offline.course_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class OfflineStatusDialog extends AppCompatDialogFragment {

    private ImageView iconView;
    private TextView textView, titleView;

    /**
     * Reads the arguments set by newInstance, so the dialog has to be built through it.
     */
    private void setupViews(View rootView) {
        Bundle args = getArguments();
        int mode = args.getInt("mode");

        String text = args.getString("text");
        String title = args.getString("title");

        // Any exception while finding or filling views is logged and swallowed, so a failure part
        // way leaves the later views unset while the dialog still shows.
        try {
            iconView = rootView.findViewById(ViewIds.icon);
            switch (mode) {
                case 0:
                    iconView.setImageResource(R.drawable.offline_mode);
                    break;
                case 1:
                    iconView.setImageResource(R.drawable.sync_progress);
                    break;
                default:
                    iconView.setVisibility(View.GONE);
                    break;
            }

            textView = rootView.findViewById(ViewIds.text);
            textView.setTypeface(PelviriaUtils.typeface);
            textView.setText(text);

            titleView = rootView.findViewById(ViewIds.title);
            titleView.setTypeface(PelviriaUtils.typeface);
            titleView.setText(title);

            // One full turn about the icon's centre every 1000 ms at constant speed, repeated
            // forever. It is started whatever the mode, including when the icon was hidden.
            RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                    0.5f);
            anim.setInterpolator(new LinearInterpolator());

            anim.setDuration(1000);
            anim.setRepeatCount(Animation.INFINITE);
            rootView.findViewById(ViewIds.icon).startAnimation(anim);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * A null title or text becomes an empty string, so setupViews never sets null text.
     */
    public static OfflineStatusDialog newInstance(final int mode, final String title, final String text) {
        OfflineStatusDialog dialog = new OfflineStatusDialog();

        Bundle args = new Bundle();
        args.putInt("mode", mode);
        args.putCharSequence("title", title == null ? "" : title);
        args.putCharSequence("text", text == null ? "" : text);
        dialog.setArguments(args);

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.offline_dialog, container);
        // Both cancelling and touches outside are blocked, so the dialog stays until it is closed
        // in code.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        setupViews(rootView);

        return rootView;
    }
}
