/*
 * Runs one member's attempt of a vignette through SectionViewModel. The buttons call view model
 * methods, and LiveData observers copy what comes back into this activity's fields: attempt id,
 * current section, section count, the section on screen and when it was shown. Paging runs through
 * saveSection into loadQuestionResults with the target page; the progress observer then loads that
 * section, or reloads the attempt once the page passes the last. All observers are registered
 * before the loadSectionList call at the end of onCreate, so the first results are caught.
 * QuestionAdapter nests itself: questions at the top level, each with its own adapter for its
 * answers.
 */
package core.pelviria.vignettes;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.binding.QuestionAnswerBinding;
import core.pelviria.binding.VignetteDetailBinding;
import core.pelviria.binding.VignetteSectionQuestionBinding;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One member's attempt of a vignette ("userId", "vignetteId"): the attempt's buttons, its story,
 * its sections of questions one page at a time, and the report once it is finished. The screen is
 * bound to SectionViewModel, which makes every call.
 */
public class Activity_Vignette extends PelviriaActivity {

    private VignetteDetailBinding binding;
    private SectionViewModel viewModel;
    /**
     * academyId comes from the current academy, and userId and vid from the intent (0 when
     * missing). attemptId is filled by the attempt observer. shownAt is in elapsedRealtime
     * milliseconds and is set by the section observer.
     */
    private long academyId, userId, vid, attemptId, shownAt;
    /**
     * total is the story's section count and current is the attempt's current section, both taken
     * from the latest attempt detail.
     */
    private int total, current;
    /** The section on screen, null until one is loaded. */
    private SectionInfo section;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_vignette);
        // ViewModelProviders.of(this) hands back the same view model across configuration changes,
        // so a rotation keeps its loaded data.
        viewModel = ViewModelProviders.of(this).get(SectionViewModel.class);
        // The lifecycle owner lets LiveData bound in the layout update the views.
        binding.setLifecycleOwner(this);
        binding.setViewModel(viewModel);
        academyId = getApp().getCurrentAcademy().getId();
        userId = getIntent().getLongExtra("userId", 0);
        vid = getIntent().getLongExtra("vignetteId", 0);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));

        binding.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.startAttempt(academyId, userId, vid);
            }
        });
        binding.resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.resumeAttempt(academyId, userId, vid);
            }
        });
        binding.restartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.restartAttempt(academyId, userId, vid);
            }
        });
        binding.retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.retakeAttempt(academyId, userId, vid);
            }
        });
        // From the story: the section left for it, or the attempt's current one (the first when none).
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (section != null)
                    viewModel.showBackSection(section, total, false);
                else
                    viewModel.loadSection(academyId, userId, vid, Math.max(1, current));
            }
        });
        binding.viewStoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until a section has been loaded.
                if (section != null)
                    viewModel.showStorySection(section.getCurrentIndex(), total);
            }
        });
        // Each move saves the section's answers first; a page past the last finishes the attempt.
        binding.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These buttons read section, so they must only be reachable while a section is
                // shown.
                saveSection(section.getCurrentIndex() + 1);
            }
        });
        binding.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSection(section.getCurrentIndex() - 1);
            }
        });
        binding.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // total + 1 is one page past the last section, which the progress observer turns
                // into reloadSection.
                saveSection(total + 1);
            }
        });
        binding.leaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewModel.getResultData().observe(this, new Observer<ResultInfo>() {
            @Override
            public void onChanged(ResultInfo result) {
                if (result != null)
                    setToolbarTitle(result.getItem().getTitle());
            }
        });
        viewModel.getAttemptData().observe(this, new Observer<VignetteDetail>() {
            @Override
            public void onChanged(VignetteDetail detail) {
                if (detail != null) {
                    // A new attempt detail clears section. The action button then loads the
                    // attempt's current section instead of one from before, and the results are
                    // hidden.
                    attemptId = detail.getAttempt().getId();
                    current = detail.getAttempt().getCurrent();
                    total = detail.getStory().getSections();
                    section = null;
                    viewModel.getIsShowResults().setValue(false);
                }
            }
        });
        viewModel.getSectionData().observe(this, new Observer<SectionInfo>() {
            @Override
            public void onChanged(SectionInfo loaded) {
                if (loaded != null) {
                    section = loaded;
                    // elapsedRealtime does not follow wall-clock changes, so the seconds counted
                    // for the section stay right.
                    shownAt = SystemClock.elapsedRealtime();
                    viewModel.showBackSection(section, total, false);
                    // Each section gets a fresh top-level adapter (question null) over its
                    // questions.
                    binding.recyclerView.setAdapter(new QuestionAdapter(null, section.getItems()));
                }
            }
        });
        viewModel.getProgressData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer page) {
                if (page == null)
                    return;
                // Example: with total 4, page 5 reloads the attempt by attemptId and page 3 loads
                // section 3.
                if (page > total)
                    viewModel.reloadSection(academyId, userId, vid, attemptId);
                else
                    viewModel.loadSection(academyId, userId, vid, page);
            }
        });
        // With the report, another attempt is offered while the member has one left.
        viewModel.getSummaryData().observe(this, new Observer<VignetteReport>() {
            @Override
            public void onChanged(VignetteReport report) {
                if (report != null)
                    viewModel.getCanRetake().setValue(viewModel.getHasAttemptsLeft().getValue());
            }
        });
        viewModel.getHasError().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean error) {
                // The network error is shown each time the flag changes to true.
                if (error)
                    PelviriaUtils.showNetworkError(Activity_Vignette.this);
            }
        });

        viewModel.loadSectionList(academyId, userId, vid);
    }

    /** Saves the chosen answers of the section on screen with its seconds, then goes to the page. */
    private void saveSection(int page) {
        // An answerId of -1 means nothing was chosen, so unanswered questions are left out.
        // Example: question 7 answered with 31 and question 8 unanswered send {7=31}. Ids are
        // narrowed to int.
        Map<Integer, Integer> answers = new HashMap<>();
        for (SectionInfo.Item item : section.getItems()) {
            if (item.getAnswerId() != -1)
                answers.put((int) item.getId(), item.getAnswerId());
        }
        // Counts whole seconds on the section, truncated: shown at 100000 ms and saved at 145500
        // ms gives 45.
        viewModel.loadQuestionResults(academyId, userId, vid, section.getCurrentIndex(), answers, (SystemClock.elapsedRealtime() - shownAt) / 1000, page);
    }

    /**
     * The section's questions (question null), each a row with its answers in a list of its own;
     * tapping an answer chooses it for its question.
     */
    private class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.Row> {
        /**
         * Null marks the top level, which lists questions; otherwise this is the question whose
         * answers are listed.
         */
        private final SectionInfo.Item question;
        private final List<SectionInfo.Item> items;

        QuestionAdapter(SectionInfo.Item question, List<SectionInfo.Item> items) {
            this.question = question;
            this.items = items;
        }

        @Override
        public Row onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The binding type follows question, which never changes for an adapter, so the casts
            // in onBindViewHolder match.
            return new Row(question == null ? VignetteSectionQuestionBinding.inflate(inflater, parent, false) : QuestionAnswerBinding.inflate(inflater, parent, false));
        }

        @Override
        public void onBindViewHolder(Row holder, int position) {
            SectionInfo.Item item = items.get(position);
            if (question == null) {
                VignetteSectionQuestionBinding row = (VignetteSectionQuestionBinding) holder.binding;
                // Questions are numbered from 1: position 0 shows "1.".
                row.headerText.setText((position + 1) + ".");
                row.footerText.setText(item.getTitle());
                row.questionList.setLayoutManager(new LinearLayoutManager(Activity_Vignette.this));
                // The nested adapter takes this question as its question, so its rows are the
                // question's answers.
                row.questionList.setAdapter(new QuestionAdapter(item, item.getAnswers()));
            } else {
                QuestionAnswerBinding row = (QuestionAnswerBinding) holder.binding;
                // Answers are lettered from 'a': position 2 shows "c".
                row.indexTextView.setText(String.valueOf((char) ('a' + position)));
                row.answerRadioButton.setText(item.getTitle());
                // The checked state comes from the question, not the button, so rebinding a
                // recycled row restores it.
                row.answerRadioButton.setChecked(question.getAnswerId() == item.getId());
                row.answerRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        question.setAnswerId((int) item.getId());
                        // Rebinds all of this question's answers, so the answer chosen before is
                        // unchecked.
                        notifyDataSetChanged();
                        // counts the section's answers again for Next and Finish
                        viewModel.showBackSection(section, total, false);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Row extends RecyclerView.ViewHolder {
            /**
             * Holds either binding type; onBindViewHolder casts it back.
             */
            final ViewDataBinding binding;

            Row(ViewDataBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
    }
}
