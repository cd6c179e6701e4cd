/*
 * Drives the enrolled-curriculum screen in a fixed order: newInstance stores a Bundle whose image,
 * title and category entries onCreate copies into fields; onCreateView inflates the layout and
 * looks up every view; onActivityCreated checks the menu listener, draws the header from those
 * arguments and attaches the layout manager and row spacing. The host then calls showLoading while
 * fetching and showCurriculum with the result, which overwrites the header fields from the
 * Curriculum, builds a new CurriculumSectionsAdapter over its steps and redraws header, details,
 * prerequisites banner and menu. The prerequisite flags set there also drive the banner click and
 * whether the adapter marks steps accessible.
 */
package core.pelviria.curricula;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.course_card.Poll;
import core.pelviria.course_card.SelectableItem;
import core.pelviria.prerequisites.Activity_Prerequisites;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

/**
 * Shows an enrolled curriculum: a header with image, title, category and progress, a collapsible
 * details panel, a prerequisites banner, and the list of steps. The host activity must implement
 * OnCustomMenuClickListener and CurriculumItemListener and must be a PelviriaActivity, because
 * showCurriculum and onActivityCreated cast getActivity() to these types.
 */
public class EnrolledCurriculumFragment extends LibraryBaseFragment implements LoadMoreListView.OnLoadMoreListener, CurriculumSectionsAdapter.SectionToggleListener {

    /**
     * Truncated progress copied from Curriculum.getProgress in showCurriculum; 0 until then, so
     * the first bindHeader draws an empty bar.
     */
    private int progress = 0;
    private String imageUrl;
    private String title;
    private String category;
    /**
     * Sent as tpId when the prerequisites banner is tapped; stays 0 until showCurriculum runs.
     */
    private int curriculumId;
    private ProgressBar progressBar;
    private ProgressBar loadingBar;
    private Button noCourseButton;
    /**
     * Set to this in onCreateView and passed twice into the adapter constructor in showCurriculum.
     */
    private EnrolledCurriculumFragment owner;
    private RecyclerView recyclerView;
    private CurriculumSectionsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ImageView curriculumImage;
    private TextView titleText;
    private TextView categoryText;
    private RelativeLayout prerequisitesLayout;
    private TextView prerequisitesTitle;
    private TextView prerequisitesSubtitle;
    private ImageView prerequisitesIcon;
    private ImageView prerequisitesArrow;
    private ImageView requiredImage;
    private TextView dueDateText;
    /**
     * Copied from the Curriculum in showCurriculum and read by the banner click listener and
     * updatePrerequisitesView, so the banner state follows the last curriculum shown.
     */
    private boolean hasPrerequisites;
    private boolean prerequisitesMet;
    /**
     * Starts true and is set true again by reloadSteps; onLoadMore tells the adapter there are no
     * more items only while it is true.
     */
    private boolean shouldReloadSteps = true;
    private FrameLayout menuDummy;
    private ImageView menuArrow;

    private TextView timeText;
    private ImageView timeIcon;
    private RelativeLayout detailsHeader;
    private RelativeLayout detailsLayout;
    private RelativeLayout coursesLayout;
    private RelativeLayout inClassLayout;
    private RelativeLayout liveLayout;
    private TextView detailsLabel;
    private TextView instructorText;
    private TextView coursesCountText;
    private TextView inClassCountText;
    private TextView liveCountText;
    private TextView multiText;
    private TextView descriptionLabel;
    private TextView descriptionText;
    private ImageView detailsArrow;

    private OnCustomMenuClickListener menuClickListener;

    /**
     * The Bundle keys read later by onCreate are image, title and category.
     */
    public static EnrolledCurriculumFragment newInstance(Bundle bundle) {
        EnrolledCurriculumFragment f = new EnrolledCurriculumFragment();
        f.setArguments(bundle);
        return f;
    }

    public interface OnCustomMenuClickListener {
        void onMenuClick();
    }

    public interface CurriculumItemListener {
        void onCourseCardClicked(SelectableItem card);

        void onCurriculumItemSelected(Course course);

        void onCourseItemClicked(Poll courseClicked);

