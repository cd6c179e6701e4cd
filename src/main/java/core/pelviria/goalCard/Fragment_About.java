/*
 * Binds the goal held by the activity-scoped GoalCardViewModel into the About layout and wires its
 * actions. Each emission of the goal LiveData rebinds every field and listener through bindGoal.
 * Value updates and verification go through viewModel.saveProgress. Each progress result hides the
 * verify spinner and, when non-null, reloads the goal, which emits again and rebinds. The View
 * More links open Activity_EditGoalMaterials through openMaterials with all three material lists.
 */
package core.pelviria.goalCard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.binding.GoalDetailsBinding;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.goalListing.Goal;
import core.pelviria.goalListing.GoalAttachment;
import core.pelviria.goalListing.GoalCourse;
import core.pelviria.goalListing.GoalLink;
import core.pelviria.goalListing.GoalMaterials;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

/**
 * The About tab of a goal card: description, type and area, values and progress, dates, and the
 * first file, link and course with a "View More" that opens the materials. Who may, updates the
 * current value or verifies the progress.
 */
public class Fragment_About extends LibraryBaseFragment {

    private GoalDetailsBinding binding;
    private GoalCardViewModel viewModel;

    public static Fragment_About newInstance() {
        return new Fragment_About();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this fragment shares its goal and progress data with anything
        // else using the activity's GoalCardViewModel.
        viewModel = ViewModelProviders.of(requireActivity()).get(GoalCardViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_about_goal_card, container, false);
        // Needed so LiveData expressions in the layout bound to goalCard update on their own.
        binding.setLifecycleOwner(this);
        binding.setGoalCard(viewModel);
        // Observed with the view lifecycle owner, so the observers go away with the view and are
        // not doubled when the view is recreated.
        viewModel.getGoal().observe(getViewLifecycleOwner(), new Observer<Goal>() {
            @Override
            public void onChanged(Goal goal) {
                // A null goal leaves the previous binding in place.
                if (goal != null) bindGoal(goal);
            }
        });
        viewModel.getProgressData().observe(getViewLifecycleOwner(), new Observer<GoalProgress>() {
            @Override
            public void onChanged(GoalProgress progress) {
                // The spinner shown by the verify button is hidden on any result, success or
                // failure.
                viewModel.getVerifyProgressVisible().setValue(false);
                // A null progress means the save failed, so nothing is reloaded.
                if (progress != null) viewModel.loadGoal();
            }
        });
        return binding.getRoot();
    }

