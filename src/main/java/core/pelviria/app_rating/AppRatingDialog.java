/*
 * A dialog with three buttons; each closes the dialog and then reports the choice to the hosting
 * activity through RatingListener. Yes reports true, no reports false, and later makes a separate
 * dismissal call.
 */
package core.pelviria.app_rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.binding.AppRatingDialogBinding;

/**
 * Asks whether the user likes the app: Yes goes to the store, No to the feedback form, Later
 * starts the counting again. The answer goes to the activity, a RatingListener.
 */
public class AppRatingDialog extends AppCompatDialogFragment {

    public interface RatingListener {
        void onRatingChoice(boolean rateInStore);

        void onRatingDialogDismissed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppRatingDialogBinding binding = AppRatingDialogBinding.inflate(inflater);
        // The cast throws ClassCastException when the activity does not implement RatingListener,
        // so any activity that shows this dialog must implement it.
        final RatingListener listener = (RatingListener) getActivity();
        binding.yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so whatever the activity does next starts
                // with the dialog already closed.
                dismiss();
                listener.onRatingChoice(true);
            }
        });
        binding.noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRatingChoice(false);
            }
        });
        binding.laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onRatingDialogDismissed();
            }
        });
        return binding.getRoot();
    }
}
