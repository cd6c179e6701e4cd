/*
 * A full-screen dialog fragment that lists attachments and passes the one the user taps to an
 * AttachmentDialogListener before closing. The list arrives through newInstance as a serialized
 * argument. It is restored from saved state when the dialog is recreated and saved again in
 * onSaveInstanceState. onAttach resolves the listener from the parent fragment if there is one,
 * otherwise from the host activity, and throws if that host does not implement the interface.
 * onCreateDialog loads the list before setupViews so the adapter receives it. onStart then
 * stretches the window to fill the screen.
 */
package core.pelviria.announcements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class AttachmentsDialog extends AppCompatDialogFragment implements AttachmentAdapter.AttachmentClickListener {
    /**
     * Null until onCreateDialog loads it from saved state or arguments.
     */
    private ArrayList<Attachment> attachments;
    private RecyclerView recyclerView;
    /**
     * Resolved in onAttach; once set, later attaches keep it.
     */
    private AttachmentDialogListener listener;
    private FrameLayout toolbar;

    /**
     * Needs attachments to be loaded already, because the adapter takes the list from that field.
     */
    private void setupViews(View layout) {

        Context context = getContext();

        TextView titleText = layout.findViewById(ViewIds.title_text_view);
        titleText.setTextColor(PelviriaUtils.getGreyTextColor());
        titleText.setText(PelviriaUtils.translateSafe("Download Attachments"));

        toolbar = layout.findViewById(ViewIds.toolbar);
        toolbar.setBackgroundColor(PelviriaUtils.getPrimaryColor());

        ImageView closeImage = layout.findViewById(ViewIds.close_image_view);
        closeImage.setImageDrawable(PelviriaUtils.getClearIcon());
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = layout.findViewById(ViewIds.recycler);
        // The dialog passes itself as the row click listener, so taps reach onAttachmentClick.
        AttachmentAdapter adapter = new AttachmentAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // setAttachments does not notify, so the call at the end of this method is what makes the
        // rows appear.
        adapter.setAttachments(attachments);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, layoutManager.getOrientation());
        Drawable cyanDrawable = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
        // The divider drawable is tinted before use. The tint goes on the drawable that
        // ContextCompat returned here.
        DrawableCompat.setTint(cyanDrawable, ContextCompat.getColor(context, R.color.frame_grey));
        dividerItemDecoration.setDrawable(cyanDrawable);
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter.notifyDataSetChanged();
    }

    /**
     * The "attachment_files" key is shared with onCreateDialog and onSaveInstanceState; all three
     * must match.
     */
    public static AttachmentsDialog newInstance(ArrayList<Attachment> attachments) {
        AttachmentsDialog dialog = new AttachmentsDialog();

        Bundle bundle = new Bundle();
        bundle.putSerializable("attachment_files", attachments);
        dialog.setArguments(bundle);

        return dialog;
    }

    @Override
    public void onAttachmentClick(Attachment attachment) {
        // The selection is reported before the dialog closes, while the listener's host is still
        // attached.
        listener.onAttachmentSelected(attachment);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps a listener that is already resolved instead of looking up the host again.
        if (listener != null) {
            return;
        }

        // A parent fragment takes precedence over the activity as the listener.
        Fragment target = getParentFragment();
        if (target != null) {
            try {
                listener = (AttachmentDialogListener) target;
            } catch (ClassCastException e) {
                throw new ClassCastException(target.toString() + " must implement Dialog_AttachmentFiles.ActionListener");
            }
        } else {
            FragmentActivity activity = getActivity();
            try {
                listener = (AttachmentDialogListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement Dialog_AttachmentFiles.ActionListener");
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        Context context = getContext();
        // The layout is inflated with no parent, because the AlertDialog supplies the container
        // via setView.
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_attachment_files, null);

        // Saved state takes priority, so a recreated dialog uses the list saved in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            attachments = (ArrayList<Attachment>) savedInstanceState.getSerializable("attachment_files");
        } else {
            // Expects arguments to exist, which holds only when the dialog was built through
            // newInstance.
            attachments = (ArrayList<Attachment>) getArguments().getSerializable("attachment_files");
        }

        setupViews(layout);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(layout);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the list under the same key that onCreateDialog reads back.
        outState.putSerializable("attachment_files", attachments);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window exists only after super.onStart has shown the dialog, so the size is
            // applied here to fill the screen.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public interface AttachmentDialogListener {
        void onAttachmentSelected(Attachment attachment);
    }
}
