/*
 * Shows the closing screen of a poll and sends its two actions to the FragmentPollListener found
 * at attach time. The boolean reviewMode argument is read in onCreate before the view is built. It
 * chooses the message, the button label and whether the review link is shown. Outside review mode
 * the button disables itself and calls onPollReset, and it stays disabled until enableSubmit runs;
 * enableSubmit needs onCreateView to have set the button first. In review mode the button calls
 * onPollEnded, which is what the hidden review link does otherwise.
 */
package core.pelviria.polls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class PollEndFragment extends Fragment {

    /**
     * Stays false when no arguments are given, so the submit layout is the default.
     */
    private boolean reviewMode;
    private PollStartFragment.FragmentPollListener listener;
    private Button submitButton;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The hosting activity is tried first and a parent fragment second. Attaching with neither
        // fails right away instead of leaving the listener unset.
        if (context instanceof PollStartFragment.FragmentPollListener) {
            listener = (PollStartFragment.FragmentPollListener) context;
        } else if (this.getParentFragment() instanceof PollStartFragment.FragmentPollListener) {
            listener = (PollStartFragment.FragmentPollListener) this.getParentFragment();
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentPollListener");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            reviewMode = getArguments().getBoolean("reviewMode");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poll_end, null);

        RelativeLayout root = v.findViewById(ViewIds.root);
        // setOnClickListener marks the root clickable even when given a null listener, so taps on
        // empty areas are consumed here instead of reaching views behind the fragment.
        root.setOnClickListener(null);

        LinearLayout layout = v.findViewById(ViewIds.layout);
        layout.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce));

        TextView title = v.findViewById(ViewIds.title_end_poll);
        title.setText(PelviriaUtils.translateSafe("Thank you!"));
        TextView message = v.findViewById(ViewIds.tv_message);
        message.setTypeface(PelviriaUtils.typeface);
        message.setText(PelviriaUtils.translateText(getActivity(), reviewMode ? "You have left unanswered questions. Please revise your answers" : "You have answered all questions. Please proceed and submit your answers"));

        TextView leave = v.findViewById(ViewIds.tv_leave);
        leave.setTypeface(PelviriaUtils.typeface);
        leave.setText(PelviriaUtils.translateText(getActivity(), "Review answers"));
        // The review link is only offered when all questions were answered; in review mode the
        // main button already leads back through onPollEnded.
        leave.setVisibility(reviewMode ? View.GONE : View.VISIBLE);
        leave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onPollEnded();
            }
        });

        submitButton = v.findViewById(ViewIds.btn_save);
        submitButton.setTypeface(PelviriaUtils.typeface);
        submitButton.setText(PelviriaUtils.translateText(getActivity(), reviewMode ? "Review" : "Submit"));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Disabling the button before onPollReset keeps a second tap from triggering
                // another reset while the first is handled; enableSubmit restores it.
                if (!reviewMode) {
                    submitButton.setBackgroundResource(R.drawable.post_button_background_normal2);
                    submitButton.setEnabled(false);
                    listener.onPollReset();
                } else {
                    listener.onPollEnded();
                }

            }
        });

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to its host once detached.
        listener = null;
    }

    /**
     * Reverses the disabled state set by a submit tap, with the pressed background. It can only be
     * called after onCreateView, because submitButton is assigned there.
     */
    public void enableSubmit() {
        submitButton.setBackgroundResource(R.drawable.post_button_background_pressed);
        submitButton.setEnabled(true);
    }
}
