/*
 * Shows one course's detail card. The fragment inflates a fixed layout, caches its views, and
 * keeps them hidden behind a loading bar until the host activity passes a Course to setCourseData.
 * refreshCourseViews then fills the counts, duration, categories, description, instructor, license
 * and rating sections from that Course, and bindRatingData redraws the rating area whenever new
 * rating data arrives. Star taps, review posts and confirmed deletes start background tasks that
 * are given this fragment, and server replies come back through onMessage or onError, which store
 * a ReviewSummary on the Course and rebind. The host must implement OnDetailFragmentInteraction,
 * and courseData must be set before any rating or review action runs.
 */
package core.pelviria.course_card;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class takes four callback roles: server replies, review list actions, the review dialog and
 * alert buttons. Each one ends by reading or updating courseData, and most of them then redraw the
 * rating area.
 */
public class Fragment_CourseDetail extends LibraryBaseFragment implements MessageListener, ReviewAdapter.ReviewListener, CourseReviewDialog.ActionListener, AlertDialogFragment.OnAlertButtonListener
{
    /**
     * The host activity must implement this contract, because onAttach rejects any context that
     * does not.
     */
    protected interface OnDetailFragmentInteraction
    {
        /**
         * This is called from onActivityCreated, after onCreateView has bound every view, so the
         * host can call setCourseData from inside this callback.
         */
        void onDetailFragmentAttached(Fragment_CourseDetail courseDetailFragment);
    }

    /**
     * It is set in onAttach and cleared in onDetach, so it is null whenever the fragment is
     * detached.
     */
    private OnDetailFragmentInteraction listener;

    private ProgressBar loadingBar, reviewProgress, ratingProgress;
    private TextView vignettesCount, examsCount, lectureCount, materialsCount, ratingLabel, courseRating, ratingReviewsSummary, descriptionContent, 
             noDetailsButton, reviewHeaderLabel, durationLabel, durationContent, categoryLabel, categoryContent, 
             languageLabel, languageContent, compatibilityLabel, compatibilityContent, licenseHeaderLabel, licenseContent, 
             instructorName, instructorContent, instructorHeaderLabel;
    /**
     * This self-reference is set in onCreateView so that anonymous Runnables and listeners can
     * pass the fragment to ServerFetchTask; once the view exists it always equals this.
     */
    private Fragment_CourseDetail courseFragment;
    private ReviewAdapter reviewAdapter;
    /**
     * The course on screen. It is null until setCourseData runs, and most methods below read it
     * without a null check, so they must not run before a non-null course is set.
     */
    private Course courseData;
    private ImageView vignettesIcon, examsIcon, materialsIcon, star5Review, star4Review, star3Review, star2Review, star1Review, lectureIcon, deleteRatingIcon, licenseImage;

    private LinearLayout disableArchivedLayout, instructorHeaderRow, instructorBodyRow, descriptionRow, reviewHeaderRow, reviewBodyRow, licenseExtraInfoLayout;
    private RecyclerView recyclerReviews;
    private RelativeLayout relativeContent, reviewStarsLayout;

    // Review Post
    private Button saveButton;
    private RoundedImageView12 profileIcon;
    /**
     * Created with no Looper argument, so it binds to the thread running onCreateView, and the
     * delayed rating saves run on that same thread.
     */
    private Handler handler;
    /**
     * Deadline in epoch milliseconds for the most recent star tap. Each tap pushes it to one
     * second after the tap.
     */
    private long lastChangeTime;

