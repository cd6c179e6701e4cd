/*
 * Keeps the instructor contact screen in step with an EventPollsViewModel. Four live data slots
 * (send enabled, message, instructors, loading) are observed, and each change, or a new view
 * model, sets a bit in dirtyFlags and requests a rebind. executeBindings takes and clears those
 * bits under the lock, rereads only the live data whose masks match, moves observer registrations,
 * and updates the send button, the message text and the visibility of the progress bar, list
 * container and send container. Text typed into the message field flows the other way, through an
 * IndexedTextWatcher to the view model's search handler.
 */
package core.pelviria.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.BR;
import core.pelviria.ViewIds;
import core.pelviria.events.EventPollsViewModel;
import core.pelviria.events.IdNamePair;
import core.pelviria.events.InstructorsResult;
import core.pelviria.listeners.IndexedTextWatcher;
import core.pelviria.utils.ViewBindings;

import java.util.List;

/**
 * Binds the instructor contact screen: send state, message, instructors list and loading state,
 * plus search text forwarding.
 */
public class InstructorContactBinding extends InstructorContactBindingBase implements IndexedTextWatcher.TextChangeCallback {
    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps four layout ids to binding array indexes 8 to 11 so mapBindings finds those views by
     * id; the constructor reads indexes 0 to 11.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Forwards edits of the message field to onTextChanged2; the constructor builds it with index
     * 1.
     */
    private final TextViewBindingAdapter.OnTextChanged textWatcher;


