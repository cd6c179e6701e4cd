package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base type for the add-credits form, bound to a CreditsViewModel.
 */
public abstract class CreditsAddBinding extends ViewDataBinding {

    protected core.pelviria.credits.add.CreditsViewModel mAddCredits;
    @NonNull
    public final Button addFileButton;
    @NonNull
    public final EditText sourceInput;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView sourceLabel;
    @NonNull
    public final TextView creditsLabel;
    @NonNull
    public final Button dateButton;
    @NonNull
    public final EditText creditsInput;
    @NonNull
    public final Button typeButton;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView fileLabel;

    /**
     * The toolbar and fileContainer views are passed in but kept in no field.
     */
    protected CreditsAddBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button addFileButton
        , EditText sourceInput
        , CoordinatorLayout coordinatorLayout
        , TextView sourceLabel
        , TextView creditsLabel
        , Button dateButton
        , EditText creditsInput
        , Button typeButton
        , Toolbar toolbar
        , Button submitButton
        , TextView fileLabel
        , LinearLayout fileContainer
    ) {
        // The parameter order must match the order in which the layout binding passes its slots.
        super(_bindingComponent, _root, _localFieldCount);
        this.addFileButton = addFileButton;
        this.sourceInput = sourceInput;
        this.coordinatorLayout = coordinatorLayout;
        this.sourceLabel = sourceLabel;
        this.creditsLabel = creditsLabel;
        this.dateButton = dateButton;
        this.creditsInput = creditsInput;
        this.typeButton = typeButton;
        this.submitButton = submitButton;
        this.fileLabel = fileLabel;
    }

    /**
     * Implementations store the model in mAddCredits and schedule a rebind.
     */
    public abstract void setAddCredits(@Nullable core.pelviria.credits.add.CreditsViewModel addCredits);

}