    /**
     * Opens the review dialog in post mode with empty text and id 0. The text the user submits
     * arrives in onReviewSubmitted.
     */
    private View.OnClickListener postReviewClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showDialog(CourseReviewDialog.newInstance("post_review", "", 0), CourseReviewDialog.TAG);
        }
    };

    private LinearLayout customFieldsRow, firstRow;
    private View reviewPostUnderline, licenseUnderline;

    public Fragment_CourseDetail()
    {
        // Required empty public constructor
    }

    /**
     * Fails at once when the host lacks the interface, because onActivityCreated calls the
     * listener without a null check.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof OnDetailFragmentInteraction) {
            listener = (OnDetailFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString()  + " must implement OnDetailFragmentInteraction");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        View rootView = inflater.inflate(R.layout.fragment_course_details, container, false);
        courseFragment = this;
        handler = new Handler();

        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        relativeContent = (RelativeLayout) rootView.findViewById(ViewIds.relative_content);
        // The content stays hidden and the spinner stays visible until refreshCourseViews swaps
        // them. If setCourseData gets null, it hides the spinner and shows the no-details button
        // instead.
        relativeContent.setVisibility(View.GONE);
        loadingBar.setVisibility(View.VISIBLE);

        reviewStarsLayout = (RelativeLayout) rootView.findViewById(ViewIds.review_stars_relative);
        deleteRatingIcon = (ImageView) rootView.findViewById(ViewIds.delete_rating);
        ratingLabel = (TextView) rootView.findViewById(ViewIds.rating_label);
        // The label is translated and then wrapped in parentheses, for example "(Your rating)"
        // before translation.
        ratingLabel.setText("(" + PelviriaUtils.translateSafe("Your rating") + ")");

        courseRating = (TextView) rootView.findViewById(ViewIds.tv_course_review);
        courseRating.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        ratingReviewsSummary = (TextView) rootView.findViewById(ViewIds.tv_rating_reviews_summary);
        lectureCount = (TextView) rootView.findViewById(ViewIds.tv_lecture);
        materialsCount = (TextView) rootView.findViewById(ViewIds.tv_materials);
        examsCount = (TextView) rootView.findViewById(ViewIds.tv_exams);
        vignettesCount = (TextView) rootView.findViewById(ViewIds.tv_vignettes);
        categoryLabel = (TextView) rootView.findViewById(ViewIds.tv_category_label);
        categoryLabel.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);;
        categoryLabel.setText(PelviriaUtils.translateSafe("Category"));
        categoryContent = (TextView) rootView.findViewById(ViewIds.tv_category_content);
        languageLabel = (TextView) rootView.findViewById(ViewIds.tv_language_label);
        languageLabel.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        languageLabel.setText(PelviriaUtils.translateSafe("Language"));
        languageContent = (TextView) rootView.findViewById(ViewIds.tv_language_content);
        compatibilityLabel = (TextView) rootView.findViewById(ViewIds.tv_compatibility_label);
        compatibilityLabel.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        compatibilityLabel.setText(PelviriaUtils.translateSafe("Mobile Compatibility"));
        compatibilityContent = (TextView) rootView.findViewById(ViewIds.tv_compatibility_content);
        LinearLayout durationRow = (LinearLayout) rootView.findViewById(ViewIds.duration_row);
        durationLabel = (TextView) rootView.findViewById(ViewIds.tv_duration_label);
        durationLabel.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        durationLabel.setText(PelviriaUtils.translateSafe("Duration"));
        durationContent = (TextView) rootView.findViewById(ViewIds.tv_duration_content);

        customFieldsRow = (LinearLayout) rootView.findViewById(ViewIds.custom_fields_row);
        descriptionContent = (TextView) rootView.findViewById(ViewIds.tv_description_content);

        // Inter-word justification exists only from API 26 (Android O); on older devices the text
        // keeps its default alignment.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            descriptionContent.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        instructorHeaderLabel = (TextView) rootView.findViewById(ViewIds.tv_instructor_header_label);
        instructorHeaderLabel.setText(PelviriaUtils.translateSafe("About the instructor"));
        instructorName = (TextView) rootView.findViewById(ViewIds.tv_instructor_name);
        instructorName.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        instructorContent = (TextView) rootView.findViewById(ViewIds.tv_instructor_content);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            instructorContent.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }

        licenseHeaderLabel = (TextView) rootView.findViewById(ViewIds.tv_license_header_label);
        licenseHeaderLabel.setText(PelviriaUtils.translateSafe("License"));
        licenseContent = (TextView) rootView.findViewById(ViewIds.tv_license_content);
        licenseImage = (ImageView) rootView.findViewById(ViewIds.license_image);
        licenseUnderline = rootView.findViewById(ViewIds.underline_license);

        licenseExtraInfoLayout = (LinearLayout) rootView.findViewById(ViewIds.license_extra_info_linear);

        reviewHeaderLabel = (TextView) rootView.findViewById(ViewIds.tv_review_header_label);
        reviewHeaderLabel.setText(PelviriaUtils.translateSafe("Ratings & Reviews"));
        profileIcon = (RoundedImageView12) rootView.findViewById(ViewIds.iv_profile_icon);
        // Two bars share the rating area on a 0 to 100 scale: ratingProgress shows the course
        // average and reviewProgress shows the user's own stars.
        ratingProgress = (ProgressBar) rootView.findViewById(ViewIds.progress);
        reviewProgress = (ProgressBar) rootView.findViewById(ViewIds.pg_review);

        recyclerReviews = (RecyclerView) rootView.findViewById(ViewIds.recycler_reviews);
        // The review list starts hidden, and showReviews makes it visible only when the summary
        // holds at least one review.
        recyclerReviews.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerReviews.setVisibility(View.GONE);
        reviewPostUnderline = rootView.findViewById(ViewIds.underline_review_post);
        reviewPostUnderline.setVisibility(View.GONE);
        saveButton = (Button) rootView.findViewById(ViewIds.save_button);
        saveButton.setOnClickListener(postReviewClickListener);
        saveButton.setText(PelviriaUtils.translateSafe("Post a review"));
        saveButton.setEnabled(true);
        reviewBodyRow = (LinearLayout) rootView.findViewById(ViewIds.review_body_row);
        reviewHeaderRow = (LinearLayout) rootView.findViewById(ViewIds.review_header_row);
        disableArchivedLayout = (LinearLayout) rootView.findViewById(ViewIds.disable_archived_layout);
        // Because it is clickable, this layout takes touches that land on it instead of letting
        // them reach views behind it.
        disableArchivedLayout.setClickable(true);
        instructorHeaderRow = (LinearLayout) rootView.findViewById(ViewIds.instructor_header_row);
        instructorBodyRow = (LinearLayout) rootView.findViewById(ViewIds.instructor_body_row);

        star1Review = (ImageView) rootView.findViewById(ViewIds.star1_review);
        star2Review = (ImageView) rootView.findViewById(ViewIds.star2_review);
        star3Review = (ImageView) rootView.findViewById(ViewIds.star3_review);
        star4Review = (ImageView) rootView.findViewById(ViewIds.star4_review);
        star5Review = (ImageView) rootView.findViewById(ViewIds.star5_review);

        vignettesIcon = (ImageView) rootView.findViewById(ViewIds.iv_vignettes);
        examsIcon = (ImageView) rootView.findViewById(ViewIds.iv_exams);
        materialsIcon = (ImageView) rootView.findViewById(ViewIds.iv_materials);
        lectureIcon = (ImageView) rootView.findViewById(ViewIds.iv_lecture);

        // Each star sets the user's bar to its star count times 20, so one star gives 20 and five
        // give 100, and then schedules a save. saveRatingDelayed divides by 20 again to send a
        // rating from 1 to 5.
        star1Review.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reviewProgress.setProgress(20);
                saveRatingDelayed();
            }
        });
        star2Review.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reviewProgress.setProgress(40);
                saveRatingDelayed();
            }
        });
        star3Review.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reviewProgress.setProgress(60);
                saveRatingDelayed();
            }
        });
        star4Review.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reviewProgress.setProgress(80);
                saveRatingDelayed();
            }
        });
        star5Review.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                reviewProgress.setProgress(100);
                saveRatingDelayed();
            }
        });

        descriptionRow = (LinearLayout) rootView.findViewById(ViewIds.description_row);
        noDetailsButton = (Button) rootView.findViewById(ViewIds.no_details);
        noDetailsButton.setText(PelviriaUtils.translateSafe("No details to show"));
        firstRow = (LinearLayout) rootView.findViewById(ViewIds.first_row);
        // The rating is deleted per course rather than per review, so the confirmation carries id
        // 0 as its data.
        deleteRatingIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showDeleteConfirmation("onDeleteRating", 0);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // The host is notified here rather than in onAttach, so the views are already bound when
        // it calls setCourseData.
        listener.onDetailFragmentAttached(this);
    }

    // Saving the rating after a 1 second delay
    private void saveRatingDelayed()
    {
        // Worked example: taps at t=0 and t=400 ms set the deadline to 1000 and then 1400. The
        // first runnable fires near 1000, sees 1000 < 1400 and skips. The second fires near 1400
        // and sends one save carrying the last rating.
        lastChangeTime = System.currentTimeMillis() + 1000;
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // The greater-or-equal check lets only a runnable that runs at or after the newest
                // deadline go through. A tap that comes in while the delay is running makes the older
                // runnable skip its save.
                if (System.currentTimeMillis() >= lastChangeTime)
                {
                    // The rating is the bar progress divided by 20, so a progress of 60 sends
                    // rating=3. The review parameter is sent empty, and the task receives this
                    // fragment, which implements MessageListener.
                    String[] urls = {PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=save_review&rating="
                            + (reviewProgress.getProgress() / 20) + "&review="
                            + "" + "&courseId=" + Integer.toString(courseData.getId())
                    };
                    new ServerFetchTask(courseFragment).execute(urls);
                }
            }
        }, 1000);
    }

    /**
     * Adds one horizontal row per entry, with a bold title followed by a grey value, to
     * customFieldsRow. A null list adds nothing, and new rows are appended after any children the
     * layout already holds.
     */
    private void showCustomFields(ArrayList<Exam> list)
    {
        if(list != null)
        {
            for(Exam exam: list)
            {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                // Padding goes through convertDpToPixels so spacing scales with screen density.
                // setTextSize(13) is in sp, the default unit of that call.
                linearLayout.setPadding(0, 0, 0, PelviriaUtils.convertDpToPixels(getActivity(), 5));

                TextView textLabel = new TextView(getActivity());
                textLabel.setText(exam.getTitle());
                textLabel.setPadding(0, 0, PelviriaUtils.convertDpToPixels(getActivity(), 8),0);
                textLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_text));
                textLabel.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
                textLabel.setTextSize(13);
                textLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

                TextView textContent = new TextView(getActivity());
                textContent.setText(exam.getValue());
                textContent.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
                textContent.setTextSize(13);
                textContent.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

                linearLayout.addView(textLabel);
                linearLayout.addView(textContent);

                customFieldsRow.addView(linearLayout);
            }
        }

    }

    /**
     * Builds one vertical block per license entry: a rounded grey title bar 30 dp high, an about
     * text, then one line for each bullet string. A null list adds nothing, and blocks are
     * appended to licenseExtraInfoLayout.
     */
    private void showLicenseExtraInfo(ArrayList<CourseInfo2> list)
    {
        if(list != null)
        {
            for(CourseInfo2 courseInfo2: list)
            {
                LinearLayout linearLayout = new LinearLayout(getActivity());
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                linearLayout.setPadding(0, 0, 0, PelviriaUtils.convertDpToPixels(getActivity(), 10));

                TextView textLabel = new TextView(getActivity());
                textLabel.setText(courseInfo2.getTitle());
                textLabel.setPadding(PelviriaUtils.convertDpToPixels(getActivity(), 10),0, 0, 0);
                textLabel.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                textLabel.setTextSize(13);
                textLabel.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.light_grey_background_with_radius));
                textLabel.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PelviriaUtils.convertDpToPixels(getActivity(), 30)));
                textLabel.setGravity(Gravity.CENTER_VERTICAL);

                TextView textAbout = new TextView(getActivity());
                textAbout.setText(courseInfo2.getAbout());
                textAbout.setPadding(PelviriaUtils.convertDpToPixels(getActivity(), 10),PelviriaUtils.convertDpToPixels(getActivity(), 10),0, 0);
                textAbout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textAbout.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
                textAbout.setTextSize(13);

                linearLayout.addView(textLabel);
                linearLayout.addView(textAbout);

                // getBullets() is iterated directly, so every entry must return a non-null
                // collection.
                for(String bulletPoint: courseInfo2.getBullets())
                {
                    TextView bulletTextView = new TextView(getActivity());
                    // The bullet text is handed over as HTML so that the bullet entity, the
                    // non-breaking spaces in front and any markup in the string are rendered
                    // rather than shown literally.
                    PelviriaUtils.setHtmlTextWithLinks(bulletTextView, "&#8226&nbsp;&nbsp;&nbsp;&nbsp;" + bulletPoint, false);
                    bulletTextView.setPadding(PelviriaUtils.convertDpToPixels(getActivity(), 10),PelviriaUtils.convertDpToPixels(getActivity(), 10),0, 0);
                    bulletTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    bulletTextView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
                    bulletTextView.setTextSize(13);

                    linearLayout.addView(bulletTextView);
                }
                licenseExtraInfoLayout.addView(linearLayout);
            }
        }
    }

    /**
     * The singular noun is used only for a count of exactly 1; 0 and every other count take the
     * plural. For example, (1, 3) yields "1 Rating, 3 Reviews", with the nouns translated.
     */
    private String buildRatingsSummary(int nrOfRatings, int nrOfReviews)
    {
        StringBuilder summary = new StringBuilder();
        if (nrOfRatings == 1) {
            summary.append(nrOfRatings).append(" ").append(PelviriaUtils.translateSafe("Rating"));
        } else {
            summary.append(nrOfRatings).append(" ").append(PelviriaUtils.translateSafe("Ratings"));
        }
        summary.append(", ");
        if (nrOfReviews == 1) {
            summary.append(nrOfReviews).append(" ").append(PelviriaUtils.translateSafe("Review"));
        } else {
            summary.append(nrOfReviews).append(" ").append(PelviriaUtils.translateSafe("Reviews"));
        }

        return summary.toString();
    }

    /**
     * Plain factory. The fragment takes no arguments and receives its data later through
     * setCourseData.
     */
    public static Fragment_CourseDetail newInstance()
    {
        return new Fragment_CourseDetail();
    }

    //update course details
    protected void setCourseData(Course course)
    {
        // The course is stored before the null check. With null, only the spinner and the
        // no-details button change, and the content layout stays hidden.
        this.courseData = course;
        if (course != null) {
            refreshCourseViews();
        } else {
            loadingBar.setVisibility(View.GONE);
            noDetailsButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both hooks have empty bodies, so calling them has no effect.
     */
    protected void onCourseDetailShown()
    {
    }

    protected void onCourseDetailHidden()
    {
    }

    /**
     * Redraws the sections from courseData, which must be non-null here. setCourseData calls it,
     * and it ends by drawing the license and the rating area.
     */
    public void refreshCourseViews()
    {
        // The first row is shown only for mandatory courses.
        firstRow.setVisibility(courseData.isMandatory() ? View.VISIBLE : View.GONE);
        // A zero duration hides both label and value. A negative value such as -30 reaches the
        // else branch, where hours is 0 and minutes is -30, so neither part is added and the text
        // is empty.
        if(courseData.getEstimatedDuration() == 0)
        {
            durationLabel.setVisibility(View.GONE);
            durationContent.setVisibility(View.GONE);

        }
        else
        {
            durationContent.setVisibility(View.VISIBLE);
            durationLabel.setVisibility(View.VISIBLE);
            // The estimated duration is in minutes. For example, 135 gives "2 hours
            // 15 minutes", and 60 gives "1 hour " with a trailing space.
            int hours = courseData.getEstimatedDuration() / 60; //since both are ints, you get an int
            int minutes = courseData.getEstimatedDuration() % 60;
            StringBuilder stringBuilder = new StringBuilder();
            if(hours > 0)
            {
                stringBuilder.append(hours).append(hours == 1 ? " hour" : " hours").append(" ");
            }
            if(minutes > 0)
            {
                stringBuilder.append(minutes).append(minutes == 1 ? " minute" : " minutes");
            }
            durationContent.setText(stringBuilder.toString());
        }

        // The rating area has three states. When the course cannot be rated, everything is hidden
        // and the stars keep their space as INVISIBLE. When it can be rated but the user is not
        // enrolled, the header, body and delete icon are hidden and the stars keep their previous
        // visibility. When it can be rated and the user is enrolled, all are shown, with the
        // delete icon only for a user rating above 0.
        if(courseData.isCanSeeRate())
        {
            if(courseData.isEnrolled())
            {
                reviewStarsLayout.setVisibility(View.VISIBLE);
                reviewBodyRow.setVisibility(View.VISIBLE);
                reviewHeaderRow.setVisibility(View.VISIBLE);
                deleteRatingIcon.setVisibility((courseData.getRatingData() != null && courseData.getRatingData().getUserRating() > 0) ? View.VISIBLE : View.GONE);
            }
            else
            {
                reviewBodyRow.setVisibility(View.GONE);
                reviewHeaderRow.setVisibility(View.GONE);
                deleteRatingIcon.setVisibility(View.GONE);
            }
        }
        else
        {
            reviewStarsLayout.setVisibility(View.INVISIBLE);
            reviewBodyRow.setVisibility(View.GONE);
            reviewHeaderRow.setVisibility(View.GONE);
            deleteRatingIcon.setVisibility(View.GONE);
        }

        if(courseData.isShowInstructorInfo())
        {
            instructorHeaderRow.setVisibility(View.VISIBLE);
            instructorBodyRow.setVisibility(View.VISIBLE);
        }
        else
        {
            instructorHeaderRow.setVisibility(View.GONE);
            instructorBodyRow.setVisibility(View.GONE);
        }
        // The archived layout follows isArchived; showReviews sets it again the same way.
        disableArchivedLayout.setVisibility(courseData.isArchived() ? View.VISIBLE : View.GONE);
        // This is the only place the content replaces the spinner, so the card appears only after
        // a non-null Course has been set.
        relativeContent.setVisibility(View.VISIBLE);
        loadingBar.setVisibility(View.GONE);
        lectureCount.setText(Integer.toString(courseData.getLecturesNum()));
        examsCount.setText(Integer.toString(courseData.getExamsNum()));
        materialsCount.setText(Integer.toString(courseData.getMaterialsNum()));
        vignettesCount.setText(Integer.toString(courseData.getVignettesNum()));

        // Each count's icon and number are hidden together when the count is 0 or less.
        lectureIcon.setVisibility(courseData.getLecturesNum() > 0 ? View.VISIBLE : View.GONE);
        lectureCount.setVisibility(courseData.getLecturesNum() > 0 ? View.VISIBLE : View.GONE);
        examsIcon.setVisibility(courseData.getExamsNum() > 0 ? View.VISIBLE : View.GONE);
        examsCount.setVisibility(courseData.getExamsNum() > 0 ? View.VISIBLE : View.GONE);
        materialsIcon.setVisibility(courseData.getMaterialsNum() > 0 ? View.VISIBLE : View.GONE);
        materialsCount.setVisibility(courseData.getMaterialsNum() > 0 ? View.VISIBLE : View.GONE);
        vignettesIcon.setVisibility(courseData.getVignettesNum() > 0 ? View.VISIBLE : View.GONE);
        vignettesCount.setVisibility(courseData.getVignettesNum() > 0 ? View.VISIBLE : View.GONE);

        // Academy categories, when present, are joined with ", " and no trailing separator, so [A,
        // B, C] gives "A, B, C". Each element is cast to CourseCategory, so the list may hold only
        // that type. Without categories, the single category name is shown.
        if(courseData.getAcademyCategories() != null && !courseData.getAcademyCategories().isEmpty())
        {
            String category = "";
            for(int i = 0; i < courseData.getAcademyCategories().size(); i++)
            {
                category += ((CourseCategory) courseData.getAcademyCategories().get(i)).getTitle() + (i == courseData.getAcademyCategories().size() - 1 ? "" : ", ");
            }
            categoryContent.setText(category);
        }
        else
        {
            categoryContent.setText(courseData.getCategoryName());
        }

        languageContent.setText(courseData.getLanguage());
        // The words "Yes" and "No" are what gets translated; the flag only chooses between them.
        compatibilityContent.setText(PelviriaUtils.translateSafe(courseData.isMobileCompatible() ? "Yes" : "No"));
        showCustomFields(courseData.getExtraFields());

        // getDescription() is compared without a null check, so it must not return null. An empty
        // description hides the whole row.
        if(!courseData.getDescription().equals(""))
        {
            PelviriaUtils.setHtmlTextWithLinks(descriptionContent, courseData.getDescription(), false);
            descriptionRow.setVisibility(View.VISIBLE);
        }
        else
        {
            descriptionRow.setVisibility(View.GONE);
        }

        // The instructor block shows if either the name or the about text is non-empty. A missing field
        // is then shown as empty text.
        if((courseData.getInstructorName() != null && !courseData.getInstructorName().equals("")) || (courseData.getInstructorAbout() != null && !courseData.getInstructorAbout().equals("")))
        {
            instructorName.setVisibility(View.VISIBLE);
            instructorContent.setVisibility(View.VISIBLE);

            instructorName.setText(courseData.getInstructorName());
            instructorContent.setText(courseData.getInstructorAbout());
        }
        else
        {
            instructorName.setVisibility(View.GONE);
            instructorContent.setVisibility(View.GONE);
        }

        // License and rating are drawn last. bindRatingData also closes any review dialog that is
        // still open.
        updateLicense();

        bindRatingData();

    }

    private void updateLicense()
    {
        // The license block shows only when the license image is non-empty. getLicenseLink() is
        // then called without a null check.
        if(courseData.getLicenseImage() != null && !courseData.getLicenseImage().equals(""))
        {
            licenseHeaderLabel.setVisibility(View.VISIBLE);
            licenseContent.setVisibility(View.VISIBLE);
            licenseUnderline.setVisibility(View.VISIBLE);
            if(courseData.getLicenseLink().toLowerCase().contains("copyright"))
            {
                licenseContent.setText(PelviriaUtils.translateSafe("\u00a9 Copyright. All rights reserved"));
                licenseImage.setVisibility(View.GONE);
                showLicenseExtraInfo(courseData.getLicenseAdvancedInfo());
            }
            else
            {
                licenseContent.setText(PelviriaUtils.translateSafe("Creative Commons"));
                licenseImage.setVisibility(View.VISIBLE);
                String fullLicense = courseData.getLicenseImage();
                // This reads a single digit five characters from the end of the license image URL.
                // The string must be at least five characters long, or charAt throws.
                int index = fullLicense.length() - 5; // the license code is the 5th character from the end
                int licenseCode = Integer.parseInt(fullLicense.charAt(index) + ""); // conversion from char to int
                // Worked example: a URL ending in "4.png" has '4' five characters from the end,
                // which gives code 4. Codes 2 to 7 select the matching drawable and any other
                // digit hides the image. A non-digit at that position makes parseInt throw
                // NumberFormatException.
                switch(licenseCode)
                {
                    case 2:
                    {
                        licenseImage.setBackgroundResource(R.drawable.license2);
                        break;
                    }
                    case 3:
                    {
                        licenseImage.setBackgroundResource(R.drawable.license3);
                        break;
                    }
                    case 4:
                    {
                        licenseImage.setBackgroundResource(R.drawable.license4);
                        break;
                    }
                    case 5:
                    {
                        licenseImage.setBackgroundResource(R.drawable.license5);
                        break;
                    }
                    case 6:
                    {
                        licenseImage.setBackgroundResource(R.drawable.license6);
                        break;
                    }
                    case 7:
                    {
                        licenseImage.setBackgroundResource(R.drawable.license7);
                        break;
                    }
                    default:
                    {
                        licenseImage.setVisibility(View.GONE);
                        break;
                    }
                }
                licenseImage.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // The license link is parsed as the URI to open. If no app handles it,
                        // startActivity throws.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(courseData.getLicenseLink()));
                        startActivity(browserIntent);
                    }
                });
            }
        }
        else
        {
            // Without a license image, the header, text and underline are hidden, while the image
            // view and the extra-info layout keep their current state.
            licenseHeaderLabel.setVisibility(View.GONE);
            licenseContent.setVisibility(View.GONE);
            licenseUnderline.setVisibility(View.GONE);
        }
    }

    /**
     * Redraws the rating area from the course's ReviewSummary and returns at once when there is
     * none. It runs from refreshCourseViews and again after each server reply handled in onMessage
     * or onError.
     */
    private void bindRatingData()
    {
        if(courseData.getRatingData() == null) return;
        // Rating summary
        if (courseData.getRatingData() != null)
        {
            // The 0 to 5 average is scaled to the 0 to 100 bar, so 4.3 gives round(86.0) = 86. The
            // text uses the pattern 0.#, so 4.3 shows as "4.3" and 4.0 shows as "4".
            int ratingPercentage = (int) Math.round(courseData.getRatingData().getRatingAvg() * 20);
            NumberFormat format = new DecimalFormat("0.#");
            courseRating.setText(format.format(courseData.getRatingData().getRatingAvg()));

            ratingProgress.setProgress(ratingPercentage);
            ratingReviewsSummary.setText(buildRatingsSummary(courseData.getRatingData().getRatingCount(), courseData.getRatingData().getReviewCount()));

            // The user's 0 to 5 rating is mapped back to the star bar's scale, matching the star
            // taps above. A rating of 0 leaves the bar empty and hides the delete icon.
            reviewProgress.setProgress(courseData.getRatingData().getUserRating() * 20);

            // The avatar URL is read from the stored auth preferences and defaults to empty. The
            // placeholder drawable is shown while the image loads.
            String imageUrl = PelviriaUtils.getAuthPrefs(getContext()).getString("imageUrl", "");

            // The post button disappears once the summary says the user has already reviewed.
            saveButton.setVisibility(courseData.getRatingData().getHasReviewed() ? View.GONE : View.VISIBLE);

            deleteRatingIcon.setVisibility((courseData.getRatingData() != null && courseData.getRatingData().getUserRating() > 0) ? View.VISIBLE : View.GONE);
            com.squareup.picasso.RequestCreator avatarRequest = com.squareup.picasso.Picasso.with(getActivity()).load(imageUrl);
            avatarRequest.placeholder(R.drawable.no_user_image);
            avatarRequest.into(profileIcon);
            showReviews(courseData.getRatingData().getReviews());

            // Dismiss any open review dialog
            try
            {
                CourseReviewDialog dialog = (CourseReviewDialog) getChildFragmentManager().findFragmentByTag(CourseReviewDialog.TAG);
                if (dialog != null)
                {
                    dialog.dismiss();
                }
            } catch (Exception e)
            {
                PelviriaUtils.logException(e);
            }
        }
    }

    /**
     * A null or empty list hides the list and its divider and leaves the header alone. A non-empty
     * list forces the header visible, even if refreshCourseViews hid it for a user who is not
     * enrolled.
     */
    private void showReviews(ArrayList<ReviewItem> reviews)
    {
        if (reviews == null || reviews.isEmpty())
        {
            reviewPostUnderline.setVisibility(View.GONE);
            recyclerReviews.setVisibility(View.GONE);
        } else {
            reviewPostUnderline.setVisibility(View.VISIBLE);
            recyclerReviews.setVisibility(View.VISIBLE);
            reviewHeaderRow.setVisibility(View.VISIBLE);
            disableArchivedLayout.setVisibility(courseData.isArchived() ? View.VISIBLE : View.GONE);

            // A new adapter is built on every bind, so the list shows the latest summary, and
            // nested scrolling is turned off for the list.
            reviewAdapter = new ReviewAdapter(getActivity(), reviews, this);
            recyclerReviews.setAdapter(reviewAdapter);
            recyclerReviews.setNestedScrollingEnabled(false);
        }
    }
    /**
     * Success path: the reply is a JSON object whose ratingData value is read as a string and
     * parsed by ReviewSummary.fromJson. The result replaces the stored summary before the rating
     * area is rebound. A null message is ignored, and malformed JSON is printed while the view
     * stays as it was.
     */
    @Override
    public void onMessage(String message)
    {
        if (message != null)
        {
            try
            {
                JSONObject jo = new JSONObject(message);
                String ratingData = jo.getString("ratingData");

                ReviewSummary summary = ReviewSummary.fromJson(ratingData);

                courseData.setRatingData(summary);

                bindRatingData();
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * The error body may still hold rating numbers. Missing keys default to 0, and the current
     * summary is changed in place, so getRatingData() must not be null here.
     */
    @Override
    public void onError(String errorMessage)
    {
        if (errorMessage != null)
        {
            try
            {
                JSONObject jo = new JSONObject(errorMessage);
                ReviewSummary summary = courseData.getRatingData();
                // Only the user rating, the average and the rating count change. The review count
                // and the review list keep their old values, and the same object is stored back.
                summary.setUserRating(jo.optInt("myRating", 0));
                summary.setRatingAvg(jo.optDouble("avgRating", 0d));
                summary.setRatingCount(jo.optInt("nrOfRatings", 0));
                courseData.setRatingData(summary);
                bindRatingData();
            } catch (JSONException e)
            {
                PelviriaUtils.logException(e);
            }
        }
    }

    /**
     * Each list action carries the review id. Deletes pass it as alert data, which returns to
     * onAlertButtonClicked, and the other actions pass it to CourseReviewDialog.newInstance.
     */
    @Override
    public void onDeleteReply(ReviewItem review)
    {
        showDeleteConfirmation("onDeleteReply", review.getId());
    }

    @Override
    public void onDeleteReview(ReviewItem review)
    {
        showDeleteConfirmation("onDeleteReview", review.getId());
    }

    @Override
    public void onReplyClicked(ReviewItem review)
    {
        // Reply mode starts with empty text. Edit mode below fills in the existing reply text, so
        // getReply() must be non-null for an edit.
        showDialog(CourseReviewDialog.newInstance("reply", "", review.getId()), CourseReviewDialog.TAG);
    }

    @Override
    public void onEditReply(ReviewItem review)
    {
        showDialog(CourseReviewDialog.newInstance("edit_reply", review.getReply().getText(), review.getId()), CourseReviewDialog.TAG);
    }

    /**
     * The tag does two jobs: it picks the message and it becomes the alert id that
     * onAlertButtonClicked switches on. An unknown tag gives an empty message. reviewId is boxed
     * to Long as the dialog data, and the rating delete passes 0.
     */
    private void showDeleteConfirmation(String tag, long reviewId)
    {
        String message;
        switch (tag)
        {
            case "onDeleteReply":
                message = "The reply will be deleted. Continue? " ;
                break;
            case "onDeleteReview":
                message = "The review will be deleted. Continue?" ;
                break;
            case "onDeleteRating":
                message = "The rating will be deleted. Continue? " ;
                break;
            default:
                message = "";
        }
        AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
        builder.setId(tag);
        builder.setMessage(PelviriaUtils.translateSafe(message));
        builder.setOkText(PelviriaUtils.translateSafe("OK"));
        builder.setCancelText(PelviriaUtils.translateSafe("Cancel"));
        builder.setData(reviewId);

        AlertDialogFragment dialog = builder.build();
        // Shown with the child fragment manager, the same manager bindRatingData searches when it
        // closes the review dialog.
        dialog.show(getChildFragmentManager(), "PelviriaAlertDialogFragment");
    }

    @Override
    public void onAlertButtonClicked(String alertTag, boolean isPositive, Serializable bundledData)
    {
        // Only a confirmed alert acts, and cancel does nothing. The bundled data is cast back to
        // Long, which matches the boxing in showDeleteConfirmation, and unknown tags are ignored.
        if(isPositive)
        {
            switch (alertTag)
            {
                case "onDeleteReply":
                {
                    new DeleteReplyTask(this, (Long) bundledData, courseData.getId()).execute();
                    break;
                }
                case "onDeleteReview":
                {
                    new DeleteReviewTask(this, (Long) bundledData, courseData.getId()).execute();
                    break;
                }
                case "onDeleteRating":
                {
                    new RemoveRatingTask(this, courseData.getId()).execute();
                    break;
                }
            }
        }
    }

    @Override
    public void onReviewSubmitted(String text)
    {
        // A text review is sent with rating 0 and with the text encoded by Uri.encode, so spaces
        // and '&' in the text cannot split the query. It then follows the same request and reply
        // path as a star rating.
        String[] urls = { PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=save_review&rating=" + "0" + "&review="+ Uri.encode(text) + "&courseId=" + Integer.toString(courseData.getId())
        };
        new ServerFetchTask(courseFragment).execute(urls);
    }

    @Override
    public void onReplySubmitted(String text, long replyId)
    {
        // SaveReplyTask receives the given id, the text and the course id, and this fragment as
        // its first argument.
        new SaveReplyTask(this, replyId, text, courseData.getId()).execute();
    }

    @Override
    public void onDetach()
    {
        // Clearing the listener drops the reference to the activity once the fragment is detached.
        super.onDetach();
        listener = null;
    }
}
