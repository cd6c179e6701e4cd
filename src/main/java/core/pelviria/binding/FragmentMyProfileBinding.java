/*
 * Declares the view references and model slot for the fragment_my_profile layout, leaving value
 * binding to a subclass through the abstract setModel. The inflate overloads pass that layout
 * resource to ViewDataBinding.inflateInternal, which builds the concrete subclass and casts it
 * back to this type. The constructor takes every view positionally and copies a subset into public
 * final fields. Callers then reach the profile's buttons, lists, layouts and texts directly
 * through those fields.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.my_certificates.CertificateProfile;
import core.pelviria.utils.RoundedImageView12;

public abstract class FragmentMyProfileBinding extends ViewDataBinding {
    @Bindable
    protected CertificateProfile mModel;

    // views
    public final Button backButton;
    public final View labels;
    /**
     * Filled from the divider3 argument, while shadow1 below takes divider2, so field names do not
     * follow the parameter numbering.
     */
    public final View divider;
    public final View thirdRow;
    public final View certificates;
    public final View shadow1;
    public final Button shareButton;
    public final Button printButton;
    public final Button exportButton;
    public final Button editButton;
    public final Button deleteButton;
    public final RecyclerView certificatesRecyclerView;
    /**
     * Typed CoordinatorLayout despite its name, matching the constructor argument it is filled
     * from.
     */
    public final CoordinatorLayout rootRelativeLayout;
    public final RecyclerView coursesRecyclerView;
    public final Button viewMoreButton;
    public final RecyclerView skillsRecyclerView;
    public final RecyclerView badgesRecyclerView;
    public final RecyclerView tagsRecyclerView;
    public final ProgressBar loadingProgressBar;
    public final FrameLayout avatarFrameLayout;
    public final RelativeLayout headerRelativeLayout;
    public final RelativeLayout bodyRelativeLayout;
    public final RelativeLayout buttonsRelativeLayout;
    public final RelativeLayout profileRelativeLayout;
    public final RelativeLayout titlePelviriaRelativeLayout;
    public final TextView certificateText;
    public final TextView backText;
    public final TextView shareText;
    public final TextView printText;
    public final TextView exportText;
    public final TextView editText;
    public final TextView deleteText;
    public final TextView titleText;
    public final TextView skillsText;
    public final TextView profileNotesText;
    public final LinearLayout detailsLinearLayout;
    public final TextView nameText;
    public final RoundedImageView12 avatarImage;

    /**
     * Arguments are positional and their names differ from the fields they fill: back12TextView
     * becomes backButton and name12TextView becomes nameText. Many arguments share a type, so a
     * subclass that passes views in the wrong order still compiles but wires the wrong widget to a
     * field.
     */
    protected FragmentMyProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button back12TextView
        , View labels
        , View divider3
        , View thirdRow
        , View certificatesView
        , View divider2
        , Button share12ImageView
        , Button print12ImageView
        , Button export12ImageView
        , Button edit12ImageView
        , Button delete12ImageView
        , RecyclerView certificatesRecyclerView
        , CoordinatorLayout rootRelativeLayout
        , RecyclerView courseRecyclerView
        , Button viewMoreTextView
        , RecyclerView skillsRecyclerView
        , RecyclerView badgesRecyclerView
        , RecyclerView tagsRecyclerView
        , ImageView certificateImageView
        , ImageView certificatesImageView
        , ImageView courseImageView
        , ImageView skillImageView
        , ImageView tagImageView
        , ProgressBar loadingProgressBar
        , FrameLayout avatarFrameLayout
        , RelativeLayout headerRelativeLayout
        , RelativeLayout bodyRelativeLayout
        , RelativeLayout buttonsRelativeLayout
        , RelativeLayout profileRelativeLayout
        , RelativeLayout titlePelviriaRelativeLayout
        , RelativeLayout skillsRelativeLayout
        , RelativeLayout infoRelativeLayout
        , RelativeLayout coursesRelativeLayout
        , RelativeLayout tagsRelativeLayout
        , RelativeLayout badgesRelativeLayout
        , TextView certificateTextView
        , TextView backTextView
        , TextView shareTextView
        , TextView printTextView
        , TextView exportTextView
        , TextView editTextView
        , TextView deleteTextView
        , TextView titleTextView
        , TextView skillTextView
        , TextView profileNotesTextView
        , LinearLayout detailsLinearLayout
        , TextView name12TextView
        , RoundedImageView12 avatarImageView) {
        // The local field count tells the base class how many observable fields the subclass
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);

        // buttons and views
        this.backButton = back12TextView;
        this.labels = labels;
        this.divider = divider3;
        this.thirdRow = thirdRow;
        this.certificates = certificatesView;
        // shadow1 comes from divider2, unlike divider, which took divider3 above.
        this.shadow1 = divider2;
        this.shareButton = share12ImageView;
        this.printButton = print12ImageView;
        this.exportButton = export12ImageView;
        this.editButton = edit12ImageView;
        this.deleteButton = delete12ImageView;

        // recyclerView
        this.certificatesRecyclerView = certificatesRecyclerView;
        this.rootRelativeLayout = rootRelativeLayout;
        this.coursesRecyclerView = courseRecyclerView;
        // viewMoreButton is a Button taken from the viewMoreTextView argument.
        this.viewMoreButton = viewMoreTextView;
        this.skillsRecyclerView = skillsRecyclerView;
        this.badgesRecyclerView = badgesRecyclerView;
        this.tagsRecyclerView = tagsRecyclerView;

        // progressBar
        this.loadingProgressBar = loadingProgressBar;

        // layout
        this.avatarFrameLayout = avatarFrameLayout;
        this.headerRelativeLayout = headerRelativeLayout;
        this.bodyRelativeLayout = bodyRelativeLayout;
        this.buttonsRelativeLayout = buttonsRelativeLayout;
        this.profileRelativeLayout = profileRelativeLayout;
        this.titlePelviriaRelativeLayout = titlePelviriaRelativeLayout;

        // texts
        this.certificateText = certificateTextView;
        this.backText = backTextView;
        this.shareText = shareTextView;
        this.printText = printTextView;
        this.exportText = exportTextView;
        this.editText = editTextView;
        this.deleteText = deleteTextView;
        this.titleText = titleTextView;
        this.skillsText = skillTextView;
        this.profileNotesText = profileNotesTextView;

        this.detailsLinearLayout = detailsLinearLayout;
        this.nameText = name12TextView;
        this.avatarImage = avatarImageView;
    }

    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Delegates with DataBindingUtil's default component; attachToParent true needs a non-null
        // parent, as with LayoutInflater.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentMyProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object bindingComponent) {
        // The cast holds only if inflateInternal returns a binding for
        // R.layout.fragment_my_profile that extends this class; otherwise it throws
        // ClassCastException.
        return (FragmentMyProfileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_my_profile, parent, attachToParent, bindingComponent);
    }

    /**
     * Subclasses decide how the model reaches the views; this class only declares the bindable
     * slot.
     */
    public abstract void setModel(@Nullable CertificateProfile model);

}
