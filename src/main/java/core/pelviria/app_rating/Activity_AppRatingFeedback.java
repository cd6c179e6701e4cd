/*
 * Binds the feedback layout to a RatingViewModel, shows the sender's name from the FeedbackState
 * extra, and ties the e-mail field's visibility to the contact switch. Submitting hands the text,
 * the e-mail or an empty string, and the contact choice to the view model. Its sent value then
 * decides between a thanks toast that closes the screen and a network error that keeps the form
 * open for another try.
 */
package core.pelviria.app_rating;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import core.pelviria.R;
import core.pelviria.binding.FeedbackFormBinding;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * The feedback form that the rating dialog opens when the user does not want to rate the app in the
 * store: what could be better, and an e-mail address when the user allows to be contacted.
 */
public class Activity_AppRatingFeedback extends PelviriaActivity {

    /**
     * Who sends the feedback, passed in the "state" extra.
     */
    public static class FeedbackState implements Serializable {
        /**
         * Serializable so it can travel in the Intent extra; userId is sent with the feedback,
         * while name is only shown.
         */
        final long userId;
        final String name;

        public FeedbackState(long userId, String name) {
            this.userId = userId;
            this.name = name;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "state" extra is required: it is dereferenced below with no null check.
        final FeedbackState state = (FeedbackState) getIntent().getSerializableExtra("state");
        final FeedbackFormBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_app_rating_feedback);
        // ViewModelProvider returns the same RatingViewModel instance after a configuration
        // change, so the model outlives this activity instance.
        final RatingViewModel model = new ViewModelProvider(this).get(RatingViewModel.class);
        binding.setLifecycleOwner(this);
        binding.setViewModel(model);
        binding.nameTextView.setText(state.name);
        // Sets the starting visibility from the switch's current state, since the listener below
        // fires only on later changes.
        binding.emailEditText.setVisibility(binding.emailVisibleSwitch.isChecked() ? View.VISIBLE : View.GONE);
        binding.emailVisibleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.emailEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When contact is off, any typed e-mail is dropped and an empty string is sent in
                // its place.
                boolean contact = binding.emailVisibleSwitch.isChecked();
                model.sendFeedback(Activity_AppRatingFeedback.this, state.userId, binding.feedbackEditText.getText().toString(),
                        contact ? binding.emailEditText.getText().toString() : "", contact);
            }
        });
        model.getSent().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean sent) {
                if (sent) {
                    PelviriaUtils.showToast(Activity_AppRatingFeedback.this, PelviriaUtils.translateSafe("Thank you for your feedback"));
                    finish();
                } else {
                    PelviriaUtils.showNetworkError(Activity_AppRatingFeedback.this);
                }
            }
        });
    }
}
