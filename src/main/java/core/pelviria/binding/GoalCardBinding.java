/*
 * Abstract binding for the goal card. It exposes the message list, loading bar, empty-state layout
 * and include switch as public final fields. GoalEmptyStateBinding supplies the views and
 * implements setGoalCard to drive the loading bar from the model.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class GoalCardBinding extends ViewDataBinding {

    /**
     * View model last passed to setGoalCard; subclasses read its loading LiveData when binding.
     */
    protected core.pelviria.goalCard.GoalCardViewModel mGoalCard;
    @NonNull
    public final FloatingActionButton newMessageButton;
    @NonNull
    public final LinearLayout emptyStateLayout;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final LinearLayout greyLine;
    @NonNull
    public final ProgressBar loadingBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Switch switchInclude;
    @NonNull
    public final RelativeLayout switchIncludeContainer;
    @NonNull
    public final TextView includeText;

    /**
     * Views arrive from the subclass's bindings array in this fixed order. Swapping two views of
     * the same type would still compile but wire the wrong view. The count sets how many
     * observables the base tracks.
     */
    protected GoalCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FloatingActionButton newMessageButton
        , LinearLayout emptyStateLayout
        , ImageView emptyStateImageView
        , TextView messageText
        , LinearLayout greyLine
        , ProgressBar loadingBar
        , RecyclerView recyclerView
        , Switch switchInclude
        , RelativeLayout switchIncludeContainer
        , TextView includeText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.newMessageButton = newMessageButton;
        this.emptyStateLayout = emptyStateLayout;
        this.messageText = messageText;
        this.greyLine = greyLine;
        this.loadingBar = loadingBar;
        this.recyclerView = recyclerView;
        this.switchInclude = switchInclude;
        this.switchIncludeContainer = switchIncludeContainer;
        this.includeText = includeText;
    }

    /**
     * Accepts null; implementations keep the model in mGoalCard and schedule a rebind.
     */
    public abstract void setGoalCard(@Nullable core.pelviria.goalCard.GoalCardViewModel goalCard);

}
