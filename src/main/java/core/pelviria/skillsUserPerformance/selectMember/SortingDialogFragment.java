/*
 * Shows a dialog listing the sorting fields passed through its arguments, each with an ascending
 * and a descending button. When the user picks one, the field key and order go to the host
 * activity, which must implement OnSortingDialogListener, and the dialog closes. Because the
 * fields travel in the arguments Bundle, they are available again when the dialog is recreated.
 */
package core.pelviria.skillsUserPerformance.selectMember;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

import java.util.ArrayList;
import java.util.List;

public class SortingDialogFragment extends AppCompatDialogFragment implements SortingFieldAdapter.OnSortingSelectedListener {

    private OnSortingDialogListener listener;

    public static SortingDialogFragment newInstance(ArrayList<SortingField2> sortingFields) {

        SortingDialogFragment fragment = new SortingDialogFragment();

        Bundle args = new Bundle();
        // The list is stored in the arguments so onCreateDialog can read it back after recreation.
        args.putSerializable("sortingFields", sortingFields);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity activity = getActivity();

        // Throws if the host does not implement the listener, before any selection can be
        // forwarded.
        if (!(activity instanceof OnSortingDialogListener)) {
            throw new RuntimeException(activity.getClass().getName() + " must implements FragmentDialog_Sorting.OnDialogInteractionListener interface.");
        }

        listener = (OnSortingDialogListener) activity;


    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getContext();

        // The view is inflated without a parent because the AlertDialog hosts it.
        View rowView = LayoutInflater.from(context).inflate(R.layout.dialog_fragment_sorting, null);
        final RecyclerView fieldRecyclerView = (RecyclerView) rowView.findViewById(ViewIds.sorting_fields);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(rowView);

        // The dialog is created before the RecyclerView is filled. That works because the builder
        // holds the same view object that is set up below.
        AlertDialog dialog = builder.create();

        SortingFieldAdapter mAdapter = new SortingFieldAdapter(this);
        fieldRecyclerView.setAdapter(mAdapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        fieldRecyclerView.setLayoutManager(mLayoutManager);

        // setFields does not notify the adapter, which is why notifyDataSetChanged follows later.
        mAdapter.setFields((List<SortingField2>) getArguments().getSerializable("sortingFields"));

        DividerItemDecoration dir = new DividerItemDecoration(context, mLayoutManager.getOrientation());
        Drawable divider = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
        // The divider drawable is tinted with the divider colour before it is given to the
        // decoration.
        DrawableCompat.setTint(divider, ContextCompat.getColor(context, R.color.divider_color));

        dir.setDrawable(divider);
        fieldRecyclerView.addItemDecoration(dir);

        mAdapter.notifyDataSetChanged();

        return dialog;
    }

    /**
     * Forwards the choice unchanged and then dismisses, so only one choice is made per dialog.
     */
    @Override
    public void onSortingSelected(String field, int order) {
        listener.onSortingSelected(field, order);
        dismiss();
    }

    public interface OnSortingDialogListener {
        void onSortingSelected(String field, int order);
    }
}
