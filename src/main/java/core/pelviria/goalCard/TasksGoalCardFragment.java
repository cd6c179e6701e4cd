/*
 * Shows a goal's tasks in a vertical list backed by an activity-scoped GoalCardViewModel, and
 * keeps a local list in step with server results. Task pages arrive through one LiveData: while
 * the reload flag is true an emission replaces the list, and after that each emission is appended.
 * Scrolling near the end requests the next page while hasMore is set. Creating and editing both go
 * through Activity_CreateTask under request code 957, and the returned task is either merged into
 * an existing entry by id or put at the top. Deleting removes the task at once, offers undo, and
 * asks the server only later; a failed delete puts it back.
 */
package core.pelviria.goalCard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.binding.GoalCardBindingBase;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.decoration.GridSpacingItemDecoration;

import java.util.ArrayList;

/**
 * Lists a goal's tasks page by page and handles create, edit, completion toggle and delete with
 * undo.
 */
public class TasksGoalCardFragment extends LibraryBaseFragment implements GoalCardAdapter.GoalActionListener {

    private View rootView;
    /**
     * Set in onCreateView; setupViews, the helpers and the observers all reach views through it.
     */
    private GoalCardBindingBase binding;
    private GoalCardViewModel viewModel;
    private GoalCardAdapter adapter;
    /**
     * Taken from the latest page; the scroll listener asks for more only while it is true.
     */
    private boolean hasMore;
    private LinearLayoutManager layoutManager;
    /**
     * The fragment's working list, handed to the adapter by setGoals; delete, undo, merges and new
     * pages all change this list and then refresh the adapter.
     */
    private ArrayList<GoalTask> tasks;
    /**
     * Remembered with deletedPosition so a failed server delete can put the task back where it
     * was.
     */
    private GoalTask lastDeletedTask;
    /**
     * Set as soon as the user deletes, before any server call, and read by the delete-result
     * observer on failure.
     */
    private int deletedPosition;

    public TasksGoalCardFragment() {

    }

