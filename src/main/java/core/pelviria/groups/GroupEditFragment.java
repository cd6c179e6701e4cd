/*
 * Shows a form for creating or editing a group, fills it from the server and posts the changes
 * back. onCreate reads the create flag and group id from the arguments. onCreateView binds and
 * styles the views, then starts LoadGroupInfoTask, whose single response supplies both the
 * category list and the group settings that applyGroupData writes into the form before revealing
 * it. The save button runs validateAndSave, which starts SaveGroupTask; that task posts the JSON
 * from buildSaveJson and hands the parsed group to the attached OnGroupSavedListener. The
 * permission flags read during loading are shared state that buildSaveJson later uses to pick the
 * join and open-to codes.
 */
package core.pelviria.groups;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SpinnerAdapter;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnGroupSavedListener} interface
 * to handle interaction events.
 * Use the {@link GroupEditFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class GroupEditFragment extends Fragment {
    // argument keys
    private static final String ARG_GROUP_ID = "groupId";
    private static final String IS_CREATE = "isCreate";

    /**
     * Stays 0 when no arguments were given; LoadGroupInfoTask only adds it to the request when it
     * is positive.
     */
    private int groupId;
    /**
     * Chooses between the create_group and edit_group actions in buildSaveJson and sets the save
     * button's label in bindViews.
     */
    private boolean isCreate;

    /**
     * Set in onAttach and cleared in onDetach; SaveGroupTask calls it after a successful save.
     */
    private OnGroupSavedListener listener;

    /**
     * Loaded from the server; it decides whether externalSwitch is shown and whether its state
     * affects the openTo code.
     */
    private boolean canOpenToExternalMembers;
    /**
     * Selects the openTo code family: 4 and 5 when true, 2 and 3 when false.
     */
    private boolean isExperts;
    /**
     * bindViews reads this to set the public switch's initial state and visibility. On the first
     * build it still holds its default false, so the switch starts unchecked and hidden until
     * applyGroupData sets it.
     */
    private boolean canCreatePublicGroup;
    /**
     * Only the value 1 leaves postSwitch checked after loading.
     */
    private int postWallSetting;

    /**
     * Assigned in onCreateView after bindViews, so bindViews must not use it; applyGroupData and
     * buildSaveJson read the current academy through it.
     */
    private Application_Pelviria app;

    // UI components
    private EditText titleInput;
    private EditText descriptionInput;
    private AppCompatSpinner categorySpinner;
    private Switch contentSwitch, discussionsSwitch, postSwitch, externalSwitch,
            publicSwitch, priorRequestSwitch, discussionsVisibleSwitch;
    private TextView titleLabel, descriptionLabel, categoryLabel, instructionsText;
    private Button saveButton;
    private ProgressBar progressBar;
    private ScrollView scrollView;



    //This listener validates the input and saves the changes on the server when saveButton is pressed
    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            validateAndSave();
        }
    };
    /**
     * Null until LoadGroupInfoTask succeeds; spinner positions index straight into this list, both
     * when the form is filled and when the JSON is built.
     */
    private ArrayList<Category> libraries;


    /**
     * A title needs 3 to 255 characters, and for academies with id above 1 the category at spinner
     * position 0 is refused. A failing field turns its label red.
     */
    private void validateAndSave(){

        boolean error = false;
        if(titleInput.getText().length() < 3 || titleInput.getText().length() > 255){
            titleLabel.setTextColor(getResources().getColor(R.color.dark_red));
            error = true;
        }

        if(app.getCurrentAcademy().getId() > 1) {
            if (categorySpinner.getSelectedItemPosition() == 0) {
                categoryLabel.setTextColor(getResources().getColor(R.color.dark_red));
                error = true;
            }
        }

        // Both checks run before this return, so the title and category labels can turn red
        // together.
        if(error) return;


        // Disabling the button keeps a second tap from starting another save while one is pending;
        // SaveGroupTask re-enables it when done.
        saveButton.setEnabled(false);
        saveButton.setPressed(true);

        new SaveGroupTask().execute();
    }


    /**
     * Constructs a JSON used to create a new group or modify an existing group
     * @return a json string
     */
    private String buildSaveJson(){
        JSONObject postJson = new JSONObject();

        try{
            // Join rule codes: a public group joined without a prior request gives 1, a public
            // group joined with a prior request gives 2, and any non-public group gives 5.
            int newJoinRule;
            if (publicSwitch.isChecked()) {
                if (priorRequestSwitch.isChecked()){
                    newJoinRule = 1; //group is opened with no prior request
                } else {
                    newJoinRule = 2; //group is opened with prior request
                }
            } else {
                newJoinRule = 5; //group is private
            }

            // Open-to codes: without permission to open to external members the switch is ignored,
            // giving 4 for experts and 2 otherwise. With permission, the switch adds one, so an
            // experts group with the switch on sends 5.
            int newOpenTo;
            if (!canOpenToExternalMembers){
                newOpenTo = isExperts ? 4 : 2;
            } else {
                if (isExperts) {
                    newOpenTo = externalSwitch.isChecked() ? 5 : 4;
                } else {
                    newOpenTo = (externalSwitch.isChecked()) ? 3 : 2;

                }
            }

            if (isCreate){
                postJson.put("action", "create_group");
            } else {
                postJson.put("action", "edit_group");
                postJson.put("groupId", groupId);
            }

            postJson.put("title", titleInput.getText());
            postJson.put("description", descriptionInput.getText());
            // Switch states are encoded as 1 for on and -1 for off, not as booleans.
            postJson.put("hasContent", contentSwitch.isChecked() ? 1 : -1);
            postJson.put("hasDiscussions", discussionsSwitch.isChecked() ? 1 : -1);
            postJson.put("canPostWall", (postSwitch.isChecked()) ? 1 : -1);

            // The visibility, join, category and academy fields are only sent when the current
            // academy id is positive; otherwise the request carries only the basic fields.
            if (app.getCurrentAcademy().getId() > 0){
                postJson.put("isPublic", (publicSwitch.isChecked())? 1 : -1);
                postJson.put("openTo", newOpenTo );
                postJson.put("joinRule", newJoinRule );
                // The spinner position is used directly as an index into libraries, so the adapter
                // must have been built from this same list.
                postJson.put("categoryId", libraries.get(categorySpinner.getSelectedItemPosition()).getId());
                // Inside this block the id is already positive, so acadId is always the academy id
                // itself.
                postJson.put("acadId", (app.getCurrentAcademy().getId() > 0) ? app.getCurrentAcademy().getId() : 0);
                postJson.put("discussionsVisibility", (discussionsVisibleSwitch.isChecked()) ? 1 : -1);
            }
        } catch (Exception ee){
        }

        // If a put throws, the remaining fields are skipped and the JSON built so far is still
        // returned.
        return postJson.toString();
    }

    /**
     * Looks up each view, applies the shared typeface and translated text, and sets the default
     * checked states and visibility. The form is left hidden behind the progress bar until
     * applyGroupData reveals it.
     */
    private void bindViews(View layout) {

        titleLabel = (TextView) layout.findViewById(ViewIds.title_tv);
        titleLabel.setTypeface(PelviriaUtils.typeface);
        titleLabel.setText(PelviriaUtils.translateSafe("Title"));

        titleInput = (EditText) layout.findViewById(ViewIds.title_et);
        titleInput.setTypeface(PelviriaUtils.typeface);
        titleInput.setHint(PelviriaUtils.translateSafe("Add Group's Title"));

        descriptionLabel = (TextView) layout.findViewById(ViewIds.description_tv);
        descriptionLabel.setTypeface(PelviriaUtils.typeface);
        descriptionLabel.setText(PelviriaUtils.translateSafe("Description"));

        descriptionInput = (EditText) layout.findViewById(ViewIds.description_et);
        descriptionInput.setTypeface(PelviriaUtils.typeface);
        descriptionInput.setHint(PelviriaUtils.translateSafe("Add Group's Description"));

        categoryLabel = (TextView) layout.findViewById(ViewIds.category_tv);
        categoryLabel.setTypeface(PelviriaUtils.typeface);
        categoryLabel.setText(PelviriaUtils.translateSafe("Category"));

        categorySpinner = (AppCompatSpinner) layout.findViewById(ViewIds.spinner);

        contentSwitch = (Switch) layout.findViewById(ViewIds.share);
        contentSwitch.setTypeface(PelviriaUtils.typeface);
        contentSwitch.setText(PelviriaUtils.translateSafe("Group has content library"));
        contentSwitch.setChecked(true);

        discussionsSwitch = (Switch) layout.findViewById(ViewIds.discussions);
        discussionsSwitch.setTypeface(PelviriaUtils.typeface);
        discussionsSwitch.setText(PelviriaUtils.translateSafe("Group has discussion board"));
        discussionsSwitch.setChecked(true);
        // Turning discussions off also hides the switch that controls who can see them.
        discussionsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    discussionsVisibleSwitch.setVisibility(View.VISIBLE);
                } else {
                    discussionsVisibleSwitch.setVisibility(View.GONE);
                }
            }
        });

        postSwitch = (Switch) layout.findViewById(ViewIds.create_post);
        postSwitch.setTypeface(PelviriaUtils.typeface);
        postSwitch.setText(PelviriaUtils.translateSafe("Members can post to group wall"));
        postSwitch.setChecked(true);

        externalSwitch = (Switch) layout.findViewById(ViewIds.external_members);
        externalSwitch.setTypeface(PelviriaUtils.typeface);
        externalSwitch.setText(PelviriaUtils.translateSafe("External members can join group"));
        externalSwitch.setChecked(true);
        // Hidden until applyGroupData knows whether the group may be opened to external members.
        externalSwitch.setVisibility(View.GONE);


        publicSwitch = (Switch) layout.findViewById(ViewIds.is_public);
        publicSwitch.setTypeface(PelviriaUtils.typeface);
        publicSwitch.setText(PelviriaUtils.translateSafe("Group is public"));
        // The checked state is set before the listener is attached, so the listener cannot run
        // before priorRequestSwitch and instructionsText are bound further down.
        publicSwitch.setChecked(canCreatePublicGroup);
        // A public group shows the prior-request switch and, only while discussions are on, the
        // discussion-visibility switch, and hides the instructions; a private group reverses this.
        publicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    priorRequestSwitch.setVisibility(View.VISIBLE);
                    if (discussionsSwitch.isChecked()) {
                        discussionsVisibleSwitch.setVisibility(View.VISIBLE);
                    } else {
                        discussionsVisibleSwitch.setVisibility(View.GONE);
                    }
                    instructionsText.setVisibility(View.GONE);


                } else {
                    priorRequestSwitch.setVisibility(View.GONE);
                    discussionsVisibleSwitch.setVisibility(View.GONE);
                    instructionsText.setVisibility(View.VISIBLE);

                }
            }
        });
        publicSwitch.setVisibility((canCreatePublicGroup) ? View.VISIBLE: View.GONE); //Show option only if can create public group


        priorRequestSwitch = (Switch) layout.findViewById(ViewIds.prior_request);
        priorRequestSwitch.setTypeface(PelviriaUtils.typeface);
        priorRequestSwitch.setText(PelviriaUtils.translateSafe("Join without prior request"));
        priorRequestSwitch.setChecked(true);
        priorRequestSwitch.setVisibility(View.GONE);

        discussionsVisibleSwitch = (Switch) layout.findViewById(ViewIds.discussions_visible);
        discussionsVisibleSwitch.setTypeface(PelviriaUtils.typeface);
        discussionsVisibleSwitch.setText(PelviriaUtils.translateSafe("Anyone can see discussions"));
        discussionsVisibleSwitch.setChecked(true);
        discussionsVisibleSwitch.setVisibility(View.GONE);

        instructionsText = (TextView) layout.findViewById(ViewIds.instructions);
        instructionsText.setTypeface(PelviriaUtils.typeface);
        instructionsText.setVisibility(View.VISIBLE);
        // The wording depends on canCreatePublicGroup as it stands when the view is built; it is
        // not rewritten after loading.
        instructionsText.setText(
                (canCreatePublicGroup)
                ? PelviriaUtils.translateSafe("Members can join with invitation")
                        : PelviriaUtils.translateSafe("Group will be private. Members can join with invitation")
        );
        instructionsText.setVisibility(View.GONE);


        saveButton = (Button) layout.findViewById(ViewIds.save);
        saveButton.setTypeface(PelviriaUtils.typeface);
        if(isCreate)
            saveButton.setText(PelviriaUtils.translateSafe("Create Group"));
        else
            saveButton.setText(PelviriaUtils.translateSafe("Save Changes"));
        saveButton.setOnClickListener(saveClickListener);

        progressBar = (ProgressBar)layout.findViewById(ViewIds.loading_bar);
        scrollView = (ScrollView) layout.findViewById(ViewIds.scroll_view);
        // The form stays hidden and the progress bar visible until the load finishes.
        scrollView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

    }



    /**
     * Wraps the current libraries list, so it must be called after LoadGroupInfoTask has parsed
     * the categories.
     */
    private void bindCategoryAdapter(){
        CategorySpinnerAdapter categorySpinnerAdapter = new CategorySpinnerAdapter(libraries);
        categorySpinner.setAdapter(categorySpinnerAdapter);
    }


    /**
     * Updates UI components with info from server
     * @param info json response from server, is checked for JSONExceptions
     */
    private void applyGroupData(String info){
            // The spinner gets an adapter only when at least one category was parsed.
            if(!libraries.isEmpty()) {
                bindCategoryAdapter();
            }


            JSONObject group;
            boolean contentModule;

            // Any parse failure returns at once, leaving the form hidden behind the progress bar.
            try {
                group = new JSONObject(info).getJSONObject("group");
                // Permission flags default to false when the server omits them.
                canOpenToExternalMembers = group.optBoolean("canOpenToExternalMembers", false);
                isExperts = group.optBoolean("isExperts", false);
                canCreatePublicGroup = group.optBoolean("canCreatePublicGroup", false);
                postWallSetting = group.optInt("canPostWall", 0);
                contentModule = group.optBoolean("contentModule", false);

            } catch (Exception ee) {
                return;
            }

            titleInput.setText(group.optString("title"));
            descriptionInput.setText(group.optString("description"));
            // Finds the spinner position whose category id matches the group's. For category ids
            // 0, 7 and 9 and a categoryId of 9 the position is 2; with no match it stays 0.
            int category = 0;
            for (int i = 0; i<libraries.size(); i++){
                if (libraries.get(i).getId() == group.optInt("categoryId")){
                    category = i;
                    break;
                }
            }

            postSwitch.setChecked((postWallSetting == 1) ? true : false);
            categorySpinner.setSelection(category, true);

            if (contentModule){
                contentSwitch.setVisibility(View.VISIBLE);
                // The content switch is only offered with the content module. Otherwise it is
                // unchecked, so buildSaveJson sends -1 for hasContent.
                contentSwitch.setChecked(group.optInt("hasContent" , 1) == 1);
            } else {
                contentSwitch.setVisibility(View.GONE);
                contentSwitch.setChecked(false);
            }
            discussionsSwitch.setChecked(group.optInt("hasDiscussions" , 1) == 1);

            // An experts group counts as open to external members at code 5, others at code 3,
            // matching the codes buildSaveJson writes. A missing value counts as open.
            if(isExperts) {
                externalSwitch.setChecked(group.optInt("openTo" , 5) == 5);
            } else {
                externalSwitch.setChecked(group.optInt("openTo" , 3) == 3);
            }
            externalSwitch.setVisibility((canOpenToExternalMembers) ? View.VISIBLE: View.GONE); //External Members Switch visibility


            publicSwitch.setChecked(group.optInt("isPublic" , 1) == 1);

            instructionsText.setVisibility((publicSwitch.isChecked()) ? View.GONE : View.VISIBLE); //Instructions visibility

            discussionsVisibleSwitch.setChecked(group.optInt("discussionsVisibility" , 1) == 1);


            // joinRule 1 means joining without a prior request, the same code buildSaveJson
            // produces for that switch.
            priorRequestSwitch.setChecked(group.optInt("joinRule" , 1) == 1);

            //Experts mode hides the category and public group options
            if (app.getCurrentAcademy().isExpertsMode()){
                        categorySpinner.setVisibility(View.GONE);
                        categoryLabel.setVisibility(View.GONE);
                        publicSwitch.setVisibility(View.GONE);
                        instructionsText.setVisibility(View.VISIBLE);
                        priorRequestSwitch.setVisibility(View.GONE);
                        discussionsVisibleSwitch.setVisibility(View.GONE);
            } else {
                        categorySpinner.setVisibility(View.VISIBLE);
                        categoryLabel.setVisibility(View.VISIBLE);
                        publicSwitch.setVisibility(View.VISIBLE);
                        instructionsText.setVisibility(View.GONE);
                        priorRequestSwitch.setVisibility(View.VISIBLE);
                        discussionsVisibleSwitch.setVisibility(View.VISIBLE);
                    }

            if (!canCreatePublicGroup) { //should override other rules
                        // If the switch was checked, unchecking it fires its listener, which hides
                        // the prior-request and discussion-visibility switches and shows the
                        // instructions.
                        publicSwitch.setChecked(false);
                        publicSwitch.setVisibility(View.GONE);
            }
            // The form is revealed only on this path, after every field has been filled.
            scrollView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
    }







    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param isCreate
     * @param groupId
     * @return A new instance of fragment
     */
    public static GroupEditFragment newInstance(boolean isCreate, int groupId) {
        // Parameters go into the arguments bundle so onCreate can read them again when the
        // fragment is recreated.
        GroupEditFragment fragment = new GroupEditFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_CREATE, isCreate);
        args.putInt(ARG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }
    public GroupEditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnGroupSavedListener, otherwise attaching throws.
        if (context instanceof OnGroupSavedListener) {
            listener = (OnGroupSavedListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, groupId stays 0 and isCreate stays false.
        if (getArguments() != null) {
            isCreate = getArguments().getBoolean(IS_CREATE);
            groupId = getArguments().getInt(ARG_GROUP_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View layout = inflater.inflate(R.layout.fragment_edit1, container, false);
        // Views are bound before loading starts because LoadGroupInfoTask's result writes into
        // them.
        bindViews(layout);


        app = (Application_Pelviria) getActivity().getApplication();

        // The academy id is captured now and passed to the task.
        new LoadGroupInfoTask(app.getCurrentAcademy().getId()).execute();

        return layout;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener keeps the fragment from holding on to a detached activity.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnGroupSavedListener {
        void onGroupSaved(GroupInfo group);
    }


    class LoadGroupInfoTask extends AsyncTask<String, String, String> {
        private int acadId;

        LoadGroupInfoTask(int acadId) {

            this.acadId = acadId;
        }

        @Override
        protected String doInBackground(String... params) {
            // Both query parameters are optional: a value of 0 or below is left out, so a new
            // group with groupId 0 requests only the academy's editing info.
            String url = PelviriaUtils.mobileBaseUrl + "mobile/groups.php?action=get_group_editing_info";

            if (acadId > 0) {
                url += "&acadId=" + acadId;
            }

            if (groupId > 0) {
                url += "&groupId=" + groupId;
            }

            // A null result is treated by onPostExecute as a network error.
            return ApiClient.INSTANCE.get(getActivity(), url, true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null response shows a network error and stops before parsing and applyGroupData.
            if (s == null){
                PelviriaUtils.showNetworkError(getActivity());
                progressBar.setVisibility(View.GONE);
                return;
            }
            // Categories are parsed from the same response before applyGroupData runs, because
            // applyGroupData reads libraries.
            libraries = GroupJsonParser.parseCategories(s);
            applyGroupData(s);

        }
    }


    class SaveGroupTask extends AsyncTask<String, String, String> {

        SaveGroupTask() {
        }

        @Override
        protected String doInBackground(String... params) {


            String url = PelviriaUtils.mobileBaseUrl + "mobile/groups.php";

            // buildSaveJson runs here on the background thread and reads the switch and input
            // states as they are at that moment.
            return ApiClient.INSTANCE.post(getActivity(), url, 0, null, buildSaveJson(), true);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The button is re-enabled whether or not the save succeeded, so the user can retry.
            saveButton.setEnabled(true);
            saveButton.setPressed(false);

            if (s == null) {
                // A null response returns without an error message.
                return;
            }

            try {

                // The saved group is parsed from the response's data object; a parse failure or a
                // thrown listener call shows a network error instead.
                GroupInfo groupInfo = GroupInfo.parse(new JSONObject(s).getJSONObject("data"), new ApiResponseParser(getContext()));
                listener.onGroupSaved(groupInfo);


            } catch (Exception e) {
                PelviriaUtils.showNetworkError(getActivity());

            }
        }
    }

    /**
     * Spinner adapter over the category list; each category's id is its item id, which
     * hasStableIds reports as stable.
     */
    private class CategorySpinnerAdapter implements SpinnerAdapter {


        private ArrayList<Category> items;
        /**
         * Holds the text view of the most recently inflated dropdown row.
         */
        TextView dropdownTextView;

        CategorySpinnerAdapter(ArrayList<Category> items) {
            this.items = items;

        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).getId();
        }


        /**
         * Observers are not kept, so the spinner is never told when the list changes.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {

        }


        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {

        }


        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {


            //Dropdown rows need a different look than the view shown when the spinner is collapsed
            if (convertView == null) {

                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.spinner_dropdown, parent, false);
                dropdownTextView = (TextView) convertView.findViewById(ViewIds.spinner_dropdown_text);

                // The text view is kept in the tag so recycled rows skip the lookup.
                convertView.setTag(dropdownTextView);
            }

            ((TextView) convertView.getTag()).setTypeface(PelviriaUtils.typeface);

            ((TextView) convertView.getTag()).setText(items.get(position).getName());

            View line = convertView.findViewById(ViewIds.line);
            // The separator line is hidden under the last row only.
            if (position == items.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }

            return convertView;
        }


        @Override
        public int getItemViewType(int position) {
            return 0;
        }


        @Override
        public int getViewTypeCount() {
            return 1;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {


            if (convertView == null) {

                // The collapsed spinner uses a different header layout from the dropdown rows,
                // inflated without a parent.
                convertView = View.inflate(getContext(), R.layout.spinner_header_library, null);
                TextView header = (TextView) convertView.findViewById(ViewIds.spinner_dropdown_text);
                header.setTypeface(PelviriaUtils.typeface);

                convertView.setTag(header);
            }

            ((TextView) convertView.getTag()).setTypeface(PelviriaUtils.typeface);
            ((TextView) convertView.getTag()).setText(items.get(position).getName());

            return convertView;
        }


        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public boolean isEmpty() {
            return false;
        }
    }
}
