/*
 * Shows a poll's intro page with its title, an HTML description, a start button and an optional
 * view-results link, and forwards taps to a FragmentPollListener. The listener is taken from the
 * activity at attach time or, failing that, from the parent fragment, and it is cleared on detach.
 * onCreate reads the title, description and showStats from the arguments. Both controls start
 * disabled until the host calls enableButtons, which must come after onCreateView has created
 * them.
 */
package core.pelviria.polls;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class PollStartFragment extends Fragment {

    private FragmentPollListener listener;
    private String title;
    private String description;
    private boolean showStats;
    private Button startButton;
    private TextView viewResultsText;
    private FrameLayout viewResultsContainer;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity wins when both it and the parent fragment implement the listener.
        if (context instanceof FragmentPollListener) {
            listener = (FragmentPollListener) context;
        } else if(getParentFragment() instanceof FragmentPollListener){
            listener = (FragmentPollListener) getParentFragment();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentPollListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null or false, so the title is blank and the results
        // link is hidden.
        if (getArguments() != null) {
            title = getArguments().getString("title");
            description = getArguments().getString("description");
            showStats = getArguments().getBoolean("showStats");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poll_start, null);
        TextView titleText = (TextView) v.findViewById(ViewIds.tv_poll_title);
        titleText.setTypeface(PelviriaUtils.typeface);
        TextView descTitle = (TextView) v.findViewById(ViewIds.tv_desc_title);
        descTitle.setTypeface(PelviriaUtils.typeface);
        descTitle.setText(PelviriaUtils.translateText(getActivity(), "Description"));
        TextView desc = (TextView) v.findViewById(ViewIds.tv_desc);
        startButton = (Button) v.findViewById(ViewIds.btn_start);
        // Disabled until enableButtons, so taps before then do nothing.
        startButton.setEnabled(false);
        startButton.setTypeface(PelviriaUtils.typeface);
        startButton.setText(PelviriaUtils.translateText(getActivity(), "Start"));
        viewResultsText = (TextView) v.findViewById(ViewIds.tv_view_results);
        viewResultsText.setTypeface(PelviriaUtils.typeface);
        viewResultsText.setText(PelviriaUtils.translateText(getActivity(), "View Results"));
        viewResultsContainer = (FrameLayout) v.findViewById(ViewIds.fm_view_results);
        // showStats only sets visibility; the link is also disabled until enableButtons.
        viewResultsContainer.setVisibility(showStats ? View.VISIBLE : View.GONE);
        viewResultsContainer.setEnabled(false);
        titleText.setText(title);
        // The description is rendered as HTML with clickable links.
        PelviriaUtils.setHtmlTextWithLinks(desc, description,true);

        viewResultsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Click handlers fire only while the view is shown, which falls between onAttach
                // and onDetach, so listener is set.
                listener.onViewResults();
            }
        });

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onStartPoll(PollStartFragment.this);
            }
        });

        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so no reference to the host outlives the attachment.
        listener = null;
    }

  /**
   * Must be called after onCreateView, because before that the views are null. It also gives the
   * start button the pressed-state background.
   */
  public void enableButtons() {
        startButton.setEnabled(true);
        viewResultsContainer.setEnabled(true);
        startButton.setBackgroundResource(R.drawable.post_button_background_pressed);
    }


    /**
     * Host contract for the poll flow, which PollResultsFragment also requires of its activity;
     * this fragment calls only onStartPoll and onViewResults.
     */
    interface FragmentPollListener {

        void onStartPoll(PollStartFragment view);

        void onViewResults();

        void onReturnBack();

        void onPageChanged(int page);

        void openPoll(int acadId, int status, int id, boolean reviewMode, String message);

        void onPollReset();

        void onPollEnded();
    }

}
