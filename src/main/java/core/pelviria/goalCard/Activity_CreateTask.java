/*
 * Shows the task form, fills it from a task when one is passed, and saves through
 * GoalTaskSaveTask. The save button disables itself and starts the task, which reports back
 * through the result LiveData. Its observer re-enables the button and shows a network error on
 * null; otherwise it returns the saved task and finishes. The date picker writes its choice into
 * dueDateLabel, and the text of that view is what gets saved.
 */
package core.pelviria.goalCard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import core.pelviria.R;
import core.pelviria.binding.TaskFormBaseBinding;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Creates a task of a goal, or edits the "task" passed in. The saved task goes back as
 * "editable_task", with "editable" telling whether it was an edit.
 */
public class Activity_CreateTask extends PelviriaActivity {

    private TaskFormBaseBinding binding;
    private GoalTask task;
    private long goalId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_create_task);
        // 0 when the caller passed no goal id.
        goalId = getIntent().getLongExtra("goal_id", 0L);
        // Null means create mode; the same null check later picks the title, the prefilled fields,
        // the task id sent and the "editable" extra.
        task = (GoalTask) getIntent().getSerializableExtra("task");
        setupActionBar(PelviriaUtils.translateSafe(task == null ? "Create Task" : "Edit Task"));
        if (task != null) {
            binding.nameInput.setText(task.getTitle());
            binding.descriptionInput.setText(task.getDescription());
            // dueDateLabel is the task_due_date view that holds the date; dueDateValue is its title.
            binding.dueDateLabel.setText(task.getDueDate());
        }
        binding.dueDateValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date, not on the task's current due date.
                Calendar now = Calendar.getInstance();
                new DatePickerDialog(Activity_CreateTask.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker picker, int year, int month, int day) {
                        // DatePicker months run 0 to 11, so one is added; month 2 and day 5 are
                        // written as "-03-05", giving a yyyy-MM-dd string.
                        binding.dueDateLabel.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
                    }
                },
                        now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Observed with this activity as owner, so the saved result is delivered only while the
        // activity is active.
        final MutableLiveData<GoalTask> result = new MutableLiveData<>();
        result.observe(this, new Observer<GoalTask>() {
            @Override
            public void onChanged(GoalTask saved) {
                // Re-enabled before the null check so a failed save can be retried.
                binding.saveButton.setEnabled(true);
                if (saved == null) {
                    PelviriaUtils.showNetworkError(Activity_CreateTask.this);
                    return;
                }
                Intent data = new Intent();
                data.putExtra("editable_task", saved);
                // Lets the caller tell an edit from a creation.
                data.putExtra("editable", task != null);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        binding.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = binding.nameInput.getText().toString().trim();
                // A blank or all-space title does nothing: no message is shown, and the button
                // stays enabled.
                if (title.isEmpty()) return;
                // Stays disabled until the observer runs, so repeated taps cannot start a second
                // save.
                binding.saveButton.setEnabled(false);
                // An edit keeps the task's completion; a new task starts open.
                boolean completed = task != null && !TextUtils.isEmpty(task.getCompleted()) && !"null".equalsIgnoreCase(task.getCompleted());
                // The title is trimmed but the description is sent as typed. The due date is
                // whatever dueDateLabel shows, possibly empty, and a new task sends an empty task
                // id.
                new GoalTaskSaveTask(goalId, title, binding.descriptionInput.getText().toString(), binding.dueDateLabel.getText().toString(),
                        task == null ? "" : task.getTaskId(), completed, result).execute();
            }
        });
    }
}
