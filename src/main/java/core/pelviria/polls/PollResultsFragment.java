/*
 * Shows a poll's statistics for one unit and lets the user switch units and delete answers. Its
 * state arrives as a serialized PollFragmentState in the arguments or the saved bundle. onCreate
 * restores it before onCreateView reads acadId, pollId and selectedUnit. onCreateView asks
 * PollsViewModel to load dropdowns and stats, then observes the loading, search and combined
 * LiveData to toggle the progress bar, rebuild the chart list and fill the unit picker. Picking a
 * unit requests details for that unit. Deleting an answer goes through PollActionTask and
 * statsCallback, which refresh the current adapter in place.
 */
package core.pelviria.polls;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.compliance.ComplianceFilter;
import core.pelviria.dashboard.compliance.UnitListAdapter;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

public class PollResultsFragment extends Fragment {

    private ProgressBar loadingBar;

    private RecyclerView chartsRecycler;
    private TextView participantsText;

    private PollsViewModel viewModel;

    private RelativeLayout rootLayout;
     /**
      * Restored in onCreate and written back in onSaveInstanceState. selectedUnit changes as the
      * user picks units, so a recreated fragment reopens on the last chosen unit.
      */
     private PollFragmentState state;

     private LinearLayout topContainer;
    private TextView currentUnitTitle;
    private TextView currentUnitSubtitle;
    private ImageView arrowImage;
    private FrameLayout currentUnitContainer;
    private RecyclerView unitRecycler;
    private FrameLayout unitRecyclerContainer;
    /**
     * Replaced on every showResults call; statsCallback refreshes whichever instance is current.
     */
    private PollResultsAdapter adapter;
    /**
     * Unit picker list, filled by showUnits from the dropdown data.
     */
    private UnitListAdapter complianceAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, or attaching fails at once.
        // PollStartFragment also accepts a parent fragment as the listener.
        if (!(context instanceof PollStartFragment.FragmentPollListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentPollListener");
        }
        PollStartFragment.FragmentPollListener mListener = (PollStartFragment.FragmentPollListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On first creation there is no saved bundle, so the launch arguments must supply the same
        // state key.
        if (savedInstanceState == null)
            savedInstanceState = getArguments();

        restoreState(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poll_results, null);

        //init view model
        viewModel = ViewModelProviders.of(this).get(PollsViewModel.class);

        Application_Pelviria app = (Application_Pelviria) getActivity().getApplication();

        chartsRecycler = (RecyclerView) v.findViewById(ViewIds.recycler_charts);
        loadingBar = (ProgressBar) v.findViewById(ViewIds.loading_bar);

        participantsText = (TextView) v.findViewById(ViewIds.tv_participants);
        participantsText.setTypeface(PelviriaUtils.typeface);

        v.findViewById(ViewIds.view);
        currentUnitTitle = (TextView) v.findViewById(ViewIds.current_unit_title_text_view);
        currentUnitSubtitle = (TextView) v.findViewById(ViewIds.current_unit_subtitle_text_view);
        arrowImage = (ImageView) v.findViewById(ViewIds.arrow_image_view);
        currentUnitContainer = (FrameLayout) v.findViewById(ViewIds.current_unit_container);
        unitRecycler = (RecyclerView) v.findViewById(ViewIds.unit_recycler_view);
        unitRecyclerContainer = (FrameLayout) v.findViewById(ViewIds.unit_recycler_view_container);

        complianceAdapter = new UnitListAdapter();
        unitRecycler.setAdapter(complianceAdapter);

        rootLayout = (RelativeLayout) v.findViewById(ViewIds.root);
         topContainer = (LinearLayout) v.findViewById(ViewIds.top_container);
        // Content stays hidden until the loading observer or showResults reveals it.
        rootLayout.setVisibility(View.GONE);
        // Uses the restored unit's id, parsed from text, and pollId. A non-numeric id throws
        // NumberFormatException before any observer is attached.
        viewModel.loadPolls(state.acadId,3, "polls", 0, 0,Integer.parseInt(state.selectedUnit.getId()),0,true,state.pollId,true);
        //loading state
        viewModel.getLoading().observe(PollResultsFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean value) {
                // A null value is ignored, so the views keep their current visibility until a real
                // true or false arrives.
                if (value == null)
                    return;
                if (value.booleanValue()) {
                    rootLayout.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                } else {
                    // Animates the content in when loading ends.
                    TransitionManager.beginDelayedTransition(rootLayout);
                    rootLayout.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
            }
        });

        //search result
        viewModel.getSearchResults().observe(PollResultsFragment.this, new Observer<PollResults>() {
            @Override
            public void onChanged( PollResults results) {
                // A null result is treated as a network failure, which matches what
                // PollResults.parse returns for missing or bad data.
                if (results != null) {
                    showResults(results);
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }
        });
        viewModel.getCombinedResult().observe(PollResultsFragment.this, new Observer<PollCombinedResult>() {
            @Override
            public void onChanged(PollCombinedResult value) {
                // Results and units are shown together once the combined load finishes; showUnits
                // reads the dropdowns without a null check.
                if (value == null) return;
                showResults(value.getResults());
                showUnits(value.getDropdowns());
            }
        });
        // Set after the adapter; the RecyclerView lays out no rows until it has a layout manager.
        unitRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        complianceAdapter.setListener(new UnitListAdapter.OnUnitSelectedListener() {
            @Override
            public void onUnitSelected(ComplianceFilter unit) {
                // Stored before loadDetails, so the request and the saved state both use the new
                // unit.
                state.selectedUnit = unit;

                viewModel.loadDetails(state.acadId, Integer.parseInt(state.selectedUnit.getId()),state.pollId);

                // Hide dropdown with animation
                TransitionManager.beginDelayedTransition(currentUnitContainer);
                // GONE here frees the list's space, whereas the header toggle below hides the list
                // with INVISIBLE.
                unitRecyclerContainer.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);

                // Show the selected unit
                showUnit(unit);
            }
        });
        // Tapping the list container itself closes the picker in the same way as picking a unit.
        unitRecyclerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(currentUnitContainer);
                unitRecyclerContainer.setVisibility(View.GONE);
                arrowImage.setBackgroundResource(R.drawable.arrow_down);
            }
        });
        currentUnitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(currentUnitContainer);
                // Toggles between VISIBLE and INVISIBLE. The arrow is chosen from the visibility
                // just set, so it points up only while the list shows.
                unitRecyclerContainer.setVisibility(unitRecyclerContainer.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                arrowImage.setBackgroundResource(unitRecyclerContainer.getVisibility() == View.VISIBLE ? R.drawable.arrow_up : R.drawable.arrow_down);
            }
        });


        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that restoreState reads, so recreation keeps acadId, pollId and the
        // chosen unit.
        outState.putSerializable("state", state);
    }

     private void restoreState(Bundle bundle) {
        // The bundle must be non-null and hold a PollFragmentState under the key state.
        this.state = (PollFragmentState) bundle.getSerializable("state");
    }

    //callback of the delete answer call
     PollRepository.PollTaskCallback statsCallback = new PollRepository.PollTaskCallback() {
        @Override
        public void onSuccess(AsyncTask task, Object data, int questionId, int answerId) {
            loadingBar.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            // Passes the echoed ids to the current adapter instead of reloading all stats.
            adapter.refreshAnswers(questionId, answerId);
        }

        @Override
        public void onFailure(AsyncTask task, Object error) {
            loadingBar.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
            PelviriaUtils.showNetworkError(getActivity());
        }

        @Override
        public void onCancel(AsyncTask task) {
            loadingBar.setVisibility(View.GONE);
            rootLayout.setVisibility(View.VISIBLE);
        }
    };


    //listener to delete answer
    OpenQuestionAdapter.OnDeleteListener deleteAnswerListener = new OpenQuestionAdapter.OnDeleteListener() {
        @Override
        public void onDeleteClicked(final int questionId, final int answerId) {
            // Only the positive button starts the delete; Cancel just dismisses the dialog.
            new AlertDialog.Builder(getActivity()).setMessage(PelviriaUtils.translateSafe("This will delete the user’s answer. Continue?")).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteAnswer(questionId, answerId);
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
    };

    // Calls API to delete answer
    private void deleteAnswer(int questionId, int answerId) {
        // Content is hidden while the request runs and shown again by statsCallback.
        rootLayout.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);
        // Sends the deleteAnswer action for this poll with the tapped question and answer ids; the
        // result comes back on the main thread.
        new PollRepository.PollActionTask(statsCallback, state.acadId, "deleteAnswer", state.pollId, questionId, answerId).execute();
    }

    /**
     * Records the unit in state, so it is saved with the fragment, and updates the header title.
     */
    private void showUnit(ComplianceFilter unit) {
        state.selectedUnit = unit;
        currentUnitTitle.setText(unit.getName());
        currentUnitSubtitle.setText(PelviriaUtils.translateText(getContext(), "Select to view unit's compliance rate"));
        currentUnitSubtitle.setVisibility(View.GONE);
    }
    private void showUnits(PollDropdowns dropdowns) {
        // When there are no units, the whole top picker area is hidden.
        if (dropdowns.hasUnits()) {
            complianceAdapter.setUnits(dropdowns.getUnits());

            // With more than one unit, the first is shown in the header and the arrow is visible.
            // With exactly one unit, the arrow is hidden and the header text is not set here.
            if (dropdowns.getUnits().size()>1) {
                showUnit(dropdowns.getUnits().get(0)); // תצוגה ראשונית
                arrowImage.setVisibility(View.VISIBLE);
            } else {
                arrowImage.setVisibility(View.INVISIBLE);
            }
            // Caps the list height at five and a half rows. Example: 8 units give 5.5 × 60 = 330
            // dp, while 3 units give 3 × 60 = 180 dp.
            double visibleItems = dropdowns.getUnits().size()>5 ? 5.5 : dropdowns.getUnits().size(); // <-- הוספת חצי שורה
            int desiredHeight = (int)(visibleItems * 60);
            ViewGroup.LayoutParams params = unitRecycler.getLayoutParams();
            // The dp height is converted to pixels for the current screen density.
            params.height =PelviriaUtils.convertDpToPixels(getContext(),desiredHeight);
            unitRecycler.setLayoutParams(params);

            topContainer.setVisibility(View.VISIBLE);
        } else {
            topContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces the layout manager and the adapter on every call, so each new result set rebuilds
     * the chart list from the start.
     */
    private void showResults(final PollResults results) {
        rootLayout.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        // Example: 25 participants show as the translated label followed by ": 25".
        participantsText.setText(PelviriaUtils.translateText(getActivity(), "Total Participants") + ": " + results.getTotalParticipants());
        participantsText.setVisibility(View.VISIBLE);
        chartsRecycler.setHasFixedSize(true);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        chartsRecycler.setLayoutManager(mLayoutManager);
        chartsRecycler.setNestedScrollingEnabled(false);
        //init adapter
        adapter = new PollResultsAdapter(results.getQuestions(), results.isCanDeleteAnswers(), getActivity(), deleteAnswerListener);
        chartsRecycler.setAdapter(adapter);
    }

    /**
     * Serializable bundle value that carries the fragment's data across recreation; acadId and
     * pollId are fixed, while selectedUnit follows the picker.
     */
    public static class PollFragmentState implements Serializable {
        final long acadId;
        final int pollId;
        /**
         * ComplianceFilter must itself be serializable for putSerializable of this state to
         * succeed.
         */
        ComplianceFilter selectedUnit;

        public PollFragmentState(long acadId, int wasCanceled, ComplianceFilter selectedUnit, int pollId) {
            this.acadId = acadId;
            this.selectedUnit = selectedUnit;
            this.pollId = pollId;
        }
    }
}
