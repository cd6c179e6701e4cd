/*
 * Binds the certificates profile screen: it locates the screen's many views once, writes fixed
 * labels through translated-text helpers on a full pass, and switches between a loading progress
 * bar and the content containers according to the model's loading LiveData. Changes from setModel,
 * from the observed LiveData through onFieldChange, and from markAllDirty each set a bit in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings then takes and clears
 * those bits and applies only the sections they select. Until setModel is called, no LiveData is
 * observed and the content containers are shown.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.my_certificates.CertificateProfile;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.ViewBindings;

public class MyCertificatesBindingImpl extends FragmentMyProfileBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        // Slots 21 to 48 are found by view ID; slots 0 to 20 are left for views the layout itself
        // marks for binding, including the root at 0 and the RelativeLayout at 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.user_photo_image_view, 21);
        sViewsWithIds.put(ViewIds.user_name_text_view, 22);
        sViewsWithIds.put(ViewIds.rel_cert, 23);
        sViewsWithIds.put(ViewIds.relTitleCert, 24);
        sViewsWithIds.put(ViewIds.img_course_cert, 25);
        sViewsWithIds.put(ViewIds.cert_recycler_view, 26);
        sViewsWithIds.put(ViewIds.btnView5, 27);
        sViewsWithIds.put(ViewIds.rel_cur_cert, 28);
        sViewsWithIds.put(ViewIds.relTitleCurCert, 29);
        sViewsWithIds.put(ViewIds.img_curr_cert, 30);
        sViewsWithIds.put(ViewIds.cur_cert_recycler_view, 31);
        sViewsWithIds.put(ViewIds.btnView6, 32);
        sViewsWithIds.put(ViewIds.rel_event_cert, 33);
        sViewsWithIds.put(ViewIds.relTitleEventCert, 34);
        sViewsWithIds.put(ViewIds.img_event_cert, 35);
        sViewsWithIds.put(ViewIds.event_cert_recycler_view, 36);
        sViewsWithIds.put(ViewIds.btnViewEvent, 37);
        sViewsWithIds.put(ViewIds.rel_external_cert, 38);
        sViewsWithIds.put(ViewIds.relTitleExternalCert, 39);
        sViewsWithIds.put(ViewIds.img_course_external_cert, 40);
        sViewsWithIds.put(ViewIds.external_cert_recycler_view, 41);
        sViewsWithIds.put(ViewIds.no_external_certificates, 42);
        sViewsWithIds.put(ViewIds.btnView7, 43);
        sViewsWithIds.put(ViewIds.rel_external_course_cert, 44);
        sViewsWithIds.put(ViewIds.relTitleExternalCourseCert, 45);
        sViewsWithIds.put(ViewIds.img_course_external_course_cert, 46);
        sViewsWithIds.put(ViewIds.external_course_cert_recycler_view, 47);
        sViewsWithIds.put(ViewIds.btnView8, 48);
    }

    /**
     * Bit layout tested in executeBindings: 0x01 means the loading LiveData changed, 0x02 means
     * the model was replaced, and 0x04 means the labels must be written; the starting -1 is
     * overwritten by markAllDirty in the constructor.
     */
    private long mDirtyFlags = -1L;
    /**
     * Slot 2 is not passed to the superclass, so it is kept here; it is hidden whenever loading is
     * true.
     */
    private final RelativeLayout mRootRelativeLayout;

    public MyCertificatesBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // 49 is one more than the highest slot, 48, so every mapped view has a place in the array.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 49, sIncludes, sViewsWithIds));
    }

    private MyCertificatesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The arguments must follow the order and types that the superclass constructor declares,
        // and each cast reads one slot, so a slot holding a view of another type makes
        // construction fail.
        super(bindingComponent, view, 1
                , (Button) bindings[14]
                , (View) bindings[27]
                , (View) bindings[32]
                , (View) bindings[43]
                , (View) bindings[48]
                , (View) bindings[37]
                , (Button) bindings[5]
                , (Button) bindings[8]
                , (Button) bindings[11]
                , (Button) bindings[15]
                , (Button) bindings[18]
                , (RecyclerView) bindings[26]
                , (CoordinatorLayout) bindings[0]
                , (RecyclerView) bindings[31]
                , (Button) bindings[19]
                , (RecyclerView) bindings[36]
                , (RecyclerView) bindings[41]
                , (RecyclerView) bindings[47]
                , (ImageView) bindings[25]
                , (ImageView) bindings[40]
                , (ImageView) bindings[46]
                , (ImageView) bindings[30]
                , (ImageView) bindings[35]
                , (ProgressBar) bindings[20]
                , (FrameLayout) bindings[42]
                , (RelativeLayout) bindings[23]
                , (RelativeLayout) bindings[28]
                , (RelativeLayout) bindings[33]
                , (RelativeLayout) bindings[38]
                , (RelativeLayout) bindings[44]
                , (RelativeLayout) bindings[24]
                , (RelativeLayout) bindings[29]
                , (RelativeLayout) bindings[34]
                , (RelativeLayout) bindings[39]
                , (RelativeLayout) bindings[45]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[9]
                , (TextView) bindings[12]
                , (TextView) bindings[16]
                , (TextView) bindings[4]
                , (TextView) bindings[13]
                , (TextView) bindings[17]
                , (TextView) bindings[7]
                , (TextView) bindings[10]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[22]
                , (RoundedImageView12) bindings[21]
                );
        // Clearing the tags on the views written to below removes the layout's binding markers
        // once those views have been found.
        this.backButton.setTag(null);
        this.shareButton.setTag(null);
        this.printButton.setTag(null);
        this.exportButton.setTag(null);
        this.editButton.setTag(null);
        this.deleteButton.setTag(null);
        this.rootRelativeLayout.setTag(null);
        this.viewMoreButton.setTag(null);
        this.loadingProgressBar.setTag(null);
        this.mRootRelativeLayout = (RelativeLayout) bindings[2];
        this.mRootRelativeLayout.setTag(null);
        this.certificateText.setTag(null);
        this.backText.setTag(null);
        this.shareText.setTag(null);
        this.printText.setTag(null);
        this.exportText.setTag(null);
        this.editText.setTag(null);
        this.deleteText.setTag(null);
        this.titleText.setTag(null);
        this.skillsText.setTag(null);
        this.profileNotesText.setTag(null);
        this.detailsLinearLayout.setTag(null);
        setRootTag(view);
        markAllDirty();
    }


    /**
     * Only a change reported for BR._all marks the loading bit; other field ids are ignored and
     * return false so no rebind is scheduled.
     */
    private boolean onChangeData(MutableLiveData<Boolean> data, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x01L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only observed field, and it holds the loading LiveData registered
                // in executeBindings; the unchecked cast relies on that.
                return onChangeData((MutableLiveData<Boolean>) object, fieldId);
        }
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
            // This assigns rather than ORs, so it sets only the static-text bit; mask 0x07 in executeBindings()
            // still picks it up and reruns the loading branch.
            mDirtyFlags = 0x04L;
        }
        requestRebind();
    }

    @Override
    public void setModel(@Nullable CertificateProfile viewModel) {
        // mModel is written outside the lock and read on the next executeBindings pass, so if the
        // model is replaced twice before that pass, only the last one is bound.
        this.mModel = viewModel;

        synchronized (this) {
            mDirtyFlags |= 0x02L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags together under the lock means a change that arrives during
        // this pass sets new bits and schedules another pass instead of being dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        LiveData data = null;
        boolean viewModelVisibility = false;
        CertificateProfile viewModel = this.mModel;
        Boolean dataGetValue = null;
        // Example: a loading change sets only 0x01; 0x01 & 0x07 is nonzero, so loading is re-read
        // and visibility is recomputed, while 0x01 & 0x04 is zero, so the labels stay as they are.
        if ((dirtyFlags & 0x07L) != 0) {

            if (viewModel != null) {
                // read data
                data = viewModel.getLoading();
            }
            // Re-registering on each pass follows a model swap; with no model, data is null and
            // slot 0 ends up observing nothing.
            updateLiveDataRegistration(0, data);

            dataGetValue = (data != null) ? (Boolean) data.getValue() : null;
            // safeUnbox turns null into false: with loading true the content is hidden, and with
            // loading false or null it is shown.
            viewModelVisibility = !ViewDataBinding.safeUnbox(dataGetValue);
        }
        if ((dirtyFlags & 0x04L) != 0) {
            ViewBindings.setTranslatedText(this.backButton, "Add Certificate");
            ViewBindings.setTranslatedText(this.shareButton, "View More");
            ViewBindings.setTranslatedText(this.printButton, "View More");
            ViewBindings.setTranslatedText(this.exportButton, "View More");
            ViewBindings.setTranslatedText(this.editButton, "View More");
            ViewBindings.setTranslatedText(this.deleteButton, "View More");
            // viewMoreButton goes through setButtonText, while every other label here uses
            // setTranslatedText.
            ViewBindings.setButtonText(this.viewMoreButton, "No Certificates available");
            ViewBindings.setTranslatedText(this.certificateText, "Course Certifications");
            ViewBindings.setTranslatedText(this.backText, "Curricula Certifications");
            ViewBindings.setTranslatedText(this.shareText, "Event Certifications");
            ViewBindings.setTranslatedText(this.printText, "External Certifications");
            ViewBindings.setTranslatedText(this.exportText, "External Course Certifications");
            ViewBindings.setTranslatedText(this.editText, "No Certifications to show");
            ViewBindings.setTranslatedText(this.deleteText, "No Certifications to show");
            ViewBindings.setTranslatedText(this.titleText, "No Certifications to show");
            ViewBindings.setTranslatedText(this.skillsText, "No Certifications to show");
            ViewBindings.setTranslatedText(this.profileNotesText, "No Certifications to show");
        }
        if ((dirtyFlags & 0x07L) != 0) {
            // The progress bar receives the raw Boolean, which may be null, while both content
            // containers receive its negation; when loading is true or false, exactly one of the
            // two sides is visible.
            ViewBindings.setVisibleOrGone(this.loadingProgressBar, dataGetValue);
            ViewBindings.setVisibleOrGone(this.mRootRelativeLayout, viewModelVisibility);
            ViewBindings.setVisibleOrGone(this.detailsLinearLayout, viewModelVisibility);
        }
    }
}
