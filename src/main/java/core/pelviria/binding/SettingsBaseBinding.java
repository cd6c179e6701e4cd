/*
 * Declares typed view fields for a terms screen with cancel, continue, an accept checkbox, privacy
 * policy and terms texts, body text and an accept label. It also declares an abstract hook for
 * binding a settings state model. The constructor takes every mapped view in a fixed order and
 * keeps eight of them.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import core.pelviria.settings.SettingsStateModel;

public abstract class SettingsBaseBinding extends ViewDataBinding {

    public final TextView cancelText;

    public final CheckBox acceptCheckBox;

    public final Button continueButton;

    public final CoordinatorLayout rootLayout;

    public final TextView privacyPolicyText;

    public final TextView termsText;

    public final TextView bodyText;

    public final TextView acceptText;

    /**
     * The check root, logo, relativeRoot, rootLayout2, scroll view and toolbar are accepted but
     * not stored. Callers must still pass them in position.
     */
    protected SettingsBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                  TextView cancelText, CheckBox acceptCheckBox, RelativeLayout checkRoot,
                                  Button continueButton, CoordinatorLayout rootLayout, ImageView logo,
                                  TextView privacyPolicyText, LinearLayout relativeRoot, RelativeLayout rootLayout2,
                                  ScrollView scrollTerms, TextView termsText,
                                  TextView bodyText, TextView acceptText, Toolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.cancelText = cancelText;
        this.acceptCheckBox = acceptCheckBox;
        this.continueButton = continueButton;
        this.rootLayout = rootLayout;
        this.privacyPolicyText = privacyPolicyText;
        this.termsText = termsText;
        this.bodyText = bodyText;
        this.acceptText = acceptText;
    }

    /**
     * The implementation decides whether the model affects the views.
     */
    public abstract void bindSettings(SettingsStateModel settings);
}
