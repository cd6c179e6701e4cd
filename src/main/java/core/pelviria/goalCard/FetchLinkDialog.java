/*
 * Shows a dialog with a text field where the user types or pastes a link and presses Fetch to hand
 * it to a FetchListener. The listener is the parent fragment, else the host activity, found in
 * onAttach, with the target fragment as a fallback in onCreate. Fetch stays disabled until the
 * field holds more than three characters. After a press it stays disabled until the host calls
 * setFetchEnabled.
 */
package core.pelviria.goalCard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

public class FetchLinkDialog extends AppCompatDialogFragment implements View.OnClickListener, DialogInterface {

    public static final String TAG = FetchLinkDialog.class.getSimpleName();

    private TextView titleView;
    private Button fetchButton, pasteButton;
    private EditText linkField;
    private FetchListener listener;

    /**
     * Creates the dialog with an empty argument Bundle; no options are passed in.
     */
    public static FetchLinkDialog newInstance() {
        FetchLinkDialog fragment = new FetchLinkDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A nested dialog reports to its parent fragment; without one, the activity must implement
        // FetchListener, or a ClassCastException stops the attach.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                this.listener = (FetchListener) parentFragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(parentFragment.toString()
                        + " must implement Dialog_Share_AddMessage.OnMessageAddedListener");
            }
        } else {
            context = this.getActivity();

            try {
                this.listener = (FetchListener) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context
                        + " must implement Dialog_Share_AddMessage.OnMessageAddedListener");
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Removing the click listener as well as disabling the button keeps a second tap from
        // sending the same link again until setFetchEnabled restores both.
        if (v.getId() == ViewIds.fetch) {
            fetchButton.setOnClickListener(null);
            fetchButton.setEnabled(false);

            // The text is sent as typed, with no trimming or URL check here.
            String link = (linkField.getText().toString());

            listener.onLinkFetched(link);

        } else {
            // The only other view given this listener is the paste button; the clipboard text
            // replaces whatever the field held.
            linkField.setText(PelviriaUtils.pasteFromClipboard(getContext(), pasteButton));
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            Bundle args = getArguments();
            args.getInt("groupId");
        }


        // Only runs when onAttach left the listener null; a null target fragment keeps it null,
        // and one that does not implement FetchListener throws.
        if (listener == null) {
            Fragment targetFragment = getTargetFragment();
            try {
                this.listener = (FetchListener) targetFragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(targetFragment.toString()
                        + " must implement PelviriaAlertDialogFragment.OnClickListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = this.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View bodyPart = inflater.inflate(R.layout.fetch_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(bodyPart);
        AlertDialog dialog = builder.create();
        Application_Pelviria application = (Application_Pelviria) context.getApplicationContext();

        fetchButton = (Button) bodyPart.findViewById(ViewIds.fetch);
        fetchButton.setText(PelviriaUtils.translateSafe("Fetch"));
        fetchButton.setTypeface(PelviriaUtils.typeface);

        pasteButton = (Button) bodyPart.findViewById(ViewIds.paste);
        pasteButton.setText(PelviriaUtils.translateSafe("Paste"));
        pasteButton.setTypeface(PelviriaUtils.typeface);

        linkField = (EditText) bodyPart.findViewById(ViewIds.textfield);
        linkField.setTypeface(PelviriaUtils.typeface);
        linkField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

                // An empty field skips the update, so deleting all text leaves Fetch in its
                // previous state; otherwise four or more characters enable it, e.g. abc keeps it
                // off and abcd turns it on.
                if (!TextUtils.isEmpty(s)) {
                    fetchButton.setEnabled(s.toString().length() > 3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The hint shows only while the field is empty and adds no text to the link.
        linkField.setHint("http://");



        // Starts disabled; the watcher above turns it on once enough text is typed.
        fetchButton.setEnabled(false);

        fetchButton.setOnClickListener(this);
        pasteButton.setOnClickListener(this);


        titleView = (TextView) bodyPart.findViewById(ViewIds.title);
        titleView.setText(PelviriaUtils.translateSafe("Discovered an interesting resource? Be the first to submit it!"));
        titleView.setTypeface(PelviriaUtils.typeface);

        // The dialog can be dismissed with the back key.
        this.setCancelable(true);
        this.onCancel(this);
        return dialog;
    }

    @Override
    public void cancel() {

    }

    /**
     * Must be called only after onCreateDialog has found the button; it restores the listener
     * removed by a Fetch press, so passing true lets the user send again.
     */
    public void setFetchEnabled(boolean enabled) {
        fetchButton.setOnClickListener(this);
        fetchButton.setEnabled(enabled);
    }

    public interface FetchListener {
        void onLinkFetched(String link);
    }
}
