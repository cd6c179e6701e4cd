/*
 * Keeps the add-credits form and a CreditsViewModel in step in both directions. Setting the view
 * model or a live data change sets dirty bits and requests a rebind. executeBindings then takes a
 * snapshot of the bits, re-reads and re-registers only the live data whose mask matches, and
 * writes those texts into the fields. When the user types, the matching InverseBindingListener
 * writes the text back into that same live data, which starts another pass. Every access to the
 * dirty bits happens under the binding's own lock.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.credits.add.CreditsViewModel;
import core.pelviria.utils.ViewBindings;

/**
 * Binds the add-credits form to four string live data in the view model, with two-way text for
 * title, type, date and credits.
 */
public class CreditsAddBindingImpl extends CreditsAddBinding {
    /**
     * No included layouts, so mapBindings walks only this layout's own views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no bindings, mapped to their slots in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Each of the four listeners is created once in the constructor and attached as an
     * after-change text watcher on a full rebind.
     */
    private InverseBindingListener creditsCallback;

    /**
     * Pending bits are set, read and cleared only inside synchronized (this); zero means no rebind
     * is pending.
     */
    private long dirtyFlags;
    private InverseBindingListener titleCallback;
    private InverseBindingListener typeCallback;
    private InverseBindingListener dateCallback;



    static {
        sViewsWithIds.put(ViewIds.toolbar, 9);
        sViewsWithIds.put(ViewIds.upload_status_section, 10);
        sViewsWithIds.put(ViewIds.delete_upload_button, 11);
    }

