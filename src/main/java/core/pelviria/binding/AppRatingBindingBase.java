/*
 * Holds the view references and a view model slot for the app rating feedback form. A concrete
 * binding passes the already-inflated views into the constructor and implements setViewModel.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import core.pelviria.app_rating.RatingViewModel;

/**
 * Base binding for the app rating feedback form: feedback and e-mail fields, consent text, e-mail switch and submit button.
 */
public abstract class AppRatingBindingBase extends ViewDataBinding {

    public final EditText feedbackEditText;

    public final CoordinatorLayout coordinatorLayout;

    public final EditText emailEditText;

    public final SwitchCompat emailVisibleSwitch;

    public final TextView contactConsentText;



    public final TextView nameTextView;


    public final RelativeLayout root;

    public final Button submitButton;

    /**
     * Left for subclasses to use; nothing in this class assigns it, so it stays null until a
     * subclass does.
     */
    protected RatingViewModel viewModel;

    /**
     * Hands the binding component, root view and local observable field count to ViewDataBinding
     * first, then keeps the form's views as final fields. Callers reach them directly without
     * looking them up, and the set of views cannot change for the binding's lifetime.
     */
    protected AppRatingBindingBase(Object _bindingComponent, View _root, int _localFieldCount, EditText feedbackEditText,
                                   CoordinatorLayout coordinatorLayout, EditText emailEditText, SwitchCompat emailVisibleSwitch, TextView contactConsentText,
                                   ProgressBar progressBar, TextView nameTextView, RelativeLayout root, Button submitButton, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.feedbackEditText = feedbackEditText;
        this.coordinatorLayout = coordinatorLayout;
        this.emailEditText = emailEditText;
        this.emailVisibleSwitch = emailVisibleSwitch;
        this.contactConsentText = contactConsentText;
        this.nameTextView = nameTextView;
        this.root = root;
        this.submitButton = submitButton;
    }

    /**
     * Each concrete binding decides how the given view model is stored and when the layout is
     * rebound.
     */
    public abstract void setViewModel(RatingViewModel viewModel);
}
