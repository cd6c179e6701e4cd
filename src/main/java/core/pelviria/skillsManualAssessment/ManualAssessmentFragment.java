/*
 * Shows one person's manual assessment as a list, lets the user change skill ratings and comments,
 * and sends the result to the server. A single AssessmentResult model is loaded from the arguments
 * or the saved state and shared by everything here. Adapter callbacks change it and hand it back
 * to the adapter so the list redraws. The save button passes it to one of two background tasks.
 * Custom ratings take two steps: onCustomRatingClick records which skill and mode are being rated,
 * then the bottom sheet's choice arrives in onActionChosen and is fed into onValueChanged. A
 * successful save finishes the hosting activity with RESULT_OK; a failed one unlocks the screen
 * and shows an error.
 */
package core.pelviria.skillsManualAssessment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.skillsManualAssessment.proficiencyLevels.Activity_ProficiencyLevels;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ManualAssessmentFragment extends LibraryBaseFragment implements SkillsManualAssessmentAdapter.OnAssessmentActionListener, ActionsBottomSheet.ActionListener {

    private RelativeLayout rootLayout;
    private LinearLayout blocker;

    private TextView nameText;
    private ImageView userImage;

    private Button saveButton;

    private AssessmentResult assessmentResult;

    private LinearLayout bottomContainer;

    private RecyclerView assessmentList;
    private SkillsManualAssessmentAdapter manualAssessmentAdapter;
    private ArrayList<ActionItem> ratings = new ArrayList<ActionItem>();
    private int skillId;
    private boolean selfAssessment;

    /**
     * Puts the model into the arguments under "viewModel", the same key that onCreateView reads
     * and onSaveInstanceState writes.
     */
    public static ManualAssessmentFragment newInstance(AssessmentResult assessmentResult){
        ManualAssessmentFragment fragment = new ManualAssessmentFragment();

        Bundle args = new Bundle();
        args.putSerializable("viewModel", assessmentResult);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.activity_manual_assessment, container, false);

        getPelviriaActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Saved state wins over the arguments, because it holds the model with any edits the user
        // has not yet saved.
        if (savedInstanceState != null) {
            assessmentResult = (AssessmentResult) savedInstanceState.getSerializable("viewModel");
        } else {
            Bundle args = getArguments();
            assessmentResult = (AssessmentResult) args.getSerializable("viewModel");
        }

        rootLayout = (RelativeLayout) rootView.findViewById(ViewIds.root);
        blocker = (LinearLayout) rootView.findViewById(ViewIds.blocker);

        nameText = (TextView) rootView.findViewById(ViewIds.name);
        nameText.setText(assessmentResult.getUser().getName());

        userImage = (ImageView) rootView.findViewById(ViewIds.user_image);
        String comment = assessmentResult.getUser().getComment();
        // A blank or missing image path is turned into null, which makes Picasso skip the request
        // and show the placeholder; a path that fails to load shows the same drawable through the
        // error setting.
        RequestCreator requestCreator = Picasso.with(getPelviriaActivity()).load(comment == null || comment.trim().length() == 0 ? null : comment);
        requestCreator.placeholder(R.drawable.no_user_image);
        requestCreator.error(R.drawable.no_user_image);
        requestCreator.into(userImage);

        saveButton = (Button) rootView.findViewById(ViewIds.save_button);
        saveButton.setText(PelviriaUtils.translateText(getPelviriaActivity(), "Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TransitionManager.beginDelayedTransition(rootLayout);
                // Disabling the button and showing the blocker stops a second save while a task is
                // running; hideBlocker undoes both once the task returns.
                saveButton.setEnabled(false);
                blocker.setVisibility(View.VISIBLE);
                int acadId = ((Application_Pelviria)getPelviriaActivity().getApplication()).getCurrentAcademy().getId();

                // type 2 saves a whole job assessment, anything else a single skill
                if (assessmentResult.getType() == 2) {
                    new SaveJobAssessmentTask(acadId,  assessmentResult.getUser().getId(),  assessmentResult.getJobId(),  assessmentResult.getAssessmentId(),
                                                assessmentResult.getComments(), assessmentResult.getSkillScores(), assessmentResult.isSelf()).execute();
                } else {
                    // A single-skill save reads only the first entry of the skill scores, so this
                    // branch needs that list to be non-empty.
                    new SaveSkillAssessmentTask(acadId, assessmentResult.getUser().getId(), assessmentResult.getSkillScores().get(0).getSkillId(), assessmentResult.getAssessmentId(),
                            assessmentResult.getDatesId(), assessmentResult.getValue(), assessmentResult.isAssigned(), assessmentResult.getComments(), assessmentResult.isSelf()).execute();
                }
            }
        });

        // A locked result can be viewed but not saved: the button is disabled and the bottom
        // container is hidden.
        saveButton.setEnabled(!assessmentResult.isLocked());

        bottomContainer = (LinearLayout) rootView.findViewById(ViewIds.bottom_container);
        bottomContainer.setVisibility(assessmentResult.isLocked() ? View.GONE : View.VISIBLE);

        assessmentList = (RecyclerView) rootView.findViewById(ViewIds.assessment_list);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getPelviriaActivity(), LinearLayoutManager.VERTICAL, false);
        assessmentList.setLayoutManager(linearLayoutManager);
        assessmentList.setItemAnimator(null);

        manualAssessmentAdapter = new SkillsManualAssessmentAdapter();
        manualAssessmentAdapter.setListener(this);
        assessmentList.setAdapter(manualAssessmentAdapter);
        manualAssessmentAdapter.setHeaderInfo(assessmentResult.getHeaderInfo());
        manualAssessmentAdapter.setRatingScale(assessmentResult.getRatingScale());
        manualAssessmentAdapter.setRatingLevels(assessmentResult.getRatingLevels());
        manualAssessmentAdapter.setFooterInfo(assessmentResult.getFooterInfo());
        manualAssessmentAdapter.setAssessmentResult(assessmentResult);

        // Builds the choices for the rating bottom sheet from the rating levels and skips null
        // entries. Each item's label is the level name and its action id is the level value as
        // text, which onActionChosen later parses back to an int.
        for (int i = 0; i < assessmentResult.getRatingLevels().size(); i++){
            if (assessmentResult.getRatingLevels().get(i) != null)
                ratings.add(new ActionItem(assessmentResult.getRatingLevels().get(i).getName(), String.valueOf(assessmentResult.getRatingLevels().get(i).getValue())));
        }

        // Anchors the list's content to the bottom of the view.
        linearLayoutManager.setStackFromEnd(true);

        return rootView;
    }

    /**
     * Opens the proficiency levels screen for the tapped skill and passes the assessed user's id
     * along with it.
     */
    @Override
    public void onInfoClick(int skillId) {
        Intent intent = new Intent(getActivity(), Activity_ProficiencyLevels.class);
        Bundle bundle = new Bundle();
        bundle.putInt("skillId", skillId);
        bundle.putLong("userId", assessmentResult.getUser().getId());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Runs when the bottom sheet reports a choice. It uses the skillId and selfAssessment stored
     * by onCustomRatingClick, so that call must come first. Ids are compared without case, and
     * every rating that matches triggers one update.
     */
    @Override
    public void onActionChosen(String action, Serializable object) {
        for (int i = 0; i < ratings.size(); i++) {
            if (ratings.get(i).actionId.equalsIgnoreCase(action))
                onValueChanged(skillId, Integer.parseInt(ratings.get(i).actionId), selfAssessment);
        }
    }

    /**
     * In self mode, one value is copied into every skill and into the overall value. Otherwise
     * only the named skill changes and the overall value is worked out again from all the skills.
     */
    @Override
    public void onValueChanged(int skillId, int value, boolean selfAssessment) {
        List<AssessmentResult.AssessmentItem> skillScores = assessmentResult.getSkillScores();
        if (selfAssessment) {
            assessmentResult.setValue(value);
            for (AssessmentResult.AssessmentItem item : skillScores)
                item.setValue(value);
        } else {
            assessmentResult.getSkillScore(skillId).setValue(value);

            // overall score is the weighted average of the skill values
            double sum = 0;
            double question = 0;
            for (int i = 0; i < skillScores.size(); i++) {
                sum += skillScores.get(i).getValue() * skillScores.get(i).getWeight();
                question += skillScores.get(i).getWeight();
            }

            // Example: values 3 and 4 with weights 1 and 2 give sum 11 and question 3, so 11/3 ≈
            // 3.67 rounds to 4. If every weight is zero, the overall value becomes 0 and no
            // division takes place.
            assessmentResult.setValue(question == 0 ? 0 : Math.round(sum / question));

        }
        // Hands the changed model back to the adapter so the rows and the overall score redraw.
        manualAssessmentAdapter.setAssessmentResult(assessmentResult);
    }

    @Override
    public void onCommentChanged(String comment) {
        // Only stored in the model; it reaches the server when the user saves.
        assessmentResult.setComments(comment);
    }

    @Override
    public void onCustomRatingClick(int skillId, boolean selfAssessment) {
        // Kept in fields because the bottom sheet's callback returns only the chosen action
        // string.
        this.skillId = skillId;
        this.selfAssessment = selfAssessment;

        showDialog(ActionsBottomSheet.newInstance(ratings));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the current model, unsaved edits included, so onCreateView can restore it after
        // the fragment is recreated.
        outState.putSerializable("viewModel", assessmentResult);
    }

    // Encodes free text for use as a query parameter value
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Saves one skill with a GET request that carries every field in the query string, then
     * finishes or reports an error on the main thread.
     */
    private class SaveSkillAssessmentTask extends AsyncTask<String, String, String> {

        private final int acadId;
        private final long userId;
        private final double score;
        private final String notes;
        private final long skillId;
        private final long assessmentId;
        private final long datesId;
        private final boolean assigned;
        private final boolean self;
        private final String action;

        public SaveSkillAssessmentTask(int acadId, long userId, long skillId, long asessmentId, long datesId, double score, boolean assigned, String notes, boolean self) {
            this.acadId = acadId;
            this.userId = userId;
            this.skillId = skillId;
            this.assessmentId = asessmentId;
            this.datesId = datesId;
            this.score = score;
            this.assigned = assigned;
            this.notes = notes;
            // An assessment id of 0 means no record exists yet, so the server is asked to create
            // one instead of editing.
            this.action = asessmentId == 0 ? "newSkillAssessment_v2" : "editSkillAssessment_v2";
            this.self = self;
        }

        @Override
        protected String doInBackground(String... params) {
            String urlString = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=" + action + "&acadId=" + acadId + "&userId=" + userId  +
                    "&skillId=" + skillId + "&notes=" + encodeParam(notes) + "&score=" + score + "&assesmentId=" + assessmentId + "&assigned=" + (assigned ? 1 : 0);
            // A datesId of -1 means none, so the parameter is left out.
            if (datesId != -1)
                urlString += "&datesId=" + datesId;
            // The self flag is always sent here, as 1 or 0.
            urlString = self ? urlString + "&self=1" : urlString + "&self=0";

            // Runs on the background thread. The raw response is logged and passed to
            // onPostExecute.
            String jsonString = ApiClient.INSTANCE.get(getPelviriaActivity().getApplication(), urlString, true);
            PelviriaUtils.logMessage(jsonString);
            return jsonString;
        }

        @Override
        protected void onPostExecute(String response) {
            // The blocker is removed before the response is checked, so the screen unlocks on
            // success and on failure alike. Only a JSON body whose "status" is true finishes the
            // screen. A false status or a body that cannot be parsed shows a network error and
            // leaves the edits in place so the user can try again.
            hideBlocker();
            try {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getBoolean("status")) {
                    finishWithResult();
                } else {
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                }
            } catch (JSONException e) {
                PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        }
    }

    /**
     * Saves a whole job assessment: the fields that identify it go in the URL and the per-skill
     * scores go in a POST body.
     */
    private class SaveJobAssessmentTask extends AsyncTask<String, String, String> {

        private final int acadId;
        private final long userId;
        private final long jobId;
        private final long assessmentId;
        private final String comments;
        private final List<AssessmentResult.AssessmentItem> skillScores;
        private final boolean self;
        private final String action;

        public SaveJobAssessmentTask(int acadId, long userId, long jobId, long assessmentId, String comments, List<AssessmentResult.AssessmentItem> skillScores, boolean self) {
            this.acadId = acadId;
            this.userId = userId;
            this.jobId = jobId;
            this.assessmentId = assessmentId;
            this.comments = comments;
            this.skillScores = skillScores;
            this.action = assessmentId == 0 ? "newJobAssessment_v2" : "editJobAssessment_v2";
            this.self = self;
        }

        @Override
        protected String doInBackground(String... params) {
            String urlString = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=" + action + "&acadId=" + acadId + "&userId=" + userId +
                    "&jobId=" + jobId + "&comments=" + encodeParam(comments) + "&assesmentId=" + assessmentId;
            // Unlike the single-skill task, this one adds the self flag only when it is set.
            urlString = self ? urlString + "&self=1" : urlString;

            // Each skill adds two indexed keys. For two skills that makes four:
            // skillScores[0][skillId], skillScores[0][value], skillScores[1][skillId] and
            // skillScores[1][value].
            HashMap<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < skillScores.size(); i++) {
                AssessmentResult.AssessmentItem item = skillScores.get(i);
                paramsMap.put("skillScores[" + i + "][skillId]", String.valueOf(item.getSkillId()));
                paramsMap.put("skillScores[" + i + "][value]", String.valueOf(item.getValue()));
            }

            String jsonString = ApiClient.INSTANCE.post(getPelviriaActivity().getApplication(), urlString, 1, paramsMap, null, true);
            PelviriaUtils.logMessage(jsonString);
            return jsonString;
        }

        @Override
        protected void onPostExecute(String response) {
            // Uses the same order and outcomes as the single-skill task: unlock first, then finish
            // on a true status, otherwise show an error.
            hideBlocker();
            try {
                JSONObject jObject = new JSONObject(response);
                if (jObject.getBoolean("status")) {
                    finishWithResult();
                }else{
                    PelviriaUtils.showNetworkError(getPelviriaActivity());
                }
            } catch (JSONException e) {
                PelviriaUtils.showNetworkError(getPelviriaActivity());
            }
        }
    }

    /**
     * Undoes what the save click did: the blocker is hidden and the button is enabled again, with
     * a transition.
     */
    private void hideBlocker() {
        TransitionManager.beginDelayedTransition((ViewGroup)rootLayout);
        this.blocker.setVisibility(LinearLayout.GONE);
        this.saveButton.setEnabled(true);
    }

    /**
     * Sets RESULT_OK with an empty intent so the calling screen learns that the save succeeded,
     * then closes the activity. Anything thrown along the way is caught and ignored.
     */
    private void finishWithResult() {
        try {
            Intent intent = new Intent();
            getPelviriaActivity().setResult(Activity.RESULT_OK, intent);
            getPelviriaActivity().finish();
        } catch (Throwable t) {
        }
    }
}
