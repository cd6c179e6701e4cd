/*
 * Holds the task form's inputs, labels and save button as public final fields for code that reads
 * entered values and wires the button. Subclasses supply every view positionally, and the
 * constructor keeps seven of them.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class TaskFormBaseBinding extends ViewDataBinding {

    // fields
    public final Button saveButton;
    public final EditText descriptionInput;
    public final TextView descriptionLabel;
    public final TextView dueDateLabel;
    public final TextView dueDateValue;
    public final EditText nameInput;
    public final TextView nameLabel;

    // constructor
    protected TaskFormBaseBinding(Object _bindingComponent
        , View root
        , int _localFieldCount
        , android.widget.RelativeLayout buttonContainer
        , LinearLayout linearButton
        , RelativeLayout rootRelativeLayout
        , Button saveButton
        , View shadow, EditText descriptionInput
        , TextView descriptionLabel
        , TextView dueDateLabel
        , TextView dueDateValue
        , EditText nameInput
        , TextView nameLabel
        , Toolbar toolbar) {
        super(_bindingComponent, root, _localFieldCount);

        this.saveButton = saveButton;
        this.descriptionInput = descriptionInput;
        this.descriptionLabel = descriptionLabel;
        this.dueDateLabel = dueDateLabel;
        // dueDateValue and dueDateLabel are distinct views; subclasses decide which one gets text.
        this.dueDateValue = dueDateValue;
        this.nameInput = nameInput;
        this.nameLabel = nameLabel;
    }

}
