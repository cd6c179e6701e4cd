/*
 * Builds the course create and edit form: it inflates the layout, sets translated label text, and
 * fills five spinners and four switches from the shared courseModel. Every user edit goes straight
 * to a CourseFormListener through text watchers, selection listeners and check listeners, which
 * turn each choice into the key or integer code the listener expects. In edit mode populateFields
 * copies the stored course into the views, and the callbacks this fires, plus explicit listener
 * calls, bring the listener in line with the stored values. updateLicence turns the commercial-use
 * switch and the modification choice into a licence badge, a description and a licence URL, and
 * writes that URL into the licence link field. highlightField lets the host mark the title or
 * licence link label red and scroll to it.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter;
import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter.SpinnerItem;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.NumberRangeFilter;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CourseFormFragment extends Fragment {
    /**
     * Set both by newInstance and by onAttach when the attaching context is an
     * Activity_EditCourse; it is the context for the spinner adapters, most translations and the
     * footer message.
     */
    private Activity_EditCourse activity;
    private LinearLayout complianceContainer;
    /**
     * Read by setupSpinners, populateFields and the level, language and category listeners, so
     * newInstance must have stored a model before the view is created.
     */
    static CourseModel courseModel;
    private Application_Pelviria app;
    /**
     * Receives every field change. Each callback checks it for null first, so with a null listener
     * the form still runs but reports nothing.
     */
    private CourseFormListener listener;


    /**
     * The model is kept in a static field, so the last created instance's model is shared by
     * every instance of this fragment.
     */
    public static CourseFormFragment newInstance(boolean isCreate, int courseId, CourseModel courseModel, Activity_EditCourse activity, CourseFormListener listener) {

        // Only the create flag and the course id travel in the arguments Bundle, which onCreate
        // reads back; the activity and listener are set directly on the new instance's fields.
        Bundle args = new Bundle();
        args.putBoolean("isCreate", isCreate);
        args.putInt("courseId", courseId);

        CourseFormFragment fragment = new CourseFormFragment();
        fragment.setArguments(args);
        fragment.activity = activity;
        CourseFormFragment.courseModel = courseModel;
        fragment.listener = listener;
        return fragment;
    }


    private TextView certificationExpiryHint;
    private TextView certificationExpiryLabel;
    private TextView descriptionHint;
    private TextView descriptionLabel;
    private NestedScrollView scrollView;


    private boolean isCreate;
    private LinearLayout discussionContainer;
    private UserPerformanceSpinnerAdapter levelAdapter;
    private UserPerformanceSpinnerAdapter languageAdapter;
    private UserPerformanceSpinnerAdapter categoryAdapter;
    private UserPerformanceSpinnerAdapter licenceAdapter;
    private UserPerformanceSpinnerAdapter modifyAdapter;

    /**
     * Built in setupSpinners. A list position equals its spinner position, so the listeners turn a
     * selected position into a key with get(position).
     */
    private List<SpinnerItem> licenceOptions;
    private List<SpinnerItem> modifyOptions;

    private AppCompatSpinner levelSpinner;
    private AppCompatSpinner languageSpinner;
    private AppCompatSpinner categorySpinner;
    private AppCompatSpinner licenceSpinner;
    private AppCompatSpinner modifySpinner;

    private EditText titleInput;
    private EditText descriptionInput;
    private EditText expiryInput;
    private Switch complianceSwitch;
    private Switch reviewSwitch;
    private Switch discussionSwitch;
    private Switch allowCommercialSwitch;
    private ImageView licenceBadge;
    private TextView licenceDescription;
    private EditText licenceLinkInput;
    private LinearLayout licenceDetails;
    private TextView titleLabel;
    private TextView licenceLinkLabel;
    private TextView footerMessage;

    /**
     * Base of the licence URL; updateLicence appends a licence code and versionSuffix to it.
     */
    private String licenceUrlPrefix = "http://creativecommons.org/licenses/";
    /**
     * Last URL chosen by updateLicence. When the modification position is outside 0 to 2, it keeps
     * its old value and that old value is written again.
     */
    private String licenceUrl = "";
    private String versionSuffix = "/3.0/";
    private TextView levelLabel;
    private TextView languageLabel;
    private TextView categoryLabel;
    private TextView complianceLabel;
    private TextView reviewRateLabel;
    private TextView discussionLabel;
    private TextView licenceLabel;
    private TextView commercialLabel;
    private TextView modificationsLabel;

    private AdapterView.OnItemSelectedListener licenceListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (listener != null)
                listener.setLicence(Integer.parseInt(licenceOptions.get(position).key));
            if (position == 0)
                licenceDetails.setVisibility(View.GONE);
            else if (position == 1)
                licenceDetails.setVisibility(View.VISIBLE);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener modifyListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The licence preview and link are refreshed before the listener hears of the change.
            // Keys by position are 2, 1 and 3, so picking the third entry ("No") sends 3.
            updateLicence(allowCommercialSwitch.isChecked(), position);
            if (listener != null)
                listener.setModifications(Integer.parseInt(modifyOptions.get(position).key));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener levelListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the same levels list handed to levelAdapter, so it maps
            // straight to the chosen item's key.
            if (listener != null)
                listener.setLevel(courseModel.getLevels().get(position).key);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    private AdapterView.OnItemSelectedListener languageListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same mapping as for levels, over the model's languages list.
            if (listener != null)
                listener.setLanguage(courseModel.getLanguages().get(position).key);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private AdapterView.OnItemSelectedListener categoryListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The whole SpinnerItem is sent. Position 0 is the "Without Category" item with key -1
            // that setupSpinners inserts, so that item is what the listener gets when no category
            // is chosen.
            if (listener != null)
                listener.setCategory(courseModel.getCategories().get(position));
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    private CompoundButton.OnCheckedChangeListener commercialListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked sends 1 and unchecked sends 4. The preview is then rebuilt with the current
            // modification position; for example, unchecked at position 1 gives the by-nc code.
            if (listener != null)
                listener.setCommercialUse(isChecked ? 1 : 4);
            updateLicence(isChecked, modifySpinner.getSelectedItemPosition());
        }
    };
    private CompoundButton.OnCheckedChangeListener complianceListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sends 1 for on and 0 for off.
            if (listener != null)
                listener.setCompliance(isChecked ? 1 : 0);
        }
    };


    private CompoundButton.OnCheckedChangeListener reviewListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sends 1 for on and 0 for off.
            if (listener != null)
                listener.setReviewRate(isChecked ? 1 : 0);
        }
    };
    private CompoundButton.OnCheckedChangeListener discussionListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Sends 1 for on and 0 for off.
            if (listener != null)
                listener.setDiscussionBoard(isChecked ? 1 : 0);
        }
    };


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Other host contexts leave the activity that newInstance set in place.
        if (context instanceof Activity_EditCourse)
            activity = (Activity_EditCourse) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without arguments isCreate stays false, so the view is built in edit mode and
            // populateFields runs.
            isCreate = getArguments().getBoolean("isCreate");
            getArguments().getInt("courseId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent. The cast below requires the host application to
        // be an Application_Pelviria.
        View v = inflater.inflate(R.layout.fragment_edit_course, null);
        app = (Application_Pelviria) getActivity().getApplication();
        licenceDetails = (LinearLayout) v.findViewById(ViewIds.licence_details);
        complianceContainer = (LinearLayout) v.findViewById(ViewIds.compliance_parent);
        scrollView = (NestedScrollView) v.findViewById(ViewIds.scrollView);

        allowCommercialSwitch = (Switch) v.findViewById(ViewIds.sw_add_allow_commercial);
        allowCommercialSwitch.setOnCheckedChangeListener(commercialListener);
        complianceSwitch = (Switch) v.findViewById(ViewIds.sw_add_compliance_course);
        // The default is set before the listener is attached, so this starting value is not
        // reported to the listener.
        complianceSwitch.setChecked(true);
        complianceSwitch.setOnCheckedChangeListener(complianceListener);
        reviewSwitch = (Switch) v.findViewById(ViewIds.sw_add_user_can_review_rate);
        // Same order as above: the default "on" is not reported.
        reviewSwitch.setChecked(true);
        reviewSwitch.setOnCheckedChangeListener(reviewListener);
        discussionSwitch = (Switch) v.findViewById(ViewIds.sw_add_activity_discussion_board);
        // Set to off before the listener is attached, so this default is not reported either.
        discussionSwitch.setChecked(false);
        discussionSwitch.setOnCheckedChangeListener(discussionListener);
        licenceBadge = (ImageView) v.findViewById(ViewIds.iv_licence_badge);
        licenceDescription = (TextView) v.findViewById(ViewIds.tv_licence_description);
        titleLabel = (TextView) v.findViewById(ViewIds.tv_add_title);
        titleLabel.setTypeface(PelviriaUtils.typeface);
        titleLabel.setText(PelviriaUtils.translateText(getActivity(), "Title") + ":");
        descriptionLabel = (TextView) v.findViewById(ViewIds.tv_add_description);
        descriptionLabel.setTypeface(PelviriaUtils.typeface);
        descriptionLabel.setText(PelviriaUtils.translateText(getActivity(), "Description") + ":");
        descriptionHint = (TextView) v.findViewById(ViewIds.tv_add_description_opt);
        descriptionHint.setTypeface(PelviriaUtils.typeface);
        descriptionHint.setText(PelviriaUtils.translateText(getContext(), "Optional"));
        licenceLinkLabel = (TextView) v.findViewById(ViewIds.tv_add_change_licence_link);
        licenceLinkLabel.setTypeface(PelviriaUtils.typeface);
        licenceLinkLabel.setText(PelviriaUtils.translateText(getActivity(), "Change Licence Link") + ":");
        footerMessage = (TextView) v.findViewById(ViewIds.tv_create_course_footer_message);
        footerMessage.setTypeface(PelviriaUtils.typeface);
        certificationExpiryLabel = (TextView) v.findViewById(ViewIds.tv_add_months_expire_certification);
        certificationExpiryLabel.setTypeface(PelviriaUtils.typeface);
        certificationExpiryLabel.setText(PelviriaUtils.translateText(getContext(), "Certificate Expiration Period (in months)"));
        certificationExpiryHint = (TextView) v.findViewById(ViewIds.tv_add_months_expire_certification_opt);
        certificationExpiryHint.setTypeface(PelviriaUtils.typeface);
        certificationExpiryHint.setText(PelviriaUtils.translateText(getContext(), "Optional"));

        levelLabel = (TextView) v.findViewById(ViewIds.tv_add_level);
        levelLabel.setTypeface(PelviriaUtils.typeface);
        levelLabel.setText(PelviriaUtils.translateText(getActivity(), "Level") + ":");
        languageLabel = (TextView) v.findViewById(ViewIds.tv_add_language);
        languageLabel.setTypeface(PelviriaUtils.typeface);
        languageLabel.setText(PelviriaUtils.translateText(getActivity(), "Language") + ":");
        categoryLabel = (TextView) v.findViewById(ViewIds.tv_add_academy_course_category);
        categoryLabel.setTypeface(PelviriaUtils.typeface);
        categoryLabel.setText(PelviriaUtils.translateText(getActivity(), "Academy Course Category") + ":");
        complianceLabel = (TextView) v.findViewById(ViewIds.tv_add_compliance_course);
        complianceLabel.setTypeface(PelviriaUtils.typeface);
        complianceLabel.setText(PelviriaUtils.translateText(getActivity(), "Compliance Course"));
        reviewRateLabel = (TextView) v.findViewById(ViewIds.tv_add_user_can_review_rate);
        reviewRateLabel.setTypeface(PelviriaUtils.typeface);
        reviewRateLabel.setText(PelviriaUtils.translateText(getActivity(), "Users can Review and Rate"));
        discussionLabel = (TextView) v.findViewById(ViewIds.tv_add_activity_discussion_board);
        discussionLabel.setTypeface(PelviriaUtils.typeface);
        discussionLabel.setText(PelviriaUtils.translateText(getActivity(), "Course discussion board"));
        discussionContainer = (LinearLayout) v.findViewById(ViewIds.activity_discussion_board_container);
        licenceLabel = (TextView) v.findViewById(ViewIds.tv_add_licence);
        licenceLabel.setTypeface(PelviriaUtils.typeface);
        licenceLabel.setText(PelviriaUtils.translateText(getActivity(), "Licence") + ":");
        commercialLabel = (TextView) v.findViewById(ViewIds.tv_add_allow_commercial);
        commercialLabel.setTypeface(PelviriaUtils.typeface);
        commercialLabel.setText(PelviriaUtils.translateText(getActivity(), "Allow commercial use of your work"));
        modificationsLabel = (TextView) v.findViewById(ViewIds.tv_add_allow_modifications);
        modificationsLabel.setTypeface(PelviriaUtils.typeface);
        modificationsLabel.setText(PelviriaUtils.translateText(getActivity(), "Allow modifications of your work?") + ":");


        levelSpinner = (AppCompatSpinner) v.findViewById(ViewIds.sp_add_level);
        languageSpinner = (AppCompatSpinner) v.findViewById(ViewIds.sp_add_language);
        categorySpinner = (AppCompatSpinner) v.findViewById(ViewIds.sp_add_academy_course_category);
        licenceSpinner = (AppCompatSpinner) v.findViewById(ViewIds.sp_add_licence);
        // Only looked up here; setupSpinners gives them adapters and listeners.
        modifySpinner = (AppCompatSpinner) v.findViewById(ViewIds.sp_add_allow_modifications);


        descriptionInput = (EditText) v.findViewById(ViewIds.et_add_description);
        // Sends the full text on every change, including the setText in populateFields, so the
        // listener needs no separate description call.
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setDescription(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
                PelviriaUtils.logMessage("afterTextChanged");
            }
        });
        descriptionInput.setHint(PelviriaUtils.translateText(getContext(), "Please give a description of your course"));

        titleInput = (EditText) v.findViewById(ViewIds.et_add_title);
        titleInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit to the title turns its label back to black, which clears the red set by
                // highlightField scenario 1.
                titleLabel.setTextColor(getResources().getColor(R.color.black_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setTitle(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        titleInput.setHint(PelviriaUtils.translateText(getContext(), "Please give a short and clear title"));

        licenceLinkInput = (EditText) v.findViewById(ViewIds.et_add_change_licence_link);
        licenceLinkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any edit here clears the red that highlightField scenario 2 puts on the link
                // label.
                licenceLinkLabel.setTextColor(getResources().getColor(R.color.black_text));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null)
                    listener.setLicenceLink(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        expiryInput = (EditText) v.findViewById(ViewIds.et_add_months_expire_certification);
        expiryInput.setFilters(new InputFilter[]{new NumberRangeFilter("0", "100")});

        expiryInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    // An empty field reports 0 months. Otherwise the text is parsed, so "12" sends
                    // 12.
                    if (s != null && !s.toString().equals(""))
                        listener.setExpiryMonths(Integer.parseInt(s.toString()));
                    else
                        listener.setExpiryMonths(0);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Must run before populateFields, which selects items in these spinners.
        setupSpinners();

        if (!isCreate) {
            populateFields();
            licenceLinkInput.setText(courseModel.getCourse().getLicenceLink());
        } else {
            // In create mode the discussion board row follows the academy flag, and the compliance
            // switch takes the course default. The compliance listener is already attached at this
            // point, so it fires only if that default differs from the preset "on".
            discussionContainer.setVisibility(courseModel.getCourse().isAcademyHasCourseDiscussionBoards() ? View.VISIBLE : View.GONE);
            complianceSwitch.setChecked(courseModel.getCourse().isComplianceCourseDefaultValue());
        }
        // The compliance row is shown only when the current academy has compliance enabled, in
        // both create and edit mode.
        if (app.getCurrentAcademy().isComplianceEnabled())
            complianceContainer.setVisibility(View.VISIBLE);
        else
            complianceContainer.setVisibility(View.GONE);

        // The footer joins the translated phrase with the current academy's name, separated by a
        // space.
        String msg = PelviriaUtils.translateText(activity, "I'm publishing this course as a member of");
        msg += " " + app.getCurrentAcademy().getName();
        footerMessage.setText(msg);
        return v;
    }


    private void setupSpinners() {

        // Each adapter gets the activity as its context and the model's own list as its items.
        levelAdapter = new UserPerformanceSpinnerAdapter(activity);
        levelAdapter.setItems(courseModel.getLevels());
        levelSpinner.setAdapter(levelAdapter);
        levelSpinner.setOnItemSelectedListener(levelListener);

        languageAdapter = new UserPerformanceSpinnerAdapter(activity);
        languageAdapter.setItems(courseModel.getLanguages());
        languageSpinner.setAdapter(languageAdapter);
        languageSpinner.setOnItemSelectedListener(languageListener);


        categoryAdapter = new UserPerformanceSpinnerAdapter(activity);
        // Inserts the no-category entry at index 0 of the model's own list. As a result, every
        // category index used by categoryListener and populateFields counts this entry.
        courseModel.getCategories().add(0, new SpinnerItem("-1", PelviriaUtils.translateText(activity, "Without Category"), true));
        categoryAdapter.setItems(courseModel.getCategories());
        categorySpinner.setAdapter(categoryAdapter);
        categorySpinner.setOnItemSelectedListener(categoryListener);


        licenceAdapter = new UserPerformanceSpinnerAdapter(activity);
        licenceOptions = new ArrayList<>();
        // Keys 1 and 2 are the values that licenceListener parses and sends.
        licenceOptions.add(new SpinnerItem("1", PelviriaUtils.translateText(activity, "Copyright"), true));
        licenceOptions.add(new SpinnerItem("2", PelviriaUtils.translateText(activity, "Creative Commons"), true));
        licenceAdapter.setItems(licenceOptions);
        licenceSpinner.setAdapter(licenceAdapter);
        licenceSpinner.setOnItemSelectedListener(licenceListener);


        modifyAdapter = new UserPerformanceSpinnerAdapter(activity);
        modifyOptions = new ArrayList<>();
        // Positions 0, 1 and 2 carry keys 2, 1 and 3. updateLicence switches on the position, and
        // populateFields maps a stored licence2 value back to these positions.
        modifyOptions.add(new SpinnerItem("2", PelviriaUtils.translateText(activity, "Yes, as long as others share alike"), true));
        modifyOptions.add(new SpinnerItem("1", PelviriaUtils.translateText(activity, "Yes"), true));
        modifyOptions.add(new SpinnerItem("3", PelviriaUtils.translateText(activity, "No"), true));
        modifyAdapter.setItems(modifyOptions);
        modifySpinner.setAdapter(modifyAdapter);
        // The selection listener is attached on a later pass of the spinner's message queue
        modifySpinner.post(new Runnable() {
            public void run() {
                modifySpinner.setOnItemSelectedListener(modifyListener);
            }
        });
    }

    private void populateFields() {
        // setText fires the title watcher, so the listener receives the stored title without an
        // explicit call.
        titleInput.setText(courseModel.getCourse().getTitle());
        descriptionInput.setText(courseModel.getCourse().getDescription());

        // The probe uses the stored level as both key and label; indexOf compares it with the
        // model's items through SpinnerItem.equals and returns -1 if none matches.
        int index = courseModel.getLevels().indexOf(new SpinnerItem(courseModel.getCourse().getLevel(), courseModel.getCourse().getLevel(), true));
        levelSpinner.setSelection(index);
        index = courseModel.getLanguages().indexOf(new SpinnerItem(courseModel.getCourse().getLanguage(), courseModel.getCourse().getLanguage(), true));
        languageSpinner.setSelection(index);
        // The category probe carries the stored id as a string key and the stored name as its
        // label.
        index = courseModel.getCategories().indexOf(new SpinnerItem(Integer.toString(courseModel.getCourse().getCategoryId()), courseModel.getCourse().getCategoryName(), true));
        categorySpinner.setSelection(index);

        // setChecked fires complianceListener only if the state changes. The explicit call then
        // always sends the stored raw value.
        complianceSwitch.setChecked((courseModel.getCourse().getComplianceCourse() == 1));
        if (listener != null)
            listener.setCompliance(courseModel.getCourse().getComplianceCourse());
        reviewSwitch.setChecked((courseModel.getCourse().getCourseRating() == 1));
        if (listener != null)
            listener.setReviewRate(courseModel.getCourse().getCourseRating());
        discussionContainer.setVisibility(courseModel.getCourse().isAcademyHasCourseDiscussionBoards() ? View.VISIBLE : View.GONE);
        discussionSwitch.setChecked((courseModel.getCourse().getCourseDiscussions() == 1));
        if (listener != null)
            listener.setDiscussionBoard(courseModel.getCourse().getCourseDiscussions());

        // Setting the text fires the expiry watcher, which passes the number to setExpiryMonths.
        expiryInput.setText(String.format(Locale.getDefault(), "%d", courseModel.getCourse().getExpirationMonths()));
        if (courseModel.getCourse().getCopyright() == 1)
            licenceSpinner.setSelection(0);
        else {
            licenceSpinner.setSelection(1);
            // The switch starts unchecked, so a stored licence of 1 fires commercialListener here.
            // Its updateLicence call runs before the modification selection below is made.
            allowCommercialSwitch.setChecked((courseModel.getCourse().getLicence() == 1));
            if (listener != null)
                listener.setCommercialUse(courseModel.getCourse().getLicence());

            // Maps stored licence2 to positions: 2 to 0, 1 to 1, 3 to 2. Any other value leaves
            // the spinner where it was.
            if (Integer.toString(courseModel.getCourse().getLicence2()).equals("2")) {
                modifySpinner.setSelection(0);
            } else if (Integer.toString(courseModel.getCourse().getLicence2()).equals("1")) {
                modifySpinner.setSelection(1);
            } else if (Integer.toString(courseModel.getCourse().getLicence2()).equals("3")) {
                modifySpinner.setSelection(2);
            }
            if (listener != null)
                listener.setModifications(courseModel.getCourse().getLicence2());
            // Written last, so the stored link replaces any URL that updateLicence produced during
            // this method.
            licenceLinkInput.setText(courseModel.getCourse().getLicenceLink());
        }

    }

/**
 * Scenario 1 marks the title label red and jumps to the top. Scenario 2 marks the licence link
 * label red and scrolls to the bottom. Other values do nothing, and the next edit of the field
 * restores the black label.
 */
public   void highlightField(int scenario) {
    switch (scenario) {
        case 1:
            titleLabel.setTextColor(getResources().getColor(R.color.dark_red));
            scrollView.scrollTo(0, 0);
            break;

        case 2:
            licenceLinkLabel.setTextColor(getResources().getColor(R.color.dark_red));
            // fullScroll is posted, so it runs after the work already queued on the scroll view
            // rather than during this call.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            });
            break;
    }
}






    /**
     * Chooses one of six badge, description and URL sets from the commercial flag and the
     * modification position, then writes the URL to the link field. Positions outside 0 to 2
     * change neither the badge nor the text.
     */
    private void updateLicence(boolean commercial, int modification) {
        if (commercial) {
            switch (modification) {
                case 0:
                    licenceBadge.setImageResource(R.drawable.license3);
                    licenceDescription.setText(PelviriaUtils.translateText(activity, PelviriaUtils.translateText(activity, "This license lets others remix, tweak, and build upon your work even for commercial purposes, as long as they credit you and license their new creations under the identical terms. This license is often compared to \"copyleft\" free and open source software licenses. All new works based on yours will carry the same license, so any derivatives will also allow commercial use. This is the license used by Wikipedia, and is recommended for materials that would benefit from incorporating content from Wikipedia and similarly licensed projects.")));
                    // For example, commercial use with position 0 (share alike) builds the prefix,
                    // then "by-sa", then "/3.0/".
                    licenceUrl = licenceUrlPrefix + "by-sa" + versionSuffix;
                    break;
                case 1:
                    licenceBadge.setImageResource(R.drawable.license2);
                    licenceDescription.setText(PelviriaUtils.translateText(activity, PelviriaUtils.translateText(activity, "This license lets others distribute, remix, tweak, and build upon your work, even commercially, as long as they credit you for the original creation. This is the most accommodating of licenses offered. Recommended for maximum dissemination and use of licensed materials.")));
                    licenceUrl = licenceUrlPrefix + "by" + versionSuffix;
                    break;
                case 2:
                    licenceBadge.setImageResource(R.drawable.license4);
                    licenceDescription.setText(PelviriaUtils.translateText(activity, PelviriaUtils.translateText(activity, "This license allows for redistribution, commercial and non-commercial, as long as it is passed along unchanged and in whole, with credit to you.")));
                    licenceUrl = licenceUrlPrefix + "by-nd" + versionSuffix;
                    break;
            }
        } else {
            // Without commercial use the same three positions pick the "nc" variants: by-nc-sa,
            // by-nc and by-nc-nd.
            switch (modification) {
                case 0:
                    licenceBadge.setImageResource(R.drawable.license6);
                    licenceDescription.setText(PelviriaUtils.translateText(activity, PelviriaUtils.translateText(activity, "This license lets others remix, tweak, and build upon your work non-commercially, as long as they credit you and license their new creations under the identical terms.")));
                    licenceUrl = licenceUrlPrefix + "by-nc-sa" + versionSuffix;
                    break;
                case 1:
                    licenceBadge.setImageResource(R.drawable.license5);
                    licenceDescription.setText(PelviriaUtils.translateText(activity, PelviriaUtils.translateText(activity, "This license lets others remix, tweak, and build upon your work non-commercially, and although their new works must also acknowledge you and be non-commercial, they don't have to license their derivative works on the same terms.")));
                    licenceUrl = licenceUrlPrefix + "by-nc" + versionSuffix;
                    break;
                case 2:
                    licenceBadge.setImageResource(R.drawable.license7);
                    licenceDescription.setText(PelviriaUtils.translateText(activity, PelviriaUtils.translateText(activity, "This license is the most restrictive of our six main licenses, only allowing others to download your works and share them with others as long as they credit you, but they can't change them in any way or use them commercially.")));
                    licenceUrl = licenceUrlPrefix + "by-nc-nd" + versionSuffix;
                    break;
            }
        }
        // Setting this text fires the link watcher, so the listener's licence link always follows
        // the preview.
        licenceLinkInput.setText(licenceUrl);
    }



    /**
     * Implemented by the host to collect the form's values. Integer codes are 1 or 0 for
     * compliance, review and discussion; 1 or 2 for the licence; 1 or 4 for commercial use; and 2,
     * 1 or 3 for modifications.
     */
    protected interface CourseFormListener {
        void setTitle(String title);

        void setDescription(String description);

        void setLevel(String levelKey);

        void setLanguage(String languageKey);

        void setCategory(SpinnerItem category);

        void setCompliance(Integer compliance);

        void setReviewRate(Integer reviewRate);

        void setDiscussionBoard(Integer discussionBoard);

        void setExpiryMonths(Integer months);

        void setLicence(Integer licence);

        void setLicenceLink(String link);

        void setCommercialUse(Integer commercial);

        void setModifications(Integer modifications);

    }
}
