/*
 * Shows a modal alert whose title, message, button labels, request id, payload and theme are
 * stored in the fragment arguments, so a recreated fragment rebuilds the same dialog. A button
 * press is reported to an OnAlertButtonListener with the request id, whether the positive button
 * was pressed, and the payload. onAttach looks for the listener on the parent fragment, or on the
 * host activity when there is no parent. onCreate then tries the target fragment. onCreateDialog
 * reads the arguments back and wires the buttons.
 */
package core.pelviria.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

public class AlertDialogFragment extends AppCompatDialogFragment {

    /**
     * The class name prefixes every argument key, so these keys stay apart from other entries in
     * the same Bundle.
     */
    private static final String TAG = AlertDialogFragment.class.getSimpleName();
    private static final String KEY_TITLE = TAG + ".title";
    private static final String KEY_MESSAGE = TAG + ".message";
    private static final String KEY_OK = TAG + ".ok";
    private static final String KEY_CANCEL = TAG + ".cancel";
    private static final String KEY_ID = TAG + ".id";
    private static final String KEY_DATA = TAG + ".data";
    private static final String KEY_THEME = TAG + ".theme";
    /**
     * Set by the first lifecycle step that finds a listener; onAttach and onCreate both return
     * early once it is non-null, so a later lookup never replaces it.
     */
    protected OnAlertButtonListener listener;
    /**
     * An empty or null id means clicks are never reported, even when a listener exists.
     */
    protected String requestId;

    protected Serializable data;

    /**
     * Null texts and id are stored as "", so the isEmpty checks in onCreateDialog leave out that
     * title or button; a theme of 0 means the builder's default theme.
     */
    public static AlertDialogFragment newInstance(String id, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText, Serializable data, int theme) {
        AlertDialogFragment f = new AlertDialogFragment();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_TITLE, title == null ? "" : title);
        args.putCharSequence(KEY_MESSAGE, message == null ? "" : message);
        args.putCharSequence(KEY_OK, okText == null ? "" : okText);
        args.putCharSequence(KEY_CANCEL, cancelText == null ? "" : cancelText);
        args.putString(KEY_ID, id == null ? "" : id);
        args.putSerializable(KEY_DATA, data);
        args.putInt(KEY_THEME, theme);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (listener != null) {
            return;
        }
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                listener = (OnAlertButtonListener) parentFragment;

            } catch (ClassCastException e) {
                // A failed cast is tolerated when requestId is empty, since such a dialog reports
                // no clicks; listener then stays null.
                if (!TextUtils.isEmpty(requestId)) {
                    throw new ClassCastException(parentFragment.toString() + " must implement PelviriaAlertDialogFragment.OnClickListener");
                }
            }
        } else {
            FragmentActivity parent = getActivity();
            try {
                listener = (OnAlertButtonListener) parent;
            } catch (ClassCastException e) {
                if (!TextUtils.isEmpty(requestId)) {
                    throw new ClassCastException(parent.toString() + " must implement PelviriaAlertDialogFragment.OnClickListener");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (listener != null) {
            return;
        }
        // Casting a null target fragment succeeds in Java and leaves listener null.
        Fragment parent = getTargetFragment();
        try {
            listener = (OnAlertButtonListener) parent;
        } catch (ClassCastException e) {
            if (!TextUtils.isEmpty(requestId)) {
                throw new ClassCastException(parent.toString() + " must implement PelviriaAlertDialogFragment.OnClickListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // requestId and data are read here, so the click handlers below see the values passed to
        // newInstance.
        requestId = args.getString(KEY_ID);
        data = args.getSerializable(KEY_DATA);
        int theme = args.getInt(KEY_THEME);
        AlertDialog.Builder builder;

        // 0 is the "no theme" value Builder uses by default.
        if (0 == theme) {
            builder = new AlertDialog.Builder(getActivity());
        } else {
            builder = new AlertDialog.Builder(getActivity(), theme);
        }

        builder.setMessage(args.getCharSequence(KEY_MESSAGE));
        final CharSequence title = args.getCharSequence(KEY_TITLE);
        // An empty title is left off, so the dialog shows no title area.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        final CharSequence okText = args.getCharSequence(KEY_OK);
        // Each button is added only when its label is non-empty; for example, a Builder given only
        // setOkText yields a dialog with one positive button.
        if (!TextUtils.isEmpty(okText)) {
            builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The positive button reports affirmative = true along with the stored
                    // payload.
                    if (!TextUtils.isEmpty(requestId) && listener != null) {
                        listener.onAlertButtonClicked(requestId, true, data);
                    }
                }
            });
        }
        final CharSequence cancelText = args.getCharSequence(KEY_CANCEL);
        if (!TextUtils.isEmpty(cancelText)) {
            builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (!TextUtils.isEmpty(requestId) && listener != null) {
                        // The negative button reports affirmative = false with the same payload.
                        listener.onAlertButtonClicked(requestId, false, data);
                    }
                }
            });
        }
        return builder.create();
    }

    public interface OnAlertButtonListener {
        void onAlertButtonClicked(String requestId, boolean affirmative, Serializable data);
    }

    /**
     * Fields left unset stay null, which newInstance turns into empty strings, and the theme stays
     * 0.
     */
    public static class Builder {

        private CharSequence title;
        private CharSequence message;
        private CharSequence okText;
        private CharSequence cancelText;
        private String id;
        private Serializable data;
        private int theme = 0;

        public AlertDialogFragment build() {
            return newInstance(id, title, message, okText, cancelText, data, theme);
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setData(Serializable data) {
            this.data = data;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOkText(CharSequence okText) {
            this.okText = okText;
            return this;
        }

        public Builder setTheme(int theme) {
            this.theme = theme;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
    }
}