    public CreditsAddBindingImpl(DataBindingComponent bindingComponent, View view) {
        // Twelve slots: nine bound views plus the toolbar, upload section and delete button mapped
        // by id.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Called for local field 3, which executeBindings registers under mask 56 with the view
     * model's title live data, so bit 8 makes the next pass re-read it into titleEditText. Any
     * field id other than BR._all returns false, so no rebind is queued.
     */
    private boolean onChangeViewModelTypeText(androidx.lifecycle.MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Bits: 1 credits, 2 title, 4 date, 8 type, 16 view model set, 32 full rebind.
                this.dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for local field 1, which is registered under mask 50 with the type live data; bit 2
     * makes the next pass refresh typeChooserText only.
     */
    private boolean onChangeViewModelTitleText(androidx.lifecycle.MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for local field 2, the date live data; bit 4 lies only in mask 52, so only
     * dateEditText is refreshed.
     */
    private boolean onChangeViewModelDateText(androidx.lifecycle.MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Called for local field 0, the credits live data; bit 1 lies only in mask 49, so only
     * creditsEditText is refreshed.
     */
    private boolean onChangeViewModelCreditsText(androidx.lifecycle.MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }


    /**
     * Returning true tells ViewDataBinding that the observed value changed and a rebind is wanted;
     * an unknown slot returns false and changes nothing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration slots used in executeBindings: 0 credits, 1
        // title, 2 date, 3 type.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelCreditsText((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelTitleText((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelDateText((androidx.lifecycle.MutableLiveData) object, fieldId);
            case 3:
                return onChangeViewModelTypeText((androidx.lifecycle.MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Bit 16 is part of all four field masks, so the next pass re-reads every live data from the
     * new view model and moves each observer to it; passing null leaves every text null and drops
     * the observers.
     */
    @Override
    public void setAddCredits(CreditsViewModel addCredits) {
        this.addCredits = addCredits;
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 32 only; every bound view tests that bit through its masks (49, 50, 52, 56),
            // so nothing is missed.
            this.dirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirty;
        CreditsViewModel viewModel;
        synchronized(this) {
            // This is a snapshot: bits that another thread sets after the clear stay in dirtyFlags
            // and lead to a further pass.
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Each text stays null unless its mask matched, and it is written below only under that
        // same mask, so a skipped read never reaches a view.
        String creditsText = null;
        String typeText = null;
        String dateText = null;
        String titleText = null;

        // Read once per pass; a view model set during the pass is picked up on the pass that its
        // bit 16 schedules.
        viewModel = this.addCredits;
        // 63 covers all six bits; when none are set no live data is read or registered.
        if ((63 & dirty) != 0)
        {
            // 49 = 1|16|32: credits changed, view model replaced or full rebind.
            if ((dirty & 49L) != 0) {
                LiveData credits = viewModel != null ? viewModel.getCredits() : null;
                // Registering again with the new instance, or null, moves observation off a
                // replaced view model.
                updateLiveDataRegistration(0, credits);
                if (credits != null) {
                    creditsText = (String)credits.getValue();
                }
            }
            // 50 reads the type text, stored in typeText, which is later pushed to
            // typeChooserText.
            if ((dirty & 50) != 0) {
                LiveData typeText2 = viewModel != null ? viewModel.getType() : null;
                updateLiveDataRegistration(1, typeText2);
                if (typeText2 != null) {
                    typeText = (String)typeText2.getValue();
                }
            }

            // 52 = 4|16|32: date changed, view model replaced or full rebind; local field 2
            // follows the date live data.
            if ((dirty & 52) != 0) {
                LiveData date = viewModel != null ? viewModel.getDate() : null;
                updateLiveDataRegistration(2, date);
                if (date != null) {
                    dateText = (String)date.getValue();
                }
            }
            // 56 reads the title, shown in titleEditText.
            if ((dirty & 56) != 0) {
                LiveData title = viewModel != null ? viewModel.getTitle() : null;
                updateLiveDataRegistration(3, title);
                if (title != null) {
                    titleText = (String)title.getValue();
                }
            }

        }
        // Hints, labels and reverse-binding watchers are set only on a full rebind; they do not
        // depend on the view model.
        if ((32 & dirty) != 0)
        {
            ViewBindings.setTranslatedText(this.cancelButton, "Cancel");
            ViewBindings.setHintText(this.titleEditText, "Short title of your Certificate");
            // Only the after-change slot is given, so each user edit writes back to live data
            // through the matching callback.
            TextViewBindingAdapter.setTextWatcher(this.titleEditText, null, null, null, this.titleCallback);
            ViewBindings.setTranslatedText(this.typeChooserText, "Choose Type");
            TextViewBindingAdapter.setTextWatcher(this.typeChooserText, null, null, null, this.typeCallback);
            ViewBindings.setHintText(this.dateEditText, "Date earned");
            TextViewBindingAdapter.setTextWatcher(this.dateEditText, null, null, null, this.dateCallback);
            ViewBindings.setHintText(this.creditsEditText, "Number of credits");
            TextViewBindingAdapter.setTextWatcher(this.creditsEditText, null, null, null, this.creditsCallback);
            ViewBindings.setTranslatedText(this.saveButton, "Save");
            ViewBindings.setTranslatedText(this.uploadButton, "Upload");
            ViewBindings.setTranslatedText(this.noFileText, "No file uploaded");
        }
        if ((56 & dirty) != 0) {
            // A null value, from a missing view model or live data, clears the field.
            TextViewBindingAdapter.setText(this.titleEditText, titleText);
        }
        if ((50 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.typeChooserText, typeText);
        }
        if ((52 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.dateEditText, dateText);
        }
        // Example: dirty = 1 after a credits change; 1 & 49 is nonzero, but 1 & 50, 1 & 52 and 1 &
        // 56 are zero, so only creditsEditText is rewritten and the hints block for bit 32 is
        // skipped.
        if ((49 & dirty) != 0) {
            TextViewBindingAdapter.setText(this.creditsEditText, creditsText);
        }
    }

    /**
     * True while any bit waits, including the 32 left by invalidateAll before the first pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Wires the twelve mapped views into the superclass fields, builds the four write-back
     * listeners, clears the tags and queues the first full pass; the local field count 4 matches
     * registration slots 0 to 3.
     */
    private CreditsAddBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot order must match the superclass constructor's parameter order; any mismatch fails
        // the casts.
        super(bindingComponent, view, 4, (Button) bindings[3], (EditText) bindings[1], (CoordinatorLayout) bindings[0], (TextView) bindings[6], (TextView) bindings[7], (Button) bindings[11], (EditText) bindings[5], (Button) bindings[8], (Toolbar) bindings[9], (Button) bindings[4], (TextView) bindings[2], (LinearLayout) bindings[10]);

        // Copies the edited title back into the view model; it does nothing while the view model
        // or its live data is null.
        this.titleCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(CreditsAddBindingImpl.this.titleEditText);
                CreditsViewModel viewModel = CreditsAddBindingImpl.this.addCredits;
                boolean bool;
                if (viewModel != null)
                    bool = true;
                else
                    bool = false;

                if (bool) {
                    androidx.lifecycle.MutableLiveData<String> liveData = viewModel.getTitle();
                    boolean bool2;
                    if (liveData != null)
                        bool2 = true;
                    else
                        bool2 = false;

                    if (bool2) {
                        // Writing to live data triggers onChange and a rebind, which sets the same
                        // text again.
                        liveData.setValue(text);
                    }
                }
            }
        };
        // Same write-back as for the title: the text of typeChooserText goes into the view model's
        // type live data, and nothing happens while either is null.
        this.typeCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(CreditsAddBindingImpl.this.typeChooserText);
                CreditsViewModel creditsViewModel = CreditsAddBindingImpl.this.addCredits;
                boolean hasViewModel;
                if (creditsViewModel != null)
                    hasViewModel = true;
                else
                    hasViewModel = false;

                if (hasViewModel) {
                    androidx.lifecycle.MutableLiveData<String> typeText = creditsViewModel.getType();
                    boolean hasLiveData;
                    if (typeText != null)
                        hasLiveData = true;
                    else
                        hasLiveData = false;

                    if (hasLiveData) {
                        typeText.setValue(text);
                    }
                }
            }
        };

        // Writes the text of dateEditText into the date live data as a string; no date parsing
        // happens here.
        this.dateCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(CreditsAddBindingImpl.this.dateEditText);
                CreditsViewModel viewModel = CreditsAddBindingImpl.this.addCredits;
                boolean bool;
                if (viewModel != null)
                    bool = true;
                else
                    bool = false;

                if (bool) {
                    androidx.lifecycle.MutableLiveData<String> hasDateText = viewModel.getDate();
                    boolean hasLiveData;
                    if (hasDateText != null)
                        hasLiveData = true;
                    else
                        hasLiveData = false;

                    if (hasLiveData) {
                        hasDateText.setValue(text);
                    }
                }
            }
        };

        // Writes the credits field exactly as typed, still as a string; an empty field stores the
        // empty text, and no number check is made here.
        this.creditsCallback = new InverseBindingListener() {
            @Override
            public void onChange() {
                String text = TextViewBindingAdapter.getTextString(CreditsAddBindingImpl.this.creditsEditText);
                CreditsViewModel viewModel = CreditsAddBindingImpl.this.addCredits;
                boolean bool;
                if (viewModel != null)
                    bool = true;
                else
                    bool = false;

                if (bool)
                {
                    androidx.lifecycle.MutableLiveData<String> credits = viewModel.getCredits();
                    boolean bool2;
                    if (credits != null)
                        bool2 = true;
                    else
                        bool2 = false;

                    if (bool2) {
                        credits.setValue(text);
                    }
                }
            }
        };

        // Set before tags are cleared so invalidateAll starts from a known state.
        this.dirtyFlags = -1L;
        // The nine bound views, slots 0 to 8, lose the tags that mapBindings used to find them.
        this.cancelButton.setTag(null);
        this.titleEditText.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.typeChooserText.setTag(null);
        this.dateEditText.setTag(null);
        this.creditsEditText.setTag(null);
        this.saveButton.setTag(null);
        this.uploadButton.setTag(null);
        this.noFileText.setTag(null);
        // Links the root view to this binding so the binding can be looked up from the view later.
        setRootTag(view);
        // The first pass runs with bit 32 so labels, hints and watchers are installed.
        invalidateAll();
    }
}
