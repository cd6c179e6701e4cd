/*
 * Full-screen dialog that lists curriculum links handed in by the caller and reports the one the
 * user taps to the parent fragment or, if there is none, the hosting activity. The data travels in
 * the fragment's bundles: newInstance puts it in the arguments, and onSaveInstanceState writes it
 * back under the same key. onCreateDialog reads it from whichever bundle is present before
 * building the views. Tapping a row forwards the link and dismisses the dialog.
 */
package core.pelviria.course_card.curricula;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.CurriculumLink;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class CurriculaDialog extends AppCompatDialogFragment implements CurriculumAdapter.ItemClickListener {

    /**
     * Set in onCreateDialog before setupViews runs, and written to the saved state so a recreated
     * dialog shows the same list.
     */
    private ArrayList<CurriculumLink> curricula;

    //UI
    private FrameLayout toolbar;
    private RecyclerView recyclerView;

    //Listeners
    private ActionListener listener;

    private void setupViews(View v) {

        final Context context = getContext();

        TextView titleView = v.findViewById(ViewIds.title_text_view);
        titleView.setTextColor(PelviriaUtils.getGreyTextColor());
        titleView.setText(PelviriaUtils.translateSafe("Curricula"));

        toolbar = v.findViewById(ViewIds.toolbar);
        int primaryColor = PelviriaUtils.getPrimaryColor();
        toolbar.setBackgroundColor(primaryColor);

        ImageView closeImageView = v.findViewById(ViewIds.close_image_view);
        closeImageView.setImageDrawable(PelviriaUtils.getClearIcon());
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        recyclerView = v.findViewById(ViewIds.recycler_view);
        RecyclerView.Adapter adapter = new CurriculumAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        ((CurriculumAdapter) adapter).setCurricula(curricula);
        DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());
        Drawable dividerDrawable = ContextCompat
                .getDrawable(context, R.drawable.horizontal_divider);
        DrawableCompat.setTint(dividerDrawable, ContextCompat.getColor
                (context, R.color.frame_grey));
        divider.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(divider);
        adapter.notifyDataSetChanged();

    }

    public static CurriculaDialog newInstance(ArrayList<CurriculumLink> curricula) {

        CurriculaDialog dialog = new CurriculaDialog();
        Bundle args = new Bundle();
        args.putSerializable("curricula", curricula);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCurriculumSelected(CurriculumLink curriculum) {
        // The dialog closes right after passing on the choice.
        listener.onCurriculumChosen(curriculum);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // An already resolved listener is kept; otherwise the parent fragment is tried before the
        // activity.
        if (listener != null) return;

        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                listener = (CurriculaDialog.ActionListener) parentFragment;
            } catch (ClassCastException e) {
                // Rethrown with the host's name, so a host without ActionListener fails on attach
                // with a readable message.
                throw new ClassCastException(parentFragment.toString()
                        + " must implement Dialog_Curricula.ActionListener");
            }

        } else {
            FragmentActivity activity = getActivity();
            try {
                listener = (CurriculaDialog.ActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement Dialog_Curricula.ActionListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Context context = getContext();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.dialog_curricula, null);

        // After recreation the saved bundle holds the list under the same key as the arguments, so
        // either source works. On first creation the arguments from newInstance are used.
        savedInstanceState = savedInstanceState == null ? getArguments() : savedInstanceState;
        // The cast is unchecked. The bundle returns a plain Serializable, which newInstance and
        // onSaveInstanceState both store as an ArrayList.
        curricula = (ArrayList<CurriculumLink>) savedInstanceState.getSerializable("curricula");

        setupViews(v);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(v);

        return builder.create();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("curricula", curricula);

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Matching the parent in both directions makes the dialog fill the screen, and the
            // window exists by the time onStart runs.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }


    public interface ActionListener {
        void onCurriculumChosen(CurriculumLink curriculum);
    }
}
