/*
 * Concrete binding for the question-answer row: it locates the radio button, index text and root
 * layout once and binds no data. Its only state is a single dirty bit, which markAllDirty sets and
 * executeBindings clears.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.ViewIds;

public class QuestionAnswerBindingImpl extends QuestionAnswerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // The radio button and index text are found by ID at slots 1 and 2; slot 0, the root
        // LinearLayout, comes from the layout's own binding marker.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.answer_radio_button, 1);
        sViewsWithIds.put(ViewIds.index_text_view, 2);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout mRootLayout;

    public QuestionAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // 3 covers slots 0 to 2.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private QuestionAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // With 0 observed fields, nothing is watched, so onFieldChange returns false.
        super(bindingComponent, view, 0
                , (RadioButton) bindings[1]
                , (TextView) bindings[2]
                );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(view);
        markAllDirty();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void markAllDirty() {
        synchronized (this) {
            mDirtyFlags = 0x01L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so a rebind only clears the dirty flag so that hasPendingBindings() reports no pending
        // changes.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
