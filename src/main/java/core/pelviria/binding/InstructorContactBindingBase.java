/*
 * Base binding for the instructor contact screen: a message field with its send button and
 * container, a progress bar, a button for when there are no instructors, and a RecyclerView of
 * instructors inside its own container. A concrete binding inflates the layout, passes those views
 * into the constructor and implements setViewModel to attach an EventPollsViewModel.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.events.EventPollsViewModel;

public abstract class InstructorContactBindingBase extends ViewDataBinding {

    public final EditText messageEditText;

    public final Button sendButton;

    public final TextView chooseInstructorsText;

    public final ProgressBar progressBar;

    public final Button noInstructorsButton;

    public final RelativeLayout instructorsListContainer;

    public final RecyclerView instructorsRecyclerView;

    public final CoordinatorLayout rootLayout;

    public final RelativeLayout sendContainer;

    /**
     * Left for subclasses to hold the view model given to setViewModel; this class never reads or
     * writes it.
     */
    protected EventPollsViewModel viewModel;

    /**
     * Java requires the super call first, so ViewDataBinding receives the binding component, root
     * view and local field count before any view is stored. The views land in final fields, so the
     * same instances serve the binding for its whole life.
     */
    protected InstructorContactBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                           EditText messageEditText, LinearLayout bottomContainerLinearLayout, Button sendButton, CardView headerInstructorCardView,
                                           RelativeLayout headerInstructorRelativeLayout, TextView chooseInstructorsText, ProgressBar progressBar,
                                           Button noInstructorsButton, RelativeLayout instructorsListContainer, RecyclerView instructorsRecyclerView,
                                           CoordinatorLayout rootLayout, RelativeLayout sendContainer) {
        super(_bindingComponent, _root, _localFieldCount);

        this.messageEditText = messageEditText;
        this.sendButton = sendButton;
        this.chooseInstructorsText = chooseInstructorsText;
        this.progressBar = progressBar;
        this.noInstructorsButton = noInstructorsButton;
        this.instructorsListContainer = instructorsListContainer;
        this.instructorsRecyclerView = instructorsRecyclerView;
        this.rootLayout = rootLayout;
        this.sendContainer = sendContainer;
    }

    public abstract void setViewModel(EventPollsViewModel viewModel);
}
