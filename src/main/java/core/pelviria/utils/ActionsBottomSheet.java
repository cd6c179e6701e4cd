/*
 * Shows a list of actions as a bottom sheet, hands the chosen action string together with an
 * optional Serializable payload to an ActionListener, and then closes itself. The actions and
 * payload travel in the fragment arguments, written by newInstance and read back in onCreateView.
 * The listener comes from setListener if it was called first. Otherwise it is resolved from the
 * host in two steps: the parent fragment or the activity in onAttach, and then the target fragment
 * in onCreate if it is still unset.
 */
package core.pelviria.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.CourseActionsSheet;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActionsBottomSheet extends BottomSheetDialogFragment implements ActionSheetAdapter.OnActionClickListener  {
    /**
     * Holds the simple name of CourseActionsSheet, not of this class, and is used as the prefix of
     * both argument keys.
     */
    public static final String simpleClassName = CourseActionsSheet.class.getSimpleName();

    private static final String actionsKey = simpleClassName + ".actions";
    private static final String dataKey = simpleClassName + ".data";

    /**
     * Filled from the arguments in onCreateView and passed back unchanged with every chosen
     * action; it is null when the one-argument factory was used.
     */
    private Serializable data;
    /**
     * Used without a null check in onActionClick, so it must be resolved by the time an action is
     * tapped.
     */
    private ActionListener listener;

    public interface ActionListener {
        void onActionChosen(String action, Serializable data);
    }

    /**
     * Same as the two-argument factory with a null payload.
     */
    public static ActionsBottomSheet newInstance(ArrayList<ActionItem> actions) {
        return newInstance(actions, null);
    }

    /**
     * Putting both values in the arguments Bundle lets them come back when the system recreates
     * the fragment, which fields alone would not survive.
     */
    public static ActionsBottomSheet newInstance(ArrayList<ActionItem> actions, Serializable data) {
        ActionsBottomSheet instance = new ActionsBottomSheet();

        Bundle args = new Bundle();
        args.putSerializable(actionsKey, actions);
        args.putSerializable(dataKey, data);

        instance.setArguments(args);

        return instance;
    }

    @Override
    public void onActionClick(String action) {
        listener.onActionChosen(action, data);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener given through setListener, or resolved on an earlier attach, takes priority,
        // and the host lookup is skipped.
        if (listener != null) return;

        // The parent fragment is tried first and then the activity, and a host that does not
        // implement ActionListener fails fast, unless a target fragment is left to try.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                listener = (ActionListener) parentFragment;
            }
            catch (ClassCastException e) {
                throw new ClassCastException(parentFragment.toString() + " must implement " +
                        ActionListener.class.getCanonicalName());
            }
        } else {
            FragmentActivity activity = getActivity();
            try {
                listener = (ActionListener) activity;
            }
            catch (ClassCastException e) {
                // Leaves listener null so onCreate can take the target fragment instead of failing
                // here.
                if (getTargetFragment() != null) return;
                throw new ClassCastException(activity.toString() + " must implement " +
                        ActionListener.class.getCanonicalName());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only reached with a null listener when neither setListener nor onAttach supplied one; if
        // no target fragment is set, casting null succeeds and listener stays null.
        if (listener == null) {
            Fragment targetFragment = getTargetFragment();
            try {
                listener = (ActionListener) targetFragment;
            }
            catch (ClassCastException e) {
                // targetFragment is non-null here because a cast of null never throws.
                throw new ClassCastException(targetFragment.toString() + " must implement " +
                        ActionListener.class.getCanonicalName());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root means the layout's own root layout params are not applied
        // against the dialog container.
        View rootView = layoutInflater.inflate(R.layout.bottom_sheet_actions, null);
        RecyclerView actionsRecycler = rootView.findViewById(ViewIds.sorting_fields);

        ActionSheetAdapter actionSheetAdapter = new ActionSheetAdapter(this);
        actionsRecycler.setAdapter(actionSheetAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        actionsRecycler.setLayoutManager(linearLayoutManager);
        // The unchecked cast relies on newInstance having stored an ArrayList of ActionItem under
        // this key.
        actionSheetAdapter.setItems((List<ActionItem>) getArguments().getSerializable(actionsKey));
        // The payload is only read here, so onActionClick sees it only after the view has been
        // created.
        data = getArguments().getSerializable(dataKey);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, linearLayoutManager.getOrientation());
        // The shared divider drawable is tinted with divider_color and used between rows of the
        // vertical list.
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
        DrawableCompat.setTint(drawable, ContextCompat.getColor(context, R.color.divider_color));
        dividerItemDecoration.setDrawable(drawable);
        actionsRecycler.addItemDecoration(dividerItemDecoration);
        actionSheetAdapter.notifyDataSetChanged();

        return rootView;
    }

    /**
     * Returns this so a call can be chained, for example newInstance(actions).setListener(l). The
     * value is not stored in the arguments, so after recreation the listener comes from the host
     * lookup instead.
     */
    public ActionsBottomSheet setListener(ActionListener listener) {
        this.listener = listener;
        return this;
    }
}
