/*
 * Shows a full-screen dialog that lists a serializable list of Course lectures and reports the one
 * the user taps. newInstance stores the list in the arguments. onCreateDialog restores the list
 * from saved state or from those arguments, builds the toolbar and a vertical RecyclerView through
 * setupViews, and wraps the inflated view in an AlertDialog. Taps come from DocumentAdapter
 * through onDocumentClicked and are passed on to an ActionListener. onAttach takes that listener
 * from the parent fragment or, when there is none, from the host activity. onSaveInstanceState
 * writes the list back under the same key, so recreation shows the same items.
 */
package core.pelviria.course_card;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

import java.util.ArrayList;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class DownloadDocumentLecturesDialog extends AppCompatDialogFragment implements DocumentAdapter.DocumentListener {

    /**
     * Kept under the single key "lectures", which newInstance, onCreateDialog and
     * onSaveInstanceState must all use.
     */
    private ArrayList<Course> lectures;

    private RecyclerView recyclerView;
    private RelativeLayout toolbar;
    private ActionListener listener;

    /**
     * Must run after lectures is assigned, because it hands that list to the adapter. The adapter
     * reports taps back to this dialog, acting as its DocumentListener.
     */
    private void setupViews(View view) {
        final Context context = getContext();

        final TextView title = view.findViewById(ViewIds.title_text_view);
        title.setTextColor(PelviriaUtils.getGreyTextColor());

        title.setText(PelviriaUtils.translateSafe("Download Document Lectures"));

        toolbar = view.findViewById(ViewIds.toolbar);
        toolbar.setBackgroundColor(PelviriaUtils.getPrimaryColor());

        ImageView rightImage = view.findViewById(ViewIds.close_image_view);
        rightImage.setImageDrawable(PelviriaUtils.getClearIcon());
        // The close icon on the toolbar dismisses the dialog without calling the listener.
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        recyclerView = view.findViewById(ViewIds.recycler);

        final DocumentAdapter documentAdapter = new DocumentAdapter(this);
        recyclerView.setAdapter(documentAdapter);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        documentAdapter.setDocuments(lectures);

         //Horizontal divider
        DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.frame_grey));
        divider.setDrawable(drawable);
        recyclerView.addItemDecoration(divider);

        documentAdapter.notifyDataSetChanged();
    }

    /**
     * The list travels only as a serializable argument, so the dialog can be rebuilt from its
     * arguments alone.
     */
    public static DownloadDocumentLecturesDialog newInstance(ArrayList<Course> lectures) {
        final DownloadDocumentLecturesDialog dialog = new DownloadDocumentLecturesDialog();
        final Bundle args = new Bundle();
        args.putSerializable("lectures", lectures);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onDocumentClicked(Course lecture) {
        // onAttach either sets listener or throws, so by the time a tap arrives the listener has
        // been resolved.
        this.listener.onLectureChosen(lecture);
    }

    public interface ActionListener {
        void onLectureChosen(Course lecture);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(this.listener != null)
            return;
        final Fragment parentFragment = getParentFragment();
        if(parentFragment != null) {
            try {
                this.listener = (ActionListener) parentFragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(parentFragment.toString()
                        + " must implement Dialog_DownloadDocumentLectures.ActionListener");
            }
        } else {
            final FragmentActivity activity = getActivity();
            try {
                this.listener = (ActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement Dialog_DownloadDocumentLectures.ActionListener");
            }
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent because the AlertDialog builder supplies the container through
        // setView.
        final View view = inflater.inflate(R.layout.dialog_download_document_lectures, null);

        if(savedInstanceState != null) {
            this.lectures = (ArrayList<Course>) savedInstanceState.getSerializable("lectures");
        } else {
            this.lectures = (ArrayList<Course>) getArguments().getSerializable("lectures");
        }

        setupViews(view);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("lectures", lectures);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if(dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