        void onCurriculumItemRemoved(Course course);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the header fields stay null until showCurriculum fills them.
        if (getArguments() != null) {
            imageUrl = getArguments().getString("image");
            title = getArguments().getString("title");
            category = getArguments().getString("category");
            getArguments().getString("time");
        }
    }

    /**
     * Called right after a new adapter is attached, so adapter is non-null here.
     */
    private void reloadSteps() {
        shouldReloadSteps = true;
        adapter.setLoaded();
    }

    /**
     * Reads the imageUrl, title, category and progress fields rather than a Curriculum, so
     * showCurriculum must assign those fields before calling it.
     */
    private void bindHeader(Activity activity) {
        // The bar runs 0 to 1000 and progress is multiplied by 10, so a progress of 45 sets 450
        // and fills 45% of the bar, and 100 fills it.
        progressBar.setMax(1000);
        progressBar.setProgress(progress * 10);

        // With an empty or null URL no request is made and the image view keeps its current
        // drawable. Otherwise fit scales the image to the view's size, and the default curriculum
        // image shows both while loading and when loading fails.
        if (!TextUtils.isEmpty(imageUrl)) {
            RequestCreator picasso = Picasso.with(activity).load(imageUrl);
            picasso.fit();
            picasso.placeholder(R.drawable.curriculum_default_image);
            picasso.error(R.drawable.curriculum_default_image);
            picasso.into(curriculumImage);
        }

        titleText.setText(title);
        categoryText.setText(category);
    }

    /**
     * Fills the collapsible details panel and the due-date or required badge from the given
     * curriculum; the in-class and live counts stay 0 unless its steps are already marked loaded.
     */
    private void bindDetails(Curriculum curriculum) {
        timeText.setText(StringUtils.formatDuration(curriculum.getDurationMinutes()));
        timeText.setVisibility(View.VISIBLE);
        timeIcon.setVisibility(View.VISIBLE);
        // A null instructor name is concatenated as the text null.
        instructorText.setText(PelviriaUtils.translateText(getActivity(), "by") + " " + curriculum.getInstructorName());
        coursesLayout.setVisibility(curriculum.getCourseCount() == 0 ? View.GONE : View.VISIBLE);
        coursesCountText.setText(String.valueOf(curriculum.getCourseCount()));
        // Type 0 feeds the in-class row and type 1 the live row; each row hides itself when its
        // count is zero.
        int inClassTotal = countCoursesOfType(curriculum, 0);
        inClassLayout.setVisibility(inClassTotal == 0 ? View.GONE : View.VISIBLE);
        inClassCountText.setText(String.valueOf(inClassTotal));
        int liveTotal = countCoursesOfType(curriculum, 1);
        liveLayout.setVisibility(liveTotal == 0 ? View.GONE : View.VISIBLE);
        liveCountText.setText(String.valueOf(liveTotal));
        // Settings 0 yields the translated Multi followed by course; any other value yields Multi
        // followed by language.
        multiText.setText(PelviriaUtils.translateSafe("Multi") + "-" + PelviriaUtils.translateText(getActivity(), curriculum.getSettings() == 0 ? "course" : "language"));
        PelviriaUtils.setLinkedHtml(descriptionText, curriculum.getDescription());

        // Both badge views are hidden first so a curriculum with neither a due date nor the
        // required flag does not keep the badge from a previous call.
        requiredImage.setVisibility(View.GONE);
        dueDateText.setVisibility(View.GONE);
        // A positive due time wins over the required flag. The double is cast to long before the
        // multiplication, so 12.9 is formatted from 12000; the expired flag only picks the red
        // icon.
        if (curriculum.getDueTimestamp() > 0) {
            dueDateText.setText(PelviriaUtils.formatLocalTime((long) curriculum.getDueTimestamp() * 1000, "MMM d, yyyy"));
            requiredImage.setImageDrawable(curriculum.isExpired() ?
                    ContextCompat.getDrawable(getContext(), R.drawable.due_date_expired_red) :
                    ContextCompat.getDrawable(getContext(), R.drawable.due_date));
            requiredImage.setVisibility(View.VISIBLE);
            dueDateText.setVisibility(View.VISIBLE);
        } else if (curriculum.isRequired()) {
            dueDateText.setText(PelviriaUtils.translateSafe("Required"));
            requiredImage.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.required_icon));
            requiredImage.setVisibility(View.VISIBLE);
            dueDateText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts the cards of the given type in the last step that is not completed.
     */
    private int countCoursesOfType(Curriculum curriculum, int type) {
        // Returns 0 until steps are marked loaded, whatever the list holds.
        if (curriculum.isStepsLoaded()) {
            int inClassCount = 0;
            // Placeholder with an empty card list, so if every step is completed or there are no
            // steps, the loop below finds nothing and the count is 0.
            CurriculumStep currentStep = new CurriculumStep();
            // The last incomplete step wins, not the first: with steps A completed, B open and C
            // open, C is the one counted.
            for (CurriculumStep step : curriculum.getSteps()) {
                if (!step.isCompleted()) {
                    currentStep = step;
                }
            }
            for (SelectableItem card : currentStep.getCards()) {
                if (card.getPosition2() == type) {
                    inClassCount++;
                }
            }
            return inClassCount;
        }
        return 0;
    }

