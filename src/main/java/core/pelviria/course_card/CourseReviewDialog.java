/*
 * Shows a dialog for posting a course review, writing a reply or editing one, and passes the
 * entered text to a listener resolved on attach. newInstance stores the action, starting message
 * and review id as arguments. onCreateDialog reads them back, or reads saved state after
 * recreation, then binds the views and sets labels and handlers. The action string decides both
 * the labels and which listener method a post tap calls.
 */
package core.pelviria.course_card;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import core.pelviria.R;
import core.pelviria.utils.PelviriaUtils;

public class CourseReviewDialog extends AppCompatDialogFragment {
    public static final String TAG = CourseReviewDialog.class.getSimpleName();
    /**
     * Implemented by the parent fragment, or by the activity when there is no parent; onAttach
     * casts whichever applies.
     */
    public interface ActionListener {
        void onReplySubmitted(String message, long reviewId);
        void onReviewSubmitted(String message);
    }
    private TextView titleView;
    private EditText messageInput;
    private Button postButton;
    private LinearLayout closeButton;
    private TextView closeLabel;
    private String action;
    private String message;
    private long reviewId;
    private CourseReviewDialog.ActionListener listener;

    private void bindViews(View dialogView) {
        titleView = dialogView.findViewById( R.id.tv_title);
        messageInput = dialogView.findViewById(R.id.tv_message);
        postButton = dialogView.findViewById(R.id.post_button);
        closeButton = dialogView.findViewById(R.id.close_button);
        closeLabel = dialogView.findViewById(R.id.tv_close_button);
    }

    private void setupContent() {
        Context context = getContext();
        // Only these three action strings set a title and button label; any other value leaves the
        // layout's own text. A null action throws here, as switching on a null String does.
        switch (action) {
            case "post_review":titleView.setText( PelviriaUtils.translateText(context,"Post Review"));
                postButton.setText( PelviriaUtils.translateText(context,"Post Review"));
                break;
            case "reply":titleView.setText( PelviriaUtils.translateText(context,"Reply"));
                postButton.setText( PelviriaUtils.translateText(context,"Save Comment"));
                break;
            case "edit_reply":titleView.setText( PelviriaUtils.translateText(context,"Edit Reply"));
                postButton.setText( PelviriaUtils.translateText(context,"Save Comment"));
                break;
        }
        messageInput.setHint( PelviriaUtils.translateText(context,"Write here")+"...");
        messageInput.setText(message);
        // Starts disabled even when a message is prefilled. The watcher below enables it only
        // after an edit leaves at least one character.
        postButton.setEnabled(false);
        closeLabel.setText( PelviriaUtils.translateText(context,"Cancel"));

        messageInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                postButton.setEnabled(s.length() > 0);
            }
            @Override public void afterTextChanged(Editable s) {}
        });

        postButton.setOnClickListener(v -> {
            // Disabled at once so further taps send nothing until the text changes again. The
            // dialog is not dismissed here.
            postButton.setEnabled(false);
            switch (action) {
                case "post_review":listener.onReviewSubmitted(messageInput.getText().toString());break;
                case "reply":
                // Replies and reply edits both go to onReplySubmitted with the stored review id,
                // which is 0 when none was stored.
                case "edit_reply":listener.onReplySubmitted(messageInput.getText().toString(), reviewId);break;
            }
        });
    }

    /**
     * The values go into the arguments bundle so the framework keeps them when it recreates the
     * fragment.
     */
    public static CourseReviewDialog newInstance(String action, String message, long reviewId) {
        CourseReviewDialog dialog = new CourseReviewDialog();
        Bundle args = new Bundle();
        args.putString("action", action);
        args.putString("message", message);
        args.putLong("reviewId", reviewId);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener resolved by an earlier attach is kept, so the lookup runs only once.
        if (listener != null) return;
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                listener = (CourseReviewDialog.ActionListener) parentFragment;
            } catch (ClassCastException e) {
                // Rethrown with a message naming the host that does not implement the interface.
                throw new ClassCastException(parentFragment.toString() + " must implement Dialog_CourseReview.ActionListener");
            }
        } else {
            FragmentActivity activity = getActivity();
            try {
                listener = (ActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement Dialog_CourseReview.ActionListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_course_review, null);
        // Saved state is used after recreation. On first creation the arguments are read, so the
        // dialog must be built through newInstance or getArguments returns null.
        action = savedInstanceState == null ? getArguments().getString("action") : savedInstanceState.getString("action");
        message = savedInstanceState == null ? getArguments().getString("message", "") : savedInstanceState.getString("message", "");
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        reviewId = arguments.getLong("reviewId", 0);

        bindViews(dialogView);
        // bindViews has to run first because setupContent writes to the views it looks up.
        setupContent();

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(dialogView);

        closeButton.setOnClickListener(v -> dismiss());

        Dialog dialog = builder.create();
        // No title bar and a transparent window background, so only the inflated layout's own
        // drawing is visible.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same keys that onCreateDialog reads, so a recreated dialog comes back with
        // the same mode, starting message and review id.
        outState.putString("action", action);
        outState.putString("message", message);
        outState.putLong("reviewId", reviewId);
    }
}
