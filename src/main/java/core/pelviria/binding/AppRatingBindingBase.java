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
 * Base binding for the app rating form with title, description, enable switch and save button.
 */
public abstract class AppRatingBindingBase extends ViewDataBinding {

    public final EditText titleEditText;

    public final CoordinatorLayout rootLayout;

    public final EditText descriptionEditText;

    public final SwitchCompat enabledSwitch;

    public final TextView titleText;



    public final TextView subtitleText;


    public final RelativeLayout footerContainer;

    public final Button saveButton;

    protected RatingViewModel viewModel;

    /**
     * Progress bar and toolbar are taken in the layout order but not stored as fields here.
     */
    protected AppRatingBindingBase(Object _bindingComponent, View _root, int _localFieldCount, EditText titleEditText,
                                   CoordinatorLayout rootLayout, EditText descriptionEditText, SwitchCompat enabledSwitch, TextView titleText,
                                   ProgressBar progressBar, TextView subtitleText, RelativeLayout footerContainer, Button saveButton, Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);

        this.titleEditText = titleEditText;
        this.rootLayout = rootLayout;
        this.descriptionEditText = descriptionEditText;
        this.enabledSwitch = enabledSwitch;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerContainer = footerContainer;
        this.saveButton = saveButton;
    }

    /**
     * Subclasses mark the view model dirty and schedule a rebind of its values.
     */
    public abstract void setViewModel(RatingViewModel viewModel);
}
