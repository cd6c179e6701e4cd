package core.pelviria.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import core.pelviria.R;
import core.pelviria.ViewIds;

/**
 * A notice that the app works offline for now: an icon (mode 0 offline, 1 syncing, other none), a
 * title and a text. Tapping outside closes it.
 */
public class OfflineNoticeDialog extends AppCompatDialog {

    public OfflineNoticeDialog(Context context) {
        super(context);
        setContentView(R.layout.offline_dialog);
        setCanceledOnTouchOutside(true);
    }

    public void setContent(int mode, String title, String text) {
        ImageView icon = findViewById(ViewIds.icon);
        if (mode == 0) {
            icon.setImageResource(R.drawable.offline_mode);
        } else if (mode == 1) {
            icon.setImageResource(R.drawable.sync_progress);
        } else {
            icon.setVisibility(View.GONE);
        }
        ((TextView) findViewById(ViewIds.title)).setText(title);
        ((TextView) findViewById(ViewIds.text)).setText(text);
    }
}
