/*
 * Binds the terms screen. It maps fourteen views, keeps eight of them through the base class, and
 * on the first binding pass sets translated texts on the cancel, continue, policy, terms, body and
 * accept views. There are no bound variables: bindSettings is empty and onFieldChange reports no
 * change. After that pass the binding stays idle until markDirty is called again.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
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

import core.pelviria.ViewIds;
import core.pelviria.settings.SettingsStateModel;
import core.pelviria.utils.ViewBindings;

public class TermsSettingsBindingImpl extends SettingsBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds;

    /**
     * Starts at -1 and is replaced by 2 when the constructor calls markDirty; only bit 2 is ever
     * tested.
     */
    private long DirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Table slots 7 to 13 are views found by id. Slots 0 to 6 are the tagged views whose tags
        // the constructor clears.
        sViewsWithIds.put(ViewIds.root, 7);
        sViewsWithIds.put(ViewIds.toolbar, 8);
        sViewsWithIds.put(ViewIds.scroll_terms, 9);
        sViewsWithIds.put(ViewIds.relative_root, 10);
        sViewsWithIds.put(ViewIds.logo, 11);
        sViewsWithIds.put(ViewIds.check_relative, 12);
        sViewsWithIds.put(ViewIds.check, 13);
    }

    public TermsSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 14 is the array size, covering slots 0 to 13.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    public void markDirty() {
        synchronized (this) {
            DirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public void bindSettings(SettingsStateModel settings) {

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = DirtyFlags;
            // The flags are read and cleared under the lock, so a markDirty that arrives during
            // the pass is kept for the next pass.
            DirtyFlags = 0;
        }

        // The texts are set only on the pass after markDirty; a rebind with no new flag leaves
        // them unchanged.
        if ((dirtyFlags & 2) != 0) {

            ViewBindings.setTranslatedText(cancelText, "Cancel");

            ViewBindings.setTranslatedText(continueButton, "Continue");

            ViewBindings.setTranslatedText(privacyPolicyText, "Click here to view Privacy Policy");

            ViewBindings.setTranslatedText(termsText, "Click here to view Terms of Use");

            ViewBindings.setTranslatedText(bodyText, "You are about to leave your corporate Academy environment and enter the Open Community of Pelviria. In Pelviria’s Open Community you can connect with other members, curate content, share your knowledge, enroll in courses from Pelviria’s Marketplace and build a lifelong portable ePortfolio of qualifications and skills. Your organization does not endorse Pelviria’s Open Community. To join you have to accept Pelviria’s Terms of Use and Privacy Policy");

            ViewBindings.setTranslatedText(acceptText, "I have read and accept Pelviria’s Terms of Use and Privacy policy");
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (DirtyFlags != 0)
                return true;
        }
        return false;
    }


    private TermsSettingsBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {


        // Casts must follow the base constructor's order. For example, slot 13 is the checkbox,
        // slot 0 is the CoordinatorLayout root, and slot 8 is the toolbar, which is dropped.
        super(
                bindingComponent,
                root,
                0,
                (TextView) bindings[6],
                (CheckBox) bindings[13],
                (RelativeLayout) bindings[12],
                (Button) bindings[5],
                (CoordinatorLayout) bindings[0],
                (ImageView) bindings[11],
                (TextView) bindings[3],
                (LinearLayout) bindings[10],
                (RelativeLayout) bindings[7],
                (ScrollView) bindings[9],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[4],
                (Toolbar) bindings[8]
        );
        // Only the views in slots 0 to 6 carry binding tags, so only their tags are cleared.
        cancelText.setTag(null);
        continueButton.setTag(null);
        rootLayout.setTag(null);
        privacyPolicyText.setTag(null);
        termsText.setTag(null);
        bodyText.setTag(null);
        acceptText.setTag(null);

        setRootTag(root);
        // Sets bit 2, which queues the one-time text pass.
        markDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
