/*
 * Connects the goal details layout to a GoalCardViewModel. Setting the card, a change in the
 * card's verify-progress LiveData and the initial markDirty each set their own bit in mDirtyFlags
 * and ask for a rebind. executeBindings then takes and clears the flags under the lock and updates
 * only the views those bits cover. The LiveData is re-read and re-registered as observed field 0
 * on every pass with any bit set, so swapping the card moves the observer to the new card's
 * LiveData. Fixed label texts are written only on the pass caused by markDirty.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.goalCard.GoalCardViewModel;
import core.pelviria.utils.RoundedImageView;
import core.pelviria.utils.ViewBindings;

public class GoalDetailsBindingImpl extends GoalDetailsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 17 to 44 hold views found by id, and slot 0 is the root. Slots 1 to 16 are the
        // views that carry binding expressions, which is why the constructor clears their tags
        // after mapping.
        sViewsWithIds.put(ViewIds.root, 17);
        sViewsWithIds.put(ViewIds.description_container, 18);
        sViewsWithIds.put(ViewIds.description, 19);
        sViewsWithIds.put(ViewIds.tx_goal_type, 20);
        sViewsWithIds.put(ViewIds.tx_goal_area, 21);
        sViewsWithIds.put(ViewIds.goal_details_container, 22);
        sViewsWithIds.put(ViewIds.tx_starting_value, 23);
        sViewsWithIds.put(ViewIds.tx_current_value, 24);
        sViewsWithIds.put(ViewIds.tx_target_value, 25);
        sViewsWithIds.put(ViewIds.tx_metric_value, 26);
        sViewsWithIds.put(ViewIds.goal_progress, 27);
        sViewsWithIds.put(ViewIds.tx_goal_progress, 28);
        sViewsWithIds.put(ViewIds.tv_verified, 29);
        sViewsWithIds.put(ViewIds.date_container, 30);
        sViewsWithIds.put(ViewIds.tx_starting_date, 31);
        sViewsWithIds.put(ViewIds.tx_due_date, 32);
        sViewsWithIds.put(ViewIds.files_container, 33);
        sViewsWithIds.put(ViewIds.tx_file_item, 34);
        sViewsWithIds.put(ViewIds.links_container, 35);
        sViewsWithIds.put(ViewIds.tx_link_item, 36);
        sViewsWithIds.put(ViewIds.courses_container, 37);
        sViewsWithIds.put(ViewIds.course_item_layout, 38);
        sViewsWithIds.put(ViewIds.course_image, 39);
        sViewsWithIds.put(ViewIds.tx_course_item, 40);
        sViewsWithIds.put(ViewIds.button_container, 41);
        sViewsWithIds.put(ViewIds.linear_button, 42);
        sViewsWithIds.put(ViewIds.verify_progress_button, 43);
        sViewsWithIds.put(ViewIds.shadow, 44);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;
    // holder for activeFlags
    private long mDirtyFlags = -1;

    public GoalDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 45-slot array covers indices 0 to 44: the root, the sixteen expression-bound views
        // and the twenty-eight identified views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 45, sIncludes, sViewsWithIds));
    }
    private GoalDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves one observed slot, id 0, for the verify-progress LiveData.
        // Each argument is cast from its view's slot; for example, slot 16 is the progress bar
        // stored as verifyProgress and slot 43 is the verify-progress button. The order must
        // follow the super constructor's parameter list.
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[41]
            , (RoundedImageView) bindings[39]
            , (LinearLayout) bindings[38]
            , (LinearLayout) bindings[37]
            , (LinearLayout) bindings[30]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[18]
            , (LinearLayout) bindings[33]
            , (RelativeLayout) bindings[22]
            , (ProgressBar) bindings[27]
            , (LinearLayout) bindings[42]
            , (LinearLayout) bindings[35]
            , (ProgressBar) bindings[16]
            , (NestedScrollView) bindings[17]
            , (View) bindings[44]
            , (TextView) bindings[29]
            , (TextView) bindings[1]
            , (TextView) bindings[40]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[4]
            , (TextView) bindings[24]
            , (TextView) bindings[2]
            , (TextView) bindings[32]
            , (TextView) bindings[8]
            , (TextView) bindings[34]
            , (TextView) bindings[10]
            , (TextView) bindings[9]
            , (TextView) bindings[21]
            , (TextView) bindings[28]
            , (TextView) bindings[20]
            , (TextView) bindings[36]
            , (TextView) bindings[12]
            , (TextView) bindings[11]
            , (TextView) bindings[6]
            , (TextView) bindings[26]
            , (TextView) bindings[31]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[23]
            , (TextView) bindings[5]
            , (TextView) bindings[25]
            , (Button) bindings[15]
            , (Button) bindings[43]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Once mapBindings has used the tags to find the root and the sixteen expression-bound
        // views (slots 0 to 16), those tags are cleared.
        this.mboundView0.setTag(null);
        this.verifyProgress.setTag(null);
        this.cascadedGoalsLabel.setTag(null);
        this.associatedCoursesLabel.setTag(null);
        this.viewMoreCoursesText.setTag(null);
        this.currentValueLabel.setTag(null);
        this.descriptionLabel.setTag(null);
        this.dueDateLabel.setTag(null);
        this.viewMoreFilesText.setTag(null);
        this.filesLabel.setTag(null);
        this.viewMoreLinksText.setTag(null);
        this.linksLabel.setTag(null);
        this.metricLabel.setTag(null);
        this.startingDateLabel.setTag(null);
        this.startingValueLabel.setTag(null);
        this.targetValueLabel.setTag(null);
        this.updateGoalStatusButton.setTag(null);
        setRootTag(root);
        markDirty();
    }

    public void markDirty() {
        synchronized(this) {
            // Assigns rather than ORs, so the initial -1 and any earlier bits are replaced. 0x4
            // alone still triggers a full pass, because executeBindings tests 0x7 for visibility
            // and 0x4 for the labels.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0 is the only observed field, the LiveData registered in executeBindings.
        // Any other id returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onLoadingChanged((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onLoadingChanged(androidx.lifecycle.MutableLiveData<Boolean> LoadingChanged, int fieldId) {
          switch (fieldId) {
              // LiveData changes arrive as BR._all. That case sets bit 0x1 and returns true so the
              // base class schedules a rebind; other property ids are ignored.
              case BR._all : {
                  synchronized (this) {
                          mDirtyFlags |= 0x1L;
                  }
                  return true;
              }
          }
          return false;
    }

    @Override
    public void setGoalCard(@Nullable GoalCardViewModel GoalCard) {
        // Marks bit 0x2, notifies listeners of the goalCard property, then schedules a rebind. No
        // view changes until executeBindings runs.
        this.goalCard = GoalCard;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.goalCard);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags together means a change arriving during this pass sets
            // fresh bits and triggers another pass rather than being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean liveDataGetValueGoalCardGetVerifyProgressVisible = null;
        core.pelviria.goalCard.GoalCardViewModel goalCard = this.goalCard;
        androidx.lifecycle.LiveData<java.lang.Boolean> goalCardGetVerifyProgressVisible = null;

        if ((dirtyFlags & 0x7L) != 0L) {

            // With a null card, or a card whose LiveData is null or holds no value, the visibility
            // value stays null. Registration 0 is then set to null, which drops any earlier
            // observer.
            if (goalCard != null) {
                // read goalCard.verifyProgressVisible
                goalCardGetVerifyProgressVisible = goalCard.getVerifyProgressVisible();
            }
        updateLiveDataRegistration(0, goalCardGetVerifyProgressVisible);


        if (goalCardGetVerifyProgressVisible != null) {
            // read goalCard.verifyProgressVisible.getValue()
            liveDataGetValueGoalCardGetVerifyProgressVisible = goalCardGetVerifyProgressVisible.getValue();
        }
        }

        if ((dirtyFlags & 0x7L) != 0L) {

            // For example, if only setGoalCard ran, dirtyFlags is 0x2. Since 0x2 & 0x7 is nonzero,
            // the LiveData is read and visibility applied here; since 0x2 & 0x4 is 0, the labels
            // below are not rewritten.
            ViewBindings.setVisibleOrGone(this.verifyProgress, liveDataGetValueGoalCardGetVerifyProgressVisible);
        }
        if ((dirtyFlags & 0x4L) != 0L) {

            // These texts are fixed keys that depend on no variable, so they are written only when
            // bit 0x4 from markDirty is set.
            ViewBindings.setTranslatedText(this.cascadedGoalsLabel, "Cascaded Goals");
            ViewBindings.setTranslatedText(this.associatedCoursesLabel, "Associated Courses");
            ViewBindings.setTranslatedText(this.viewMoreCoursesText, "View More");
            ViewBindings.setTranslatedText(this.currentValueLabel, "Current value:");
            ViewBindings.setTranslatedText(this.descriptionLabel, "Description");
            ViewBindings.setTranslatedText(this.dueDateLabel, "Due Date:");
            ViewBindings.setTranslatedText(this.viewMoreFilesText, "View More");
            ViewBindings.setTranslatedText(this.filesLabel, "Files");
            ViewBindings.setTranslatedText(this.viewMoreLinksText, "View More");
            ViewBindings.setTranslatedText(this.linksLabel, "Links");
            ViewBindings.setTranslatedText(this.metricLabel, "Metric:");
            ViewBindings.setTranslatedText(this.startingDateLabel, "Starting Date:");
            ViewBindings.setTranslatedText(this.startingValueLabel, "Starting value:");
            ViewBindings.setTranslatedText(this.targetValueLabel, "Target value:");
            ViewBindings.setTranslatedText(this.updateGoalStatusButton, "Update Goal Status");
        }
    }
}