    /**
     * Runs on every goal emission, so each listener is replaced rather than added, and empty
     * sections are hidden rather than cleared.
     */
    private void bindGoal(final Goal goal) {
        binding.descriptionContainer.setVisibility(TextUtils.isEmpty(goal.getDescription()) ? View.GONE : View.VISIBLE);
        PelviriaUtils.setHtmlTextWithLinks(binding.description, goal.getDescription(), true);
        // A type "A" with pillar "B" reads "A - B"; an empty pillar shows the type alone.
        binding.goalTypeText.setText(TextUtils.isEmpty(goal.getPillar()) ? goal.getType() : goal.getType() + " - " + goal.getPillar());
        binding.goalAreaText.setText(goal.getArea());

        // The start, current, target and metric rows are shown only for numeric goals, though they
        // are filled either way.
        binding.goalDetailsContainer.setVisibility(goal.isNumeric() ? View.VISIBLE : View.GONE);
        binding.startingValueText.setText(goal.getStartingValue());
        binding.currentValueText.setText(goal.getCurrentValue());
        binding.targetValueText.setText(goal.getTargetValue());
        binding.metricText.setText(goal.getMetric());
        // The int cast drops any fractional part for the bar, while the text beside it uses the
        // value as returned.
        binding.goalProgress.setProgress((int) goal.getProgress());
        binding.goalProgressText.setText(goal.getProgress() + "%");
        binding.verifiedText.setVisibility(goal.isVerified() ? View.VISIBLE : View.GONE);
        binding.verifiedText.setText(PelviriaUtils.translateSafe("Verified"));
        binding.startingDateText.setText(goal.getStartingDate());
        binding.dueDateText.setText(goal.getTargetDate());

        final GoalMaterials materials = goal.getMaterials();
        // Only the first file is shown inline; the rest are reached through View More.
        binding.filesContainer.setVisibility(materials.getFiles().isEmpty() ? View.GONE : View.VISIBLE);
        if (!materials.getFiles().isEmpty()) {
            final GoalAttachment file = materials.getFiles().get(0);
            binding.fileItemText.setText(file.getOriginalName());
            binding.fileItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PelviriaUtils.downloadFile(getContext(), file.getFilePath(), file.getOriginalName(), null, true);
                }
            });
        }
        // Wired even when the list is empty; it passes "edit_files" as the type.
        binding.viewMoreFilesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaterials(goal, "edit_files");
            }
        });

        binding.linksContainer.setVisibility(materials.getLinks().isEmpty() ? View.GONE : View.VISIBLE);
        if (!materials.getLinks().isEmpty()) {
            final GoalLink link = materials.getLinks().get(0);
            binding.linkItemText.setText(link.getTitle());
            binding.linkItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the URL in whatever app handles ACTION_VIEW for it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl())));
                }
            });
        }
        binding.viewMoreLinksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaterials(goal, "edit_links");
            }
        });

        binding.coursesContainer.setVisibility(materials.getCourses().isEmpty() ? View.GONE : View.VISIBLE);
        if (!materials.getCourses().isEmpty()) {
            final GoalCourse course = materials.getCourses().get(0);
            binding.courseItemText.setText(course.getTitle());
            // An empty image path goes through nullIfEmpty; Picasso shows the placeholder when
            // given a null path.
            Picasso.with(getContext()).load(PelviriaUtils.nullIfEmpty(course.getImage())).placeholder(R.drawable.no_course_image).into(binding.courseImage);
            binding.courseItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_CourseCard.class);
                    // Activity_CourseCard receives the id as an int, so the course id must be a
                    // numeric string.
                    intent.putExtra("courseId", Integer.parseInt(course.getId()));
                    intent.putExtra("courseTitle", course.getTitle());
                    intent.putExtra("imageUrl", course.getImage());
                    startActivity(intent);
                }
            });
        }
        binding.viewMoreCoursesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMaterials(goal, "edit_courses");
            }
        });

        // The button appears only when the goal allows editing the value.
        binding.updateGoalStatusButton.setVisibility(goal.isCanEditValue() ? View.VISIBLE : View.GONE);
        binding.updateGoalStatusButton.setText(PelviriaUtils.translateSafe("Update Current Value"));
        binding.updateGoalStatusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field starts with the current value; OK sends the text exactly as entered,
                // without validation.
                final EditText input = new EditText(getContext());
                input.setText(goal.getCurrentValue());
                new AlertDialog.Builder(requireContext())
                        .setTitle(PelviriaUtils.translateSafe("Current value:"))
                        .setView(input)
                        .setPositiveButton(PelviriaUtils.translateSafe("OK"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The flag is true here and false from the verify button; the
                                // string is the new current value.
                                viewModel.saveProgress(true, input.getText().toString());
                            }
                        })
                        .setNegativeButton(PelviriaUtils.translateSafe("Cancel"), null)
                        .show();
            }
        });
        // Verification is offered only to users who can verify, and only until the goal is
        // verified.
        binding.buttonContainer.setVisibility(goal.canVerify() && !goal.isVerified() ? View.VISIBLE : View.GONE);
        binding.verifyProgressButton.setText(PelviriaUtils.translateSafe("Verify Progress"));
        binding.verifyProgressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the spinner; the progress observer hides it when the result arrives.
                viewModel.getVerifyProgressVisible().setValue(true);
                // Verifies by resending the current progress as a string.
                viewModel.saveProgress(false, String.valueOf(goal.getProgress()));
            }
        });
    }

    /**
     * Sends all three lists whatever the type; the type string names the section that was tapped,
     * and can_edit follows the goal's management permission.
     */
    private void openMaterials(Goal goal, String type) {
        GoalMaterials materials = goal.getMaterials();
        Intent intent = new Intent(getActivity(), Activity_EditGoalMaterials.class);
        intent.putExtra("edit_files", materials.getFiles());
        intent.putExtra("edit_links", materials.getLinks());
        intent.putExtra("edit_courses", materials.getCourses());
        intent.putExtra("edit_type", type);
        intent.putExtra("can_edit", goal.isCanManage());
        intent.putExtra("goal_id", goal.getId());
        startActivity(intent);
    }
}
