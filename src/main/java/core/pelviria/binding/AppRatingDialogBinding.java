/*
 * Exposes the four buttons of the app rating dialog layout as typed fields and inflates that
 * layout with no parent. The result is a detached view that the caller must attach itself, for
 * example as a dialog's content.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

import core.pelviria.R;

public abstract class AppRatingDialogBinding extends ViewDataBinding {

    public final Button noButton;

    public final Button laterButton;

    public final Button yesButton;

    public final Button submitButton;

    protected AppRatingDialogBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            Button noButton,
            Button laterButton,
            Button yesButton,
            Button submitButton
    ) {
        super(bindingComponent, root, localFieldCount);
        this.noButton = noButton;
        this.laterButton = laterButton;
        this.yesButton = yesButton;
        this.submitButton = submitButton;
    }


    /**
     * Forwards to the two-argument overload with the default component from DataBindingUtil.
     */
    public static AppRatingDialogBinding inflate(
            LayoutInflater inflater
    ) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static AppRatingDialogBinding inflate(
            LayoutInflater inflater,
            Object bindingComponent
    ) {
        // A null parent and false for attach mean no container supplies layout parameters, and the
        // view is returned unattached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.dialog_app_rating, null, false, bindingComponent);
    }
}
