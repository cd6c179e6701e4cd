/*
 * Declares the typed views of a pending request row with accept, decline, comment, download and
 * revoke controls, plus a bound PendingRequest item. It also inflates the row layout through the
 * data binding runtime. The constructor receives every mapped view in a fixed order but keeps only
 * the thirteen it exposes. The delete frame and the two separators are accepted and then dropped.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import core.pelviria.R;
import core.pelviria.credits.accept_decline_pending_requests.PendingRequest;

public abstract class PendingRequestRowBinding extends ViewDataBinding {

    /**
     * The row's current request; setItem in the implementation replaces it and schedules a rebind.
     */
    protected PendingRequest item;

    public final RelativeLayout rootLayout;

    public final LinearLayout buttonsContainer;

    public final RelativeLayout deleteLayout;

    public final TextView commentText;

    public final RelativeLayout commentLayout;

    public final TextView downloadText;

    /**
     * A TextView; the implementation shows it only for items that are not downloadable.
     */
    public final TextView declineLayout;

    public final TextView summaryText;

    public final Button revokeButton;

    public final TextView acceptText;

    public final TextView declineText;

    public final TextView addCommentText;

    public final TextView secondaryText;

    /**
     * Parameters that are not stored still hold their position, so the implementation's casts must
     * follow this order exactly.
     */
    protected PendingRequestRowBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            RelativeLayout rootLayout,
            LinearLayout buttonsContainer,
            RelativeLayout deleteLayout,
            TextView commentText,
            RelativeLayout commentLayout,
            FrameLayout deleteFrameLayout,
            TextView downloadText,
            TextView declineLayout,
            TextView summaryText,
            Button revokeButton,
            View separator,
            View separator1,
            TextView acceptText,
            TextView declineText,
            TextView addCommentText,
            TextView secondaryText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.buttonsContainer = buttonsContainer;
        this.deleteLayout = deleteLayout;
        this.commentText = commentText;
        this.commentLayout = commentLayout;
        this.downloadText = downloadText;
        this.declineLayout = declineLayout;
        this.summaryText = summaryText;
        this.revokeButton = revokeButton;
        this.acceptText = acceptText;
        this.declineText = declineText;
        this.addCommentText = addCommentText;
        this.secondaryText = secondaryText;
    }


    /**
     * Forwards to the four-argument overload with the default component from DataBindingUtil.
     */
    public static PendingRequestRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static PendingRequestRowBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot,
            Object bindingComponent
    ) {
        // Inflates the row layout; with attachToRoot false, as a list adapter normally passes,
        // root only supplies layout parameters.
        return ViewDataBinding.inflateInternal(inflater, R.layout.row_pending_requests_with_actions, root, attachToRoot, bindingComponent);
    }

    /**
     * The implementation stores the item, sets its dirty bit and requests a rebind.
     */
    public abstract void setItem(PendingRequest item);
}
