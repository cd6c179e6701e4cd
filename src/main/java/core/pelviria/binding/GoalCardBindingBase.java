/*
 * Holds the views of a goal card layout for data binding: a subclass locates the views and hands
 * them to the protected constructor. The constructor passes the binding component, root and
 * observable-slot count to ViewDataBinding and keeps five of the views as public fields. The
 * subclass implements setGoalCard to accept the view model that its bindings read.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.goalCard.GoalCardViewModel;

public abstract class GoalCardBindingBase extends ViewDataBinding {

    /**
     * Written by a subclass's setGoalCard and read back by that subclass when it executes its
     * bindings.
     */
    protected GoalCardViewModel goalCard;

    public final FloatingActionButton createTaskButton;
    public final LinearLayout emptyView;
    public final TextView emptyStateText;
    public final ProgressBar progressBar;
    public final RecyclerView tasksRecyclerView;

    protected GoalCardBindingBase(Object bindingComponent, View root, int localFieldCount, FloatingActionButton addTaskButton, LinearLayout emptyStateContainer, ImageView emptyStateImageView, TextView emptyStateText, ProgressBar progressBar, RecyclerView recycler) {
        super(bindingComponent, root, localFieldCount);
        this.createTaskButton = addTaskButton;
        this.emptyView = emptyStateContainer;
        this.emptyStateText = emptyStateText;
        this.progressBar = progressBar;
        this.tasksRecyclerView = recycler;
    }

    public abstract void setGoalCard(GoalCardViewModel goalCard);
}