    /**
     * Bits: 1 send enabled, 2 message, 4 instructors, 8 loading, 32 view model, 64 full rebind;
     * 0x80/0x100 are set only within one pass.
     */
    private long dirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.header_instructor_card_view, 8);
        sViewsWithIds.put(ViewIds.header_instructor_relative_layout, 9);
        sViewsWithIds.put(ViewIds.recycler_view, 10);
        sViewsWithIds.put(ViewIds.bottom_container_linear_layout, 11);
    }

    /**
     * Maps the 12 views of the inflated layout into an array and hands it to the private
     * constructor.
     */
    public InstructorContactBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    /**
     * Only a BR._all change counts: it sets bit 4 and returns true, which makes the base class
     * request a rebind, while any other field id returns false and changes nothing. The three
     * handlers below follow the same pattern with bits 1, 8 and 2.
     */
    private boolean onChangeViewModelInstructors(LiveData<InstructorsResult> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 4;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelSending(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelEmptyState(MutableLiveData<Boolean> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 8;
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelMessage(MutableLiveData<String> liveData, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                this.dirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateLiveDataRegistration in executeBindings,
        // 0 to 3 for the 4 local fields passed to the base constructor; other slots are ignored.
        switch (localFieldId) {
            case 0:
                // Slot 0 is send enabled, slot 3 loading; the method names do not match what is
                // registered in those slots.
                return onChangeViewModelSending((MutableLiveData) object, fieldId);
            case 1:
                return onChangeViewModelMessage((MutableLiveData) object, fieldId);
            case 2:
                return onChangeViewModelInstructors((LiveData) object, fieldId);
            case 3:
                return onChangeViewModelEmptyState((MutableLiveData) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Bit 32 is in every mask in executeBindings, so the next pass rereads all four live data from
     * the new view model and moves each registration to them; a null view model unregisters all
     * four slots.
     */
    @Override
    public void setViewModel(EventPollsViewModel instructorHeaderItems) {
        this.viewModel = instructorHeaderItems;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        // Assigns instead of OR-ing, so any pending bits are replaced by the full rebind bit,
        // which covers them anyway.
        synchronized (this) {
            // 64 is included in every view mask used in executeBindings (0x61, 0x62, 0x64, 0x68,
            // 0x6c).
            this.dirtyFlags = 64;
        }
        requestRebind();
    }


    /**
     * Called by the IndexedTextWatcher on each edit; only the CharSequence argument, the text it
     * reports, is used and passed to the view model's search handler, and edits made while no view
     * model is set are dropped.
     */
    @Override
    public final void onTextChanged2(int setupToolbar, CharSequence setupInstructorListeners, int setupMessageInputListeners, int searchTextChanged, int setupFilter) {
        EventPollsViewModel eventPollsViewModel = this.viewModel;
        boolean bool;
        if (eventPollsViewModel != null)
            bool = true;
        else
            bool = false;
        if (bool) {
            eventPollsViewModel.onSearchTextChanged(setupInstructorListeners);
        }
    }


    /**
     * Reading and clearing the flags under the lock means a change that arrives during this pass
     * sets fresh bits and leads to another pass instead of being lost. Each view is updated only
     * when its mask matches; a send enabled change alone (bit 1) touches only the send button.
     */
    @Override
    protected void executeBindings() {
        long dirty;
        Boolean bool;
        boolean isSendEnabled;
        LiveData<InstructorsResult> instructorHeader;
        InstructorsResult instructorsResult;
        List<IdNamePair> instructorHeaderItem;
        boolean isEmptyList;
        String messageText;
        boolean notLoading;
        EventPollsViewModel viewModel;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        viewModel = this.viewModel;

        // 0x6f covers every live data bit together with the view model and full rebind bits.
        if ((0x6fL & dirty) != 0L) {
            if ((dirty & 0x61L) != 0L) {
                LiveData sendEnabledData;
                if (viewModel != null) {
                    sendEnabledData = viewModel.getSendEnabled();
                } else {
                    sendEnabledData = null;
                }
                updateLiveDataRegistration(0, sendEnabledData);
                // safeUnbox turns a null Boolean into false, so the button is disabled until a
                // value arrives.
                isSendEnabled = ViewDataBinding.safeUnbox(sendEnabledData != null ? (Boolean) sendEnabledData.getValue() : null);
            } else {
                // Like messageText below, this default never reaches a view, because the matching
                // update checks the same mask that skipped the read.
                isSendEnabled = false;
            }
            if ((dirty & 0x62L) != 0L) {
                LiveData messageData;
                if (viewModel != null) {
                    messageData = viewModel.getMessage();
                } else {
                    messageData = null;
                }
                updateLiveDataRegistration(1, messageData);
                if (messageData != null) {
                    messageText = (String) messageData.getValue();
                } else {
                    messageText = null;
                }
            } else {
                messageText = null;
            }
            if ((dirty & 0x64L) != 0L) {
                if (viewModel != null) {
                    instructorHeader = viewModel.getInstructors();
                } else {
                    instructorHeader = null;
                }
                updateLiveDataRegistration(2, instructorHeader);
                if (instructorHeader != null) {
                    instructorsResult = instructorHeader.getValue();
                } else {
                    instructorsResult = null;
                }
                if (instructorsResult != null) {
                    instructorHeaderItem = instructorsResult.getInstructors();
                } else {
                    instructorHeaderItem = null;
                }
                if (instructorHeaderItem != null) {
                    isEmptyList = instructorHeaderItem.isEmpty();
                } else {
                    // A null list counts as not empty, unlike an empty list.
                    isEmptyList = false;
                }
            } else {
                // Left null and false so the 0x100 branch below reads the instructors itself when
                // only loading changed.
                instructorHeader = null;
                instructorsResult = null;
                instructorHeaderItem = null;
                isEmptyList = false;
            }
            // Mask 0x6c also includes the instructors bit, so a list change alone rereads loading
            // and recomputes the send container.
            long loadingChanged = dirty & 0x6cL;
            if (loadingChanged != 0L) {
                LiveData loadingData;
                if (viewModel != null) {
                    loadingData = viewModel.getLoading();
                } else {
                    loadingData = null;
                }
                updateLiveDataRegistration(3, loadingData);
                if (loadingData != null) {
                    bool = (Boolean) loadingData.getValue();
                } else {
                    bool = null;
                }
                // The loading value decides which local branch bit is set: 0x100 when not loading,
                // 0x80 while loading.
                notLoading = !ViewDataBinding.safeUnbox(bool);
                if (loadingChanged != 0L) {
                    if (notLoading) {
                        dirty |= 0x100L;
                    } else {
                        dirty |= 0x80L;
                    }
                }
            } else {
                notLoading = false;
                bool = null;
            }
        } else {
            isSendEnabled = false;
            notLoading = false;
            instructorHeader = null;
            instructorsResult = null;
            messageText = null;
            bool = null;
            instructorHeaderItem = null;
            isEmptyList = false;
        }
        // Flag 0x100 is set while not loading; the send container then depends on the instructors list.
        boolean sendContainerVisible;
        if ((dirty & 0x100L) != 0L) {
            if (viewModel != null) {
                instructorHeader = viewModel.getInstructors();
            }
            // Registers the instructors slot again, since this path can run when only loading
            // changed.
            updateLiveDataRegistration(2, instructorHeader);
            if (instructorHeader != null) {
                instructorsResult = instructorHeader.getValue();
            }
            if (instructorsResult != null) {
                instructorHeaderItem = instructorsResult.getInstructors();
            }
            if (instructorHeaderItem != null) {
                isEmptyList = instructorHeaderItem.isEmpty();
            }
            // Trace: not loading with two instructors gives isEmptyList false and a visible send
            // container; not loading with an empty list hides it; a null list, or no view model at
            // all, where loading reads null and counts as not loading, leaves isEmptyList false
            // and shows it.
            sendContainerVisible = !isEmptyList;
        } else {
            sendContainerVisible = false;
        }
        long sendContainerDirty = 0x6cL & dirty;
        // The send container is shown only when loading changed this pass, loading is false and
        // the list is not empty.
        if (sendContainerDirty == 0L || !notLoading) {
            sendContainerVisible = false;
        }


        // Written only when the message live data or the view model changed, so text in the field
        // is not overwritten on other passes.
        if ((dirty & 0x62L) != 0L) {
            TextViewBindingAdapter.setText(this.messageEditText, messageText);
        }
        // Runs only on the full rebind from invalidateAll: the hint, the fixed labels and the text
        // watcher are set once and kept across later passes.
        if ((0x40L & dirty) != 0L) {
            ViewBindings.setHintText(this.messageEditText, "Type your message here..");
            // Only the on-change slot is set; edits go to onTextChanged2 with index 1.
            TextViewBindingAdapter.setTextWatcher(this.messageEditText, null, this.textWatcher, null, null);
            ViewBindings.setButtonText(this.sendButton, "Send");
            ViewBindings.setFormattedText(this.chooseInstructorsText, "Choose Instructors", ":", null, null);
            ViewBindings.setButtonText(this.noInstructorsButton, "No instructors to contact");
        }
        if ((0x61L & dirty) != 0L) {
            this.sendButton.setEnabled(isSendEnabled);
        }
        // Mask 0x68: the progress bar follows the loading value whenever loading, the view model
        // or a full rebind is dirty.
        if ((0x68L & dirty) != 0L) {
            // Passes the Boolean as is; a null loading value goes straight to the visibility
            // helper.
            ViewBindings.setVisibleOrGone(this.progressBar, bool);
        }
        // Trace: an empty list passes true and shows this container, while a non-empty or null
        // list passes false.
        if ((dirty & 0x64L) != 0L) {
            // The list container visibility follows isEmptyList directly.
            ViewBindings.setVisibleOrGone(this.instructorsListContainer, isEmptyList);
        }
        // Uses sendContainerDirty rather than bit 0x100, so the container is still updated while
        // loading, and then hidden.
        if (sendContainerDirty != 0L) {
            ViewBindings.setVisibleOrGone(this.sendContainer, sendContainerVisible);
        }
    }

    /**
     * Pending from the constructor's invalidateAll until the first pass, and again after any
     * handler or setter sets a bit.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The 4 given to the base class is the number of live data slots that executeBindings
     * registers.
     */
    private InstructorContactBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Slot indexes must match the base constructor order; 8 to 11 are the views mapped only by
        // id.
        super(bindingComponent, view, 4, (EditText) bindings[2], (LinearLayout) bindings[11], (Button) bindings[4], (CardView) bindings[8], (RelativeLayout) bindings[9], (TextView) bindings[3], (ProgressBar) bindings[7], (Button) bindings[6],
                (RelativeLayout) bindings[5], (RecyclerView) bindings[10], (CoordinatorLayout) bindings[0], (RelativeLayout) bindings[1]);
        // Clears the tag of each mapped view and then stores this binding on the root view, after
        // every view field is assigned.
        this.messageEditText.setTag(null);
        this.sendButton.setTag(null);
        this.chooseInstructorsText.setTag(null);
        this.progressBar.setTag(null);
        this.noInstructorsButton.setTag(null);
        this.instructorsListContainer.setTag(null);
        this.rootLayout.setTag(null);
        this.sendContainer.setTag(null);
        setRootTag(view);
        // Created before invalidateAll so the watcher exists when the full rebind installs it.
        this.textWatcher = new IndexedTextWatcher(this, 1);
        invalidateAll();
    }
}
