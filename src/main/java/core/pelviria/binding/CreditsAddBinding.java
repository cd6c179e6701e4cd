/*
 * Abstract binding for the add-credits form. It exposes the form's buttons, text fields and root
 * layout as public final fields, and leaves setAddCredits to a concrete subclass that fills the
 * screen from a CreditsViewModel.
 */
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

public abstract class CreditsAddBinding extends ViewDataBinding {

    /**
     * Model last given to setAddCredits; it is null until one is set, and the subclass reads it
     * when binding.
     */
    protected core.pelviria.credits.add.CreditsViewModel addCredits;
    @NonNull
    public final Button uploadButton;
    @NonNull
    public final EditText titleEditText;
    @NonNull
    public final CoordinatorLayout coordinatorLayout;
    @NonNull
    public final TextView dateEditText;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final Button deleteUploadButton;
    @NonNull
    public final EditText creditsEditText;
    @NonNull
    public final Button typeChooserText;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final TextView noFileText;

    /**
     * The subclass finds the views in the inflated layout and hands them over in this parameter
     * order. They are kept in final fields, so the references never change after construction.
     * _localFieldCount is the number of observable slots the base tracks.
     */
    protected CreditsAddBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button uploadButton
        , EditText titleEditText
        , CoordinatorLayout coordinatorLayout
        , TextView dateEditText
        , TextView cancelButton
        , Button deleteUploadButton
        , EditText creditsEditText
        , Button typeChooserText
        , Toolbar toolbar
        , Button saveButton
        , TextView noFileText
        , LinearLayout fileContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.uploadButton = uploadButton;
        this.titleEditText = titleEditText;
        this.coordinatorLayout = coordinatorLayout;
        this.dateEditText = dateEditText;
        this.cancelButton = cancelButton;
        this.deleteUploadButton = deleteUploadButton;
        this.creditsEditText = creditsEditText;
        this.typeChooserText = typeChooserText;
        this.saveButton = saveButton;
        this.noFileText = noFileText;
    }

    /**
     * Implementations store the model in addCredits and schedule a rebind.
     */
    public abstract void setAddCredits(@Nullable core.pelviria.credits.add.CreditsViewModel addCredits);

}