    /**
     * Opens the prerequisites screen in mode 2 for the current academy and this curriculum's id,
     * passed as academyId and tpId.
     */
    private View.OnClickListener prerequisitesClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // No further action is taken if the user has completed the prerequisites
            if (!hasPrerequisites || !prerequisitesMet) {
                Intent intent = new Intent(getActivity(), Activity_Prerequisites.class);
                Bundle bundle = new Bundle();
                bundle.putInt("mode", 2);
                bundle.putInt("academyId", getPelviriaActivity().getApp().getCurrentAcademy().getId());
                bundle.putInt("tpId", curriculumId);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * Styles the banner for the current prerequisitesMet value and tells the adapter, when one
     * exists, whether steps may be opened; adapter is null until showCurriculum builds one.
     */
    private void updatePrerequisitesView() {
        prerequisitesTitle.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        prerequisitesSubtitle.setTypeface(PelviriaUtils.typeface, Typeface.ITALIC);

        // When prerequisites are met the banner and its parts are hidden, so the green colours and
        // completion text set here are applied but not shown.
        if (prerequisitesMet) {
            prerequisitesLayout.setVisibility(View.GONE);
            prerequisitesSubtitle.setVisibility(View.GONE);
            prerequisitesLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.prerequisite_green));
            prerequisitesIcon.setVisibility(View.GONE);
            prerequisitesArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_green));
            prerequisitesArrow.setVisibility(View.GONE);
            prerequisitesTitle.setText(PelviriaUtils.translateSafe("All prerequisites are completed") + "!");
            prerequisitesTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.ribbon_green));
            if (adapter != null) adapter.setAccessible(true);
        } else {
            prerequisitesSubtitle.setVisibility(View.VISIBLE);
            prerequisitesIcon.setVisibility(View.VISIBLE);
            prerequisitesArrow.setVisibility(View.VISIBLE);
            prerequisitesArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.arrow_red));
            prerequisitesLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.prerequisite_red));
            prerequisitesTitle.setText(PelviriaUtils.translateSafe("Prerequisites"));
            prerequisitesTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.exam_red));
            prerequisitesSubtitle.setText(PelviriaUtils.translateSafe("Steps will be available after you complete prerequisites"));
            if (adapter != null) adapter.setAccessible(false);
        }
    }

    /**
     * Entry point for the banner: with no prerequisites the banner is hidden and steps are
     * accessible; otherwise the banner is shown and updatePrerequisitesView decides its style and
     * access, which hides it again when they are met.
     */
    private void updatePrerequisitesVisibility() {
        if (hasPrerequisites) {
            prerequisitesLayout.setVisibility(View.VISIBLE);
            updatePrerequisitesView();
        } else {
            prerequisitesLayout.setVisibility(View.GONE);
            if (adapter != null) adapter.setAccessible(true);
        }
    }

    /**
     * Needs the views from onCreateView, so it must run after that. It casts the application to
     * Application_Pelviria and the host activity to CurriculumItemListener and PelviriaActivity,
     * and throws ClassCastException if any cast does not hold.
     */
    public void showCurriculum(Curriculum curriculum) {
        loadingBar.setVisibility(View.GONE);
        // With no steps the no-course button is shown, the list stays hidden and the previous
        // adapter, if any, is kept.
        if (curriculum.getSteps().isEmpty()) {
            noCourseButton.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every call and shares the curriculum's live steps list.
            adapter = new CurriculumSectionsAdapter(recyclerView, curriculum.getSteps(), curriculum, 0, (Application_Pelviria) getActivity().getApplication(), owner, (CurriculumItemListener) getActivity(), (PelviriaActivity) getActivity(), owner);
            recyclerView.setAdapter(adapter);
            reloadSteps();
        }

        // These fields must be set before bindHeader and updatePrerequisitesVisibility below,
        // which read them instead of the curriculum.
        imageUrl = curriculum.getImageUrl();
        title = curriculum.getTitle();
        category = curriculum.getCategoryName();
        progress = (int) curriculum.getProgress();
        curriculumId = curriculum.getId();
        prerequisitesMet = curriculum.isPrerequisitesMet();
        hasPrerequisites = curriculum.hasPrerequisites();
        curriculum.isPublished();
        curriculum.isEnrolled();

        // Broadcast the progress update locally
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("updateCurriculaProgress").putExtra("curriculumId", curriculum.getId()).putExtra("curriculumProgress", curriculum.getProgress()));

        // Receivers of the updateCurriculaProgress broadcast above get the id as an int extra and
        // progress as a float extra. The header and details are then redrawn from the fields just
        // assigned and from the curriculum.
        bindHeader(getActivity());
        bindDetails(curriculum);

        // Runs after the adapter is created so the accessibility it sets applies to the new
        // adapter.
        updatePrerequisitesVisibility();

        // The menu row appears if any of the three flags is set; its click goes through
        // menuClickListener, which is null after onDetach and is therefore checked.
        boolean hasMenu = curriculum.hasCourses() || curriculum.hasInClass() || curriculum.hasMenu();
        menuArrow.setVisibility(hasMenu ? View.VISIBLE : View.GONE);
        menuDummy.setVisibility(hasMenu ? View.VISIBLE : View.GONE);
        menuDummy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuClickListener != null) menuClickListener.onMenuClick();
            }
        });
    }

    /**
     * Hides the list and banner but not the no-course button; the next showCurriculum decides what
     * becomes visible again.
     */
    public void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        prerequisitesLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        super.onCreateView(inflater, container, savedInstance);
        owner = this;

        View rootView = inflater.inflate(R.layout.curriculum_card_enrolled_header, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Start state: list hidden, spinner showing, no-course button hidden, until showLoading or
        // showCurriculum changes them.
        recyclerView.setVisibility(View.GONE);
        progressBar = (ProgressBar) rootView.findViewById(R.id.course_progress);
        loadingBar = (ProgressBar) rootView.findViewById(R.id.loading_bar);
        loadingBar.setVisibility(View.VISIBLE);
        noCourseButton = (Button) rootView.findViewById(R.id.no_course_image);
        noCourseButton.setVisibility(View.GONE);
        curriculumImage = (ImageView) rootView.findViewById(R.id.curriculum_image);
        titleText = (TextView) rootView.findViewById(R.id.title);
        titleText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        categoryText = (TextView) rootView.findViewById(R.id.category);
        categoryText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

        // Prerequisites
        prerequisitesLayout = (RelativeLayout) rootView.findViewById(R.id.rltv_prerequirisites);
        prerequisitesTitle = (TextView) rootView.findViewById(R.id.tv_prereq_title);
        prerequisitesSubtitle = (TextView) rootView.findViewById(R.id.tv_prereq_subtitle);
        prerequisitesIcon = (ImageView) rootView.findViewById(R.id.iv_prereq);
        prerequisitesArrow = (ImageView) rootView.findViewById(R.id.iv_prereq_arrow);

        prerequisitesLayout.setOnClickListener(prerequisitesClickListener);

        RelativeLayout recyclerRelative = (RelativeLayout) rootView.findViewById(R.id.recycler_relative);

        // Details
        detailsHeader = (RelativeLayout) rootView.findViewById(R.id.rel_details_header);
        detailsLayout = (RelativeLayout) rootView.findViewById(R.id.details);
        coursesLayout = (RelativeLayout) rootView.findViewById(R.id.rel_courses);
        inClassLayout = (RelativeLayout) rootView.findViewById(R.id.rel_in_class);
        liveLayout = (RelativeLayout) rootView.findViewById(R.id.rel_live);
        RelativeLayout multiLayout = (RelativeLayout) rootView.findViewById(R.id.rel_multi);
        detailsLabel = (TextView) rootView.findViewById(R.id.tv_details);
        detailsLabel.setText(PelviriaUtils.translateSafe("Details") + ":");
        instructorText = (TextView) rootView.findViewById(R.id.tv_instructor_name);
        coursesCountText = (TextView) rootView.findViewById(R.id.tv_courses);
        inClassCountText = (TextView) rootView.findViewById(R.id.tv_in_class);
        liveCountText = (TextView) rootView.findViewById(R.id.tv_live);
        multiText = (TextView) rootView.findViewById(R.id.tv_multi);
        descriptionLabel = (TextView) rootView.findViewById(R.id.tv_description);
        descriptionLabel.setText(PelviriaUtils.translateSafe("Description") + ":");
        descriptionText = (TextView) rootView.findViewById(R.id.tv_desc_value);
        timeIcon = (ImageView) rootView.findViewById(R.id.time_icon);
        timeText = (TextView) rootView.findViewById(R.id.time);
        detailsArrow = (ImageView) rootView.findViewById(R.id.details_arrow);
        // The panel toggles only once loading has finished, that is while the spinner is hidden.
        detailsHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingBar.getVisibility() == View.GONE) {
                    // Angles come from the visibility before the toggle below: a hidden panel
                    // turns the arrow from 0 to 180 and opens, a visible one turns it from 180 to
                    // 360 and closes; fillAfter keeps the arrow at its end angle between clicks.
                    RotateAnimation rotateAnim = new RotateAnimation(
                            detailsLayout.getVisibility() == View.VISIBLE ? 180 : 0f,
                            detailsLayout.getVisibility() == View.VISIBLE ? 360 : 180f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(200);
                    rotateAnim.setFillAfter(true);
                    detailsArrow.startAnimation(rotateAnim);
                    detailsLayout.setVisibility(detailsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                }
            }
        });

        menuArrow = (ImageView) rootView.findViewById(R.id.menu_arrow);
        menuDummy = (FrameLayout) rootView.findViewById(R.id.menu_dummy);

         // Required and Due Dates
        requiredImage = (ImageView) rootView.findViewById(R.id.required_image_view);
        dueDateText = (TextView) rootView.findViewById(R.id.due_date_text_view);

        return rootView;
    }

    @Override
    public void onLoadMore() {
        // Guarded by shouldReloadSteps; adapter must already exist when this runs.
        if (shouldReloadSteps) adapter.setNoMoreItems();
    }

    @Override
    public void onSectionToggled(int expandedSectionIndex) {
        // Scrolls so the expanded section sits 20 pixels below the top of the list; layoutManager
        // is set in onActivityCreated.
        layoutManager.scrollToPositionWithOffset(expandedSectionIndex, 20);
    }

    @Override
    public void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Only the menu listener is checked here; a host lacking CurriculumItemListener or
        // PelviriaActivity fails later, in showCurriculum.
        if (!(getActivity() instanceof OnCustomMenuClickListener)) {
            throw new RuntimeException(getActivity().toString() + " must implement OnCustomMenuClickListener");
        }
        menuClickListener = (OnCustomMenuClickListener) getActivity();
        // Draws the header from the arguments read in onCreate before any curriculum arrives.
        bindHeader(getActivity());
        // The decoration and layout manager are added here, after the views exist, and this
        // layoutManager is the one onSectionToggled scrolls.
        recyclerView.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.convertDpToPixels(getActivity(), 6)));
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onDetach() {
        // Dropping the listener makes a menu tap after detach do nothing instead of reaching the
        // old activity.
        super.onDetach();
        menuClickListener = null;
    }

    /**
     * Adds space below each row and double space above the first row only: with spacing 12 px the
     * first row gets 24 above and 12 below, every other row 12 below.
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // A view no longer tied to an adapter position returns NO_POSITION (-1) and gets the
            // spacing of a non-first row.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0) {
                outRect.top = spacing * 2;
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing;
            }
        }
    }
}