    /**
     * Called from onCreateView after the observers are registered; LiveData delivers to a
     * view-lifecycle observer only once that lifecycle is started, so the adapter and list exist
     * before any callback.
     */
    private void setupViews() {
        tasks = new ArrayList<>();
        adapter = new GoalCardAdapter(this);
        binding.tasksRecyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        binding.tasksRecyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(1, PelviriaUtils.convertDpToPixels(getContext(), 10), true);
        binding.tasksRecyclerView.addItemDecoration(gridSpacingItemDecoration);
        binding.tasksRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The near-end test compares the item count with the last visible position plus
                // five. For example, with 20 items and position 15 last visible, 20 <= 20 requests
                // a page; with position 14, 20 <= 19 does not.
                int visibleItemPosition = layoutManager.getItemCount();
                int totalItemCount = layoutManager.findLastVisibleItemPosition() + 5;

                // Load the next page when the end of the list comes near
                if (visibleItemPosition <= totalItemCount && !adapter.isEditable() && hasMore) {
                    // Marking loading first stops repeated scroll events from requesting the same
                    // page. applyTasks clears it.
                    adapter.setEditable(true);
                    adapter.notifyDataSetChanged();
                    // The current item count is passed to the view model with the request.
                    viewModel.loadMoreTasks(visibleItemPosition);
                }

            }
        });
        binding.createTaskButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCreateTask();
            }
        });

    }

    /**
     * Appends a further page. A null or empty page only ends loading.
     */
    private void applyTasks(GoalTaskList taskList){
        // Loading ends first, whatever the page holds, so the scroll listener can ask again.
        adapter.setEditable(false);
        if(taskList!=null){
            // Updated even for an empty page, so an empty page whose more flag is false stops
            // further requests.
            hasMore=taskList.isHasMore();
            if(taskList.getTasks() == null || taskList.getTasks().isEmpty())
                adapter.notifyDataSetChanged();
            else {
                // Appended after the current entries, so earlier pages keep their order.
                tasks.addAll(taskList.getTasks());
                adapter.setGoals(tasks);
            }
        }else{
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * The arguments Bundle stays empty; the goal comes from the shared view model.
     */
    public static TasksGoalCardFragment newInstance() {

        TasksGoalCardFragment fragment = new TasksGoalCardFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void openCreateTask(){
        Intent creatDiscussionIntent = new Intent(getActivity(), Activity_CreateTask.class);
        Bundle bundle = new Bundle();
        // Only the goal id is passed, with no task, so the screen opens for a create.
        bundle.putLong("goal_id", viewModel.getGoalId());
        creatDiscussionIntent.putExtras(bundle);
        startActivityForResult(creatDiscussionIntent, 957);
    }
    @SuppressLint("RestrictedApi")
    private void showTasks(GoalTaskList taskList) {
        if (taskList != null) {
            // The create button appears only when the server reports that the user can edit.
            binding.createTaskButton.setVisibility(taskList.isCanEdit()?View.VISIBLE:View.GONE);
            hasMore = taskList.isHasMore();
            // An empty first page keeps the previous list and only shows the empty view.
            if (taskList.getTasks() == null || taskList.getTasks().isEmpty()) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
                // Replaces the list with the response's own list, so later pages and edits apply
                // to it.
                tasks=taskList.getTasks();
                adapter.setGoals(taskList.getTasks());

            }
        } else {
            // A null first page counts as a network failure: an error, an empty list and no create
            // button.
            PelviriaUtils.showNetworkError(getActivity());
            binding.createTaskButton.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onGoalDelete(GoalTask task, int position) {
       // Shown on the activity's coordinator view; both texts pass through translateSafe.
       Snackbar snackbar= Snackbar.make(getActivity().findViewById(ViewIds.coordinator), PelviriaUtils.translateSafe("Element deleted"), Snackbar.LENGTH_SHORT);
        snackbar.setAction(PelviriaUtils.translateSafe("Undo"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo puts the same instance back at its old position, so the delayed check below
                // finds it and skips the server call.
                tasks.add(position,task);
                refreshEmptyState();
            }
        });
        snackbar.show();
        deletedPosition=position;
        // Removal by object. GoalTask does not override equals, so this matches the same instance.
        tasks.remove(task);
        refreshEmptyState();

        // Delete on the server only if the user did not undo in time (the task is not back in the list)
        new Handler().postDelayed(new Runnable() {
            // Runs 3600 ms later on the looper of the thread that built the Handler, the main
            // thread here.
            @Override public void run() {
                if(!tasks.contains(task)) {
                    // Stored only when the server call is made, so the failure path reinserts
                    // exactly this task.
                    lastDeletedTask = task;
                    viewModel.deleteTask(task.getGoalId(), task.getTaskId());
                }
            }
        }, 3600);
    }


        @Override
        public void onGoalCheckedClick (GoalTask task){
            // The local list is not changed here.
            viewModel.toggleTaskCompleted(task.getGoalId(), task.getTaskId());
        }
    /**
     * Refreshes the adapter and toggles the empty view after any list change. Failures, for
     * example with no view, are logged instead of thrown.
     */
    public void refreshEmptyState(){
        try {
            // The adapter is read from the RecyclerView, so nothing is notified before setupViews
            // has attached one.
            if (binding.tasksRecyclerView.getAdapter() != null) {
                ((GoalCardAdapter) binding.tasksRecyclerView.getAdapter()).notifyDataSetChanged();
            }
            if (tasks.size() == 0) {
                binding.emptyView.setVisibility(View.VISIBLE);
            } else {
                binding.emptyView.setVisibility(View.GONE);
            }

        }catch (Exception e){
            PelviriaUtils.logException(e);
        }
    }
    @Override
    public void onGoalEdit (GoalTask task){
        Intent creatDiscussionIntent = new Intent(getActivity(), Activity_CreateTask.class);
        Bundle bundle = new Bundle();
        // Passing the task opens the screen for editing. The result returns under request code
        // 957, like a create.
        bundle.putSerializable("task", task);
        bundle.putLong("goal_id", task.getGoalId());
        creatDiscussionIntent.putExtras(bundle);
        startActivityForResult(creatDiscussionIntent, 957);
    }

        @Override
        public void onActivityResult ( int requestCode, int resultCode, Intent data){
            super.onActivityResult(requestCode, resultCode, data);
            // Cancelled results and other request codes are ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 957) {
                    if (data != null) {
                        if (data.getExtras() != null) {
                            GoalTask newTask = (GoalTask) data.getExtras().getSerializable("editable_task");
                            // A missing flag reads as false, so the task is treated as newly
                            // created.
                            boolean editable=data.getExtras().getBoolean("editable",false);
                            if (newTask != null) {
                                if(editable){
                                    for(GoalTask goalTask:tasks){
                                        // Matched by task id ignoring case; only the first match
                                        // is updated before returning, and if none matches nothing
                                        // changes.
                                        if(goalTask.getTaskId().equalsIgnoreCase(newTask.getTaskId())){
                                            goalTask.setTitle(newTask.getTitle());
                                            goalTask.setDescription(newTask.getDescription());
                                            goalTask.setDueDate(newTask.getDueDate());
                                            // canEdit and canSignOff keep their old values.
                                            goalTask.setCompleted(newTask.getCompleted());
                                            refreshEmptyState();
                                            return;
                                        }
                                    }

                                }else{
                                    // New tasks appear first.
                                    tasks.add(0,newTask);
                                    // setGoals receives the same list after the insert.
                                    adapter.setGoals(tasks);
                                    if(tasks.size()>0)
                                        binding.emptyView.setVisibility(View.GONE);
                                }

                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onAttach (Context context){
            super.onAttach(context);
            // Scoped to the activity, so fragments of that activity share one instance; onAttach
            // runs before onCreateView, so it is ready when the observers are registered.
            viewModel = ViewModelProviders.of(requireActivity()).get(GoalCardViewModel.class);
        }

        @Override
        public void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle
        savedInstanceState){
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_tasks_goal_card, container, false);
            rootView = binding.getRoot();
            binding.setLifecycleOwner(this);
            binding.setGoalCard(viewModel);
            // Observers use the view lifecycle, so they stop when the view is destroyed and are
            // registered again with a new view.
            viewModel.getTasksData().observe(getViewLifecycleOwner(), new Observer<GoalTaskList>() {
                @SuppressLint("RestrictedApi")
                @Override
                public void onChanged(GoalTaskList taskList) {
                    // A null reload flag is read as no data: the list shows empty, with no create
                    // button and the progress bar hidden.
                    if (viewModel.getTasksReload().getValue() != null) {
                        if (viewModel.getTasksReload().getValue()) {
                            // Reset so the next emission is treated as a further page and
                            // appended.
                            viewModel.getTasksReload().postValue(false);
                            showTasks(taskList);
                        } else {
                            // A false flag means the emission is a further page.
                            applyTasks(taskList);
                        }
                    } else {
                        binding.createTaskButton.setVisibility(View.GONE);
                        binding.emptyView.setVisibility(View.VISIBLE);
                        binding.progressBar.setVisibility(View.GONE);
                    }
                }
            });

            viewModel.getDeleteResult().observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean completed) {
                    // Both false and null mean the server delete failed, so the task is reinserted
                    // at its remembered position. Null also shows a network error.
                    if (completed != null) {
                        // True needs no action, since the task was already removed locally.
                        if(!completed) {
                            tasks.add(deletedPosition,lastDeletedTask);
                            refreshEmptyState();
                        }
                    } else {
                        PelviriaUtils.showNetworkError(getActivity());
                        tasks.add(deletedPosition,lastDeletedTask);
                        refreshEmptyState();
                    }
                }
            });

            viewModel.getUpdatedTask().observe(getViewLifecycleOwner(), new Observer<GoalTask>() {
                @Override
                public void onChanged(GoalTask task) {
                    // A null task is shown as a network error and the list stays as it was.
                    if (task != null) {
                    // Fields are copied into the existing object, so the adapter's list shows the
                    // change. canEdit and canSignOff keep their old values.
                    for(GoalTask goalTask:tasks){
                        if(goalTask.getTaskId().equalsIgnoreCase(task.getTaskId())){
                            goalTask.setTitle(task.getTitle());
                            goalTask.setDescription(task.getDescription());
                            goalTask.setDueDate(task.getDueDate());
                            goalTask.setCompleted(task.getCompleted());
                            refreshEmptyState();
                            break;
                        }
                    }
                    } else {
                        PelviriaUtils.showNetworkError(getActivity());
                    }
                }
            });

            setupViews();

            return rootView;
        }

    }
