package core.pelviria.dashboard.onboarding.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;

/**
 * Dialog showing the title of an onboarding activity
 */

public class BadgeDialogFragment extends AppCompatDialogFragment {


    private OnboardingActivity activity;


    /**
     * Empty public constructor, needed so the fragment manager can recreate the dialog from its
     * arguments.
     */
    public BadgeDialogFragment() {
    }

    /**
     * Build the instance
     *
     * @param activity the activity to show.
     * @return ready-made instance
     */
    public static BadgeDialogFragment newInstance(OnboardingActivity activity) {
        BadgeDialogFragment fragment = new BadgeDialogFragment();

        Bundle args = new Bundle();
        args.putSerializable("activity", activity);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Load options from arguments.
     *
     * @param arguments fragment initial state.
     */
    private void readArguments(Bundle arguments) {
        // The key must match the one written in newInstance; a missing entry leaves activity null
        // and bindViews then fails on getTitle.
        activity = (OnboardingActivity) arguments.getSerializable("activity");
    }

    /**
     * Show the item in view.
     *
     * @param root dialog root
     */
    private void bindViews(@NonNull View root) {
        // Only the title is shown; the image, description and awarded views are always hidden
        // here.
        Context context = getContext();
        ((TextView) root.findViewById(ViewIds.tv_title)).setText(activity.getTitle());
        TextView description = root.findViewById(ViewIds.tv_badge_desc);
        ImageView image = root.findViewById(ViewIds.image_badge);
        TextView awarded = root.findViewById(ViewIds.tv_awarded);
        image.setVisibility(View.GONE);
        description.setVisibility(View.GONE);
        awarded.setVisibility(View.GONE);
    }


    /**
     * Read initial state.
     *
     * @param savedInstanceState the state that was most lately saved.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This class never writes "activity" into the saved state, so it is always read from the
        // arguments, which the fragment keeps across recreation.
        readArguments(getArguments());
    }

    /**
     * Create dialog.
     *
     * @param savedInstanceState the state that was most lately saved.
     * @return new ready-made instance.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getContext();
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_badge, null);
        Dialog dialog = new AlertDialog.Builder(context).setView(root).create();
        bindViews(root);
        return dialog;
    }
}
