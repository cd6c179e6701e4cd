/*
 * Keeps the views of a vignette screen in step with a SectionViewModel. It watches 28 of the view
 * model's LiveData values and writes text, visibility, enabled state and progress into the views.
 * The long mask mDirtyFlags records what is stale: bits 0 to 27 each stand for one LiveData slot,
 * bit 28 for a replaced view model and bit 29 for a full invalidation. Changes from the data
 * binding runtime reach onFieldChange, which sends each slot to a handler that sets its bit, while
 * setViewModel and invalidateAll set their own bits and request a rebind. executeBindings then
 * takes and clears the mask under the lock, re-reads and re-registers only the LiveData whose bits
 * are set, and updates only the views they feed. The constructor ends with invalidateAll, so the
 * first pass fills every view and also writes the fixed translated labels.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.BR;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.ViewBindings;
import core.pelviria.vignettes.SectionViewModel;

/**
 * Concrete binding whose public view fields and mVignette view model come from
 * VignetteDetailBinding; this class adds the private views, the dirty-bit bookkeeping and the
 * update logic.
 */
public class VignetteResultBinding
  extends VignetteDetailBinding
{
  /**
   * null tells mapBindings that the layout has no include tags to be bound as separate child
   * bindings.
   */
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
  /**
   * Pending-work mask, guarded by synchronizing on this; it starts with all bits set, but the
   * constructor's invalidateAll replaces that with bit 29 alone.
   */
  private long mDirtyFlags = -1L;
  /**
   * Views that have binding expressions but no public field in the superclass; the digits in each
   * name do not give its array slot, for example mboundView1 is bindings[10] and mboundView33 is
   * bindings[9].
   */
  private final TextView mboundView1;
  private final TextView mboundView11;
  private final TextView mboundView12;
  private final TextView mboundView16;
  private final TextView mboundView18;
  private final LinearLayout mboundView19;
  private final FrameLayout mboundView2;
  private final LinearLayout mboundView21;
  private final TextView mboundView22;
  private final LinearLayout mboundView24;
  private final FrameLayout mboundView27;
  private final TextView mboundView28;
  private final FrameLayout mboundView29;
  private final TextView mboundView33;
  private final TextView mboundView34;
  /**
   * Maps view ids to slots 42 to 48 of the bindings array, for views that mapBindings finds by id
   * instead of by binding tag; these views get no expressions here and are only handed to the
   * superclass constructor.
   */
  private static final SparseIntArray sViewsWithIds;

  static
  {
    // Every slot put here has to stay below the 49 that the public constructor passes to
    // mapBindings as the array size.
    SparseIntArray ids = new SparseIntArray();
    sViewsWithIds = ids;
    ids.put(core.pelviria.ViewIds.root, 42);
    sViewsWithIds.put(core.pelviria.ViewIds.toolbar, 43);
    sViewsWithIds.put(core.pelviria.ViewIds.results_text_linear_layout, 44);
    sViewsWithIds.put(core.pelviria.ViewIds.result_image_view, 45);
    sViewsWithIds.put(core.pelviria.ViewIds.bottom_container_relative_layout, 46);
    sViewsWithIds.put(core.pelviria.ViewIds.initialization_container, 47);
    sViewsWithIds.put(core.pelviria.ViewIds.loading_progress_bar, 48);
  }

  public VignetteResultBinding(DataBindingComponent bindingComponent, View root)
  {
    // mapBindings walks the view tree under root and returns an array of 49 views, placed by their
    // binding tags or through sViewsWithIds; the private constructor then splits that array into
    // fields.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 49, includedLayouts, sViewsWithIds));
  }

  private VignetteResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // 28 is the number of LiveData slots the base class tracks, which matches registration ids 0
    // to 27 in executeBindings; each cast must match the view type in the layout or a
    // ClassCastException is thrown here.
    super(bindingComponent, root, 28, (AppCompatButton)bindings[23], (FrameLayout)bindings[46], (AppCompatImageView)bindings[4], (CoordinatorLayout)bindings[0], (TextView)bindings[5], (AppCompatButton)bindings[34], (LinearLayout)bindings[47], (Button)bindings[3], (FrameLayout)bindings[41], (ProgressBar)bindings[48], (FrameLayout)bindings[36], (FrameLayout)bindings[29], (ProgressBar)bindings[6], (AppCompatButton)bindings[27], (ImageView)bindings[45], (RelativeLayout)bindings[15], (TextView)bindings[22], (LinearLayout)bindings[44], (AppCompatButton)bindings[26], (AppCompatButton)bindings[24], (RelativeLayout)bindings[42], (LinearLayout)bindings[16], (ScrollView)bindings[7], (RecyclerView)bindings[14], (TextView)bindings[2], (AppCompatButton)bindings[25], (LinearLayout)bindings[8], (TextView)bindings[13], (View)bindings[12], (TextView)bindings[11], (Toolbar)bindings[43], (RelativeLayout)bindings[1], (TextView)bindings[18], (AppCompatButton)bindings[33]);
    // Clearing the tag drops the binding tag that mapBindings used to locate this view, so the
    // view carries no leftover tag once the binding exists.
    this.actionButton.setTag(null);
    this.vignetteImage.setTag(null);
    this.coordinatorLayout.setTag(null);
    this.descriptionText.setTag(null);
    this.finishButton.setTag(null);
    this.leaveButton.setTag(null);
    this.nextContainer.setTag(null);
    // The private fields are final, so they must be assigned here from their array slots before
    // anything reads them.
    this.mboundView1 = ((TextView)bindings[10]);
    this.mboundView1.setTag(null);
    this.mboundView11 = ((TextView)bindings[17]);
    this.mboundView11.setTag(null);
    this.mboundView12 = ((TextView)bindings[19]);
    this.mboundView12.setTag(null);
    this.mboundView16 = ((TextView)bindings[20]);
    this.mboundView16.setTag(null);
    this.mboundView18 = ((TextView)bindings[21]);
    this.mboundView18.setTag(null);
    this.mboundView19 = ((LinearLayout)bindings[28]);
    this.mboundView19.setTag(null);
    this.mboundView2 = ((FrameLayout)bindings[31]);
    this.mboundView2.setTag(null);
    this.mboundView21 = ((LinearLayout)bindings[32]);
    this.mboundView21.setTag(null);
    this.mboundView22 = ((TextView)bindings[30]);
    this.mboundView22.setTag(null);
    this.mboundView24 = ((LinearLayout)bindings[35]);
    this.mboundView24.setTag(null);
    this.mboundView27 = ((FrameLayout)bindings[38]);
    this.mboundView27.setTag(null);
    this.mboundView28 = ((TextView)bindings[37]);
    this.mboundView28.setTag(null);
    this.mboundView29 = ((FrameLayout)bindings[39]);
    this.mboundView29.setTag(null);
    this.mboundView33 = ((TextView)bindings[9]);
    this.mboundView33.setTag(null);
    this.mboundView34 = ((TextView)bindings[40]);
    this.mboundView34.setTag(null);
    this.nextButton.setTag(null);
    this.previousButton.setTag(null);
    this.progressBar.setTag(null);
    this.restartButton.setTag(null);
    this.resultsLayout.setTag(null);
    this.summaryText.setTag(null);
    this.resumeButton.setTag(null);
    this.retakeButton.setTag(null);
    this.hintLayout.setTag(null);
    this.scrollView.setTag(null);
    this.recyclerView.setTag(null);
    this.headerText.setTag(null);
    this.startButton.setTag(null);
    this.contentLayout.setTag(null);
    this.errorText.setTag(null);
    this.errorDivider.setTag(null);
    this.subtitleText.setTag(null);
    this.headerLayout.setTag(null);
    this.footerText.setTag(null);
    this.viewStoryButton.setTag(null);
    // Stores this binding on the root view so the binding can later be retrieved from that view.
    setRootTag(root);
    // Runs last, once every field is set, and schedules the first executeBindings pass; without it
    // no view would be filled until some LiveData changed.
    invalidateAll();
  }

  /**
   * Slot 1, registered to viewModel.getHasNext(): on a BR._all change, which is how a LiveData
   * change is reported, it sets bit 0x2 (1 << 1) and returns true so the runtime schedules a
   * rebind. That refreshes mboundView29 and the next button. Any other field id returns false and
   * marks nothing.
   */
  private boolean onChangeViewModelAnswered(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      // This is the lock executeBindings uses to take and clear the mask, so a bit set here is
      // either caught by the current snapshot or kept for the next pass.
      synchronized (this)
      {
        this.mDirtyFlags |= 0x2;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 19, fed by getCanGoPrevious: sets bit 0x80000 (524288 = 1 << 19), which later drives
   * mboundView2's visibility and previousButton's enabled state.
   */
  private boolean onChangeViewModelBusy(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x80000;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 12, fed by getIsEnd: sets bit 4096 (1 << 12) so finishButton's visibility is recomputed.
   */
  private boolean onChangeViewModelComplete(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 4096L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 11, fed by getTimeLeft: sets bit 2048 (1 << 11) so descriptionText's text is rewritten.
   */
  private boolean onChangeViewModelDescription(LiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 2048L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 0, fed by getIsStoryMode: sets bit 1 so actionButton's visibility is recomputed.
   */
  private boolean onChangeViewModelDone(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x1;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 15, fed by getItemTitle: sets bit 32768 (1 << 15), which refreshes errorText's text and
   * the shared visibility of errorText and errorDivider.
   */
  private boolean onChangeViewModelError(LiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 32768L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 25, fed by getCanResume: sets bit 33554432 (1 << 25) for resumeButton's visibility.
   */
  private boolean onChangeViewModelFinished(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 33554432L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 26, fed by getShowBackButton: sets bit 67108864 (1 << 26) for headerLayout's visibility.
   */
  private boolean onChangeViewModelFinishedFlag(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 67108864L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 13, fed by getLessonName: sets bit 8192 (1 << 13) so footerText is rewritten.
   */
  private boolean onChangeViewModelFooter(MutableLiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 8192L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 2, fed by getCanStart: sets bit 4 (1 << 2) for startButton's visibility.
   */
  private boolean onChangeViewModelHasNext(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x4;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 14, fed by getSectionTitle: sets bit 16384 (1 << 14) so headerText is rewritten.
   */
  private boolean onChangeViewModelHeader(LiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 16384L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 6, fed by getIsContentShown: sets bit 64 (1 << 6), which redoes the visibility of
   * scrollView and contentLayout together.
   */
  private boolean onChangeViewModelLocked(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 64L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 8, fed by getErrorMessage: sets bit 256 (1 << 8) for mboundView34's text and visibility.
   */
  private boolean onChangeViewModelMessage(MutableLiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 256L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 4, fed by getIsSectionMode: sets bit 16 (1 << 4), which redoes the visibility of
   * mboundView19, mboundView21, mboundView24 and recyclerView.
   */
  private boolean onChangeViewModelPassed(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 0x10;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 18, fed by getProgressPercent: sets bit 262144 (1 << 18) so progressBar gets a new value.
   */
  private boolean onChangeViewModelProgress(LiveData<Integer> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 262144L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 27, fed by getCanRestart: sets bit 134217728 (1 << 27), the highest slot bit, for
   * restartButton's visibility.
   */
  private boolean onChangeViewModelRestart(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 134217728L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 7, fed by getCanRetake: sets bit 128 (1 << 7) for retakeButton's visibility.
   */
  private boolean onChangeViewModelRetakeAllowed(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 128L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 17, fed by getChapterTitle: sets bit 131072 (1 << 17), which refreshes mboundView1's text
   * and the shared visibility of mboundView1 and mboundView33.
   */
  private boolean onChangeViewModelScore(LiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 131072L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 23, fed by getNavigationLabel: sets bit 8388608 (1 << 23) so actionButton's translated
   * text is redone.
   */
  private boolean onChangeViewModelShowCur(MutableLiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 8388608L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 22, fed by getTimerExpired: sets bit 4194304 (1 << 22) for hintLayout's visibility.
   */
  private boolean onChangeViewModelShowHint(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 4194304L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 21, fed by getShowContinue: sets bit 2097152 (1 << 21) for nextContainer's visibility.
   */
  private boolean onChangeViewModelShowNext(LiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 2097152L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 20, fed by getIsShowResults: sets bit 1048576 (1 << 20) for resultsLayout's visibility.
   */
  private boolean onChangeViewModelShowResults(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 1048576L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 5, fed by getIsTimed: sets bit 32 (1 << 5), which redoes the visibility of vignetteImage
   * and descriptionText.
   */
  private boolean onChangeViewModelStarted(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 32L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 10, fed by getSectionTypeLabel: sets bit 1024 (1 << 10) for subtitleText's text and
   * visibility.
   */
  private boolean onChangeViewModelSubtitle(LiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 1024L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 16, fed by getAttemptTitle: sets bit 65536 (1 << 16) so summaryText gets new translated
   * text.
   */
  private boolean onChangeViewModelSummary(MutableLiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 65536L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 3, fed by getDetailLabel: sets bit 8 (1 << 3) so mboundView16's text is rewritten.
   */
  private boolean onChangeViewModelTitle(MutableLiveData<String> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 8L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 9, fed by getCanGoNext: sets bit 512 (1 << 9), which refreshes mboundView27 and, together
   * with slot 1, the next button.
   */
  private boolean onChangeViewModelVisible(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 512L;
        return true;
      }
    }
    return false;
  }

  /**
   * Slot 24, fed by getIsLastPage: sets bit 16777216 (1 << 24) for finishButton's enabled state.
   */
  private boolean onChangeViewModelVisibleFlag(MutableLiveData<Boolean> liveData, int fieldId)
  {
    if (fieldId == BR._all)
    {
      synchronized (this)
      {
        this.mDirtyFlags |= 16777216L;
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // localFieldId is the slot id that executeBindings passed to updateLiveDataRegistration; each
    // case casts the object to the type its handler takes, and an unknown slot returns false so no
    // rebind is requested.
    switch (localFieldId)
    {
    default:
      return false;
    case 27:
      return onChangeViewModelRestart((LiveData)object, fieldId);
    case 26:
      return onChangeViewModelFinishedFlag((LiveData)object, fieldId);
    case 25:
      return onChangeViewModelFinished((LiveData)object, fieldId);
    case 24:
      return onChangeViewModelVisibleFlag((MutableLiveData)object, fieldId);
    case 23:
      return onChangeViewModelShowCur((MutableLiveData)object, fieldId);
    case 22:
      return onChangeViewModelShowHint((MutableLiveData)object, fieldId);
    case 21:
      return onChangeViewModelShowNext((LiveData)object, fieldId);
    case 20:
      return onChangeViewModelShowResults((MutableLiveData)object, fieldId);
    case 19:
      return onChangeViewModelBusy((MutableLiveData)object, fieldId);
    case 18:
      return onChangeViewModelProgress((LiveData)object, fieldId);
    case 17:
      return onChangeViewModelScore((LiveData)object, fieldId);
    case 16:
      return onChangeViewModelSummary((MutableLiveData)object, fieldId);
    case 15:
      return onChangeViewModelError((LiveData)object, fieldId);
    case 14:
      return onChangeViewModelHeader((LiveData)object, fieldId);
    case 13:
      return onChangeViewModelFooter((MutableLiveData)object, fieldId);
    case 12:
      return onChangeViewModelComplete((MutableLiveData)object, fieldId);
    case 11:
      return onChangeViewModelDescription((LiveData)object, fieldId);
    case 10:
      return onChangeViewModelSubtitle((LiveData)object, fieldId);
    case 9:
      return onChangeViewModelVisible((MutableLiveData)object, fieldId);
    case 8:
      return onChangeViewModelMessage((MutableLiveData)object, fieldId);
    case 7:
      return onChangeViewModelRetakeAllowed((MutableLiveData)object, fieldId);
    case 6:
      return onChangeViewModelLocked((LiveData)object, fieldId);
    case 5:
      return onChangeViewModelStarted((MutableLiveData)object, fieldId);
    case 4:
      return onChangeViewModelPassed((MutableLiveData)object, fieldId);
    case 3:
      return onChangeViewModelTitle((MutableLiveData)object, fieldId);
    case 2:
      return onChangeViewModelHasNext((LiveData)object, fieldId);
    case 1:
      return onChangeViewModelAnswered((MutableLiveData)object, fieldId);
    case 0:
      return onChangeViewModelDone((LiveData)object, fieldId);
    }
  }

  public void invalidateAll()
  {
    synchronized (this)
    {
      // Assigns bit 29 instead of OR-ing it, which drops other pending bits; that loses nothing,
      // because every slot mask below includes bit 29, so the next pass re-reads all slots and
      // also writes the fixed labels.
      mDirtyFlags = 536870912L;
    }
    // Called after the lock is released, so the rebind is scheduled without holding this object's
    // monitor.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      // Any set bit, including bit 28 from setViewModel or bit 29 from invalidateAll, means
      // executeBindings still has work; there are no included child bindings to check as well.
      if (mDirtyFlags != 0L)
      {
        return true;
      }
      return false;
    }
  }

  @Override
  protected void executeBindings()
  {
    long dirtyFlags;
    // Taking and clearing the mask together under the lock means a change that arrives while views
    // are being written sets a fresh bit for the next pass instead of being wiped out.
    synchronized (this)
    {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    // Read once, so every slot in this pass uses the same view model; when it is null, each slot
    // registers null, which removes its observer, and its value becomes null, false or 0.
    SectionViewModel viewModel = this.mVignette;
    Boolean restartValue = null;
    MutableLiveData<Boolean> answeredLiveData = null;
    Boolean answeredValue;
    Boolean startedValue;
    boolean visible;
    boolean hasSubtitle;
    boolean hasError;
    boolean hasScore;
    boolean notBusy;
    Boolean finishedFlagValue;
    Boolean hasNextValue;
    Boolean retakeAllowedValue;
    String message;
    String subtitle;
    String description;
    String footer;
    String header;
    String error;
    String summary;
    Boolean showResultsValue;
    Boolean showNextValue;
    Boolean showHintValue;
    boolean visibleFlag;
    Boolean finishedValue;
    boolean notVisible;
    boolean answered;
    boolean notAnswered;
    int progress;
    Boolean doneValue;
    Boolean passedValue;
    boolean hasMessage;
    String score;
    String showCur;
    String title;
    Boolean completeValue;
    boolean busy;
    Boolean lockedValue;
    // When no bit from 0 to 29 is set, all reads are skipped and the else branch resets every
    // value.
    if ((0x3fffffffL & dirtyFlags) != 0L)
    {
      // Each read mask joins bits 28 and 29 with one slot bit, here 0x30000001 for slot 0, so a
      // slot is re-read when its own LiveData changed, the view model was replaced or everything
      // was invalidated.
      if ((dirtyFlags & 0x30000001L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getIsStoryMode();
        }
        else
        {
          data = null;
        }
        // Moves the slot 0 observer to the LiveData returned now, so later changes on that object
        // reach onChangeViewModelDone through onFieldChange.
        updateLiveDataRegistration(0, data);
        if (data != null)
        {
          doneValue = data.getValue();
        }
        else
        {
          doneValue = null;
        }
      }
      else
      {
        doneValue = null;
      }
      if ((dirtyFlags & 0x30000002L) != 0L)
      {
        if (viewModel != null)
        {
          // Slot 1's LiveData is kept in answeredLiveData because the next-button step after this
          // block may read it again.
          answeredLiveData = viewModel.getHasNext();
        }
        else
        {
          answeredLiveData = null;
        }
        updateLiveDataRegistration(1, answeredLiveData);
        if (answeredLiveData != null)
        {
          answeredValue = answeredLiveData.getValue();
        }
        else
        {
          answeredValue = null;
        }
        // safeUnbox turns a null LiveData value into false; for example, a missing value gives
        // answered false and notAnswered true, which is then passed for mboundView29.
        answered = ViewDataBinding.safeUnbox(answeredValue);
        notAnswered = !answered;
      }
      else
      {
        answeredLiveData = null;
        answeredValue = null;
        answered = false;
        notAnswered = false;
      }
      if ((dirtyFlags & 0x30000004L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getCanStart();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(2, data);
        if (data != null)
        {
          hasNextValue = data.getValue();
        }
        else
        {
          hasNextValue = null;
        }
      }
      else
      {
        hasNextValue = null;
      }
      if ((dirtyFlags & 0x30000008L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getDetailLabel();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(3, data);
        if (data != null)
        {
          title = (String) data.getValue();
        }
        else
        {
          title = null;
        }
      }
      else
      {
        title = null;
      }
      if ((dirtyFlags & 0x30000010L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getIsSectionMode();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(4, data);
        if (data != null)
        {
          passedValue = (Boolean) data.getValue();
        }
        else
        {
          passedValue = null;
        }
      }
      else
      {
        passedValue = null;
      }
      if ((dirtyFlags & 0x30000020L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getIsTimed();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(5, data);
        if (data != null)
        {
          startedValue = (Boolean) data.getValue();
        }
        else
        {
          startedValue = null;
        }
      }
      else
      {
        startedValue = null;
      }
      if ((dirtyFlags & 0x30000040L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getIsContentShown();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(6, data);
        if (data != null)
        {
          lockedValue = data.getValue();
        }
        else
        {
          lockedValue = null;
        }
      }
      else
      {
        lockedValue = null;
      }
      if ((dirtyFlags & 0x30000080L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getCanRetake();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(7, data);
        if (data != null)
        {
          retakeAllowedValue = (Boolean) data.getValue();
        }
        else
        {
          retakeAllowedValue = null;
        }
      }
      else
      {
        retakeAllowedValue = null;
      }
      if ((dirtyFlags & 0x30000100L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getErrorMessage();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(8, data);
        if (data != null)
        {
          message = (String) data.getValue();
        }
        else
        {
          message = null;
        }
        // Computed only with the message, so mboundView34's text and its visibility flag always
        // come from the same value.
        hasMessage = !StringUtils.isEmpty(message);
      }
      else
      {
        message = null;
        hasMessage = false;
      }
      // Slot 9 shares this mask (0x30000202) with slot 1, because the next button's enabled state
      // needs both getCanGoNext and getHasNext.
      long visibleDirty = dirtyFlags & 0x30000202L;
      if (visibleDirty != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getCanGoNext();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(9, data);
        visible = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
        // Changes only the local copy of the mask: a true value sets bit 31, which makes the step
        // after this block read slot 1 for the next button, and a false value sets bit 30 instead.
        if (visibleDirty != 0L)
        {
          if (visible)
          {
            dirtyFlags |= 0x80000000L;
          }
          else
          {
            dirtyFlags |= 0x40000000L;
          }
        }
        // Uses slot 9's own mask. If only slot 1 changed (0x2), then 0x30000200 does not match,
        // notVisible stays false, and mboundView27 is skipped below because its update tests the
        // same mask.
        if ((dirtyFlags & 0x30000200L) != 0L)
        {
          notVisible = !visible;
        }
        else
        {
          notVisible = false;
        }
      }
      else
      {
        visible = false;
        notVisible = false;
      }
      if ((dirtyFlags & 0x30000400L) != 0L)
      {
        LiveData<String> data;
        if (viewModel != null)
        {
          data = viewModel.getSectionTypeLabel();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(10, data);
        if (data != null)
        {
          subtitle = data.getValue();
        }
        else
        {
          subtitle = null;
        }
        hasSubtitle = !StringUtils.isEmpty(subtitle);
      }
      else
      {
        subtitle = null;
        hasSubtitle = false;
      }
      if ((dirtyFlags & 0x30000800L) != 0L)
      {
        LiveData<String> data;
        if (viewModel != null)
        {
          data = viewModel.getTimeLeft();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(11, data);
        if (data != null)
        {
          description = data.getValue();
        }
        else
        {
          description = null;
        }
      }
      else
      {
        description = null;
      }
      if ((dirtyFlags & 0x30001000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getIsEnd();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(12, data);
        if (data != null)
        {
          completeValue = (Boolean) data.getValue();
        }
        else
        {
          completeValue = null;
        }
      }
      else
      {
        completeValue = null;
      }
      if ((dirtyFlags & 0x30002000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getLessonName();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(13, data);
        if (data != null)
        {
          footer = (String) data.getValue();
        }
        else
        {
          footer = null;
        }
      }
      else
      {
        footer = null;
      }
      if ((dirtyFlags & 0x30004000L) != 0L)
      {
        LiveData<String> data;
        if (viewModel != null)
        {
          data = viewModel.getSectionTitle();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(14, data);
        if (data != null)
        {
          header = data.getValue();
        }
        else
        {
          header = null;
        }
      }
      else
      {
        header = null;
      }
      if ((dirtyFlags & 0x30008000L) != 0L)
      {
        LiveData<String> data;
        if (viewModel != null)
        {
          data = viewModel.getItemTitle();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(15, data);
        if (data != null)
        {
          error = data.getValue();
        }
        else
        {
          error = null;
        }
        hasError = !StringUtils.isEmpty(error);
      }
      else
      {
        error = null;
        hasError = false;
      }
      if ((dirtyFlags & 0x30010000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getAttemptTitle();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(16, data);
        if (data != null)
        {
          summary = (String) data.getValue();
        }
        else
        {
          summary = null;
        }
      }
      else
      {
        summary = null;
      }
      if ((dirtyFlags & 0x30020000L) != 0L)
      {
        LiveData<String> data;
        if (viewModel != null)
        {
          data = viewModel.getChapterTitle();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(17, data);
        if (data != null)
        {
          score = data.getValue();
        }
        else
        {
          score = null;
        }
        hasScore = !StringUtils.isEmpty(score);
      }
      else
      {
        score = null;
        hasScore = false;
      }
      if ((dirtyFlags & 0x30040000L) != 0L)
      {
        LiveData<Integer> data;
        if (viewModel != null)
        {
          data = viewModel.getProgressPercent();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(18, data);
        // safeUnbox gives 0 for a null LiveData or value, so with no view model the progress bar
        // is set to 0.
        progress = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
      }
      else
      {
        progress = 0;
      }
      if ((dirtyFlags & 0x30080000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getCanGoPrevious();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(19, data);
        busy = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
        // busy and its opposite are both computed only when slot 19 is dirty; otherwise both stay
        // false, but the views they feed are skipped in that pass.
        notBusy = !busy;
      }
      else
      {
        busy = false;
        notBusy = false;
      }
      if ((dirtyFlags & 0x30100000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getIsShowResults();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(20, data);
        if (data != null)
        {
          showResultsValue = (Boolean) data.getValue();
        }
        else
        {
          showResultsValue = null;
        }
      }
      else
      {
        showResultsValue = null;
      }
      if ((dirtyFlags & 0x30200000L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getShowContinue();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(21, data);
        if (data != null)
        {
          showNextValue = data.getValue();
        }
        else
        {
          showNextValue = null;
        }
      }
      else
      {
        showNextValue = null;
      }
      if ((dirtyFlags & 0x30400000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getTimerExpired();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(22, data);
        if (data != null)
        {
          showHintValue = (Boolean) data.getValue();
        }
        else
        {
          showHintValue = null;
        }
      }
      else
      {
        showHintValue = null;
      }
      if ((dirtyFlags & 0x30800000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getNavigationLabel();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(23, data);
        if (data != null)
        {
          showCur = (String) data.getValue();
        }
        else
        {
          showCur = null;
        }
      }
      else
      {
        showCur = null;
      }
      if ((dirtyFlags & 0x31000000L) != 0L)
      {
        LiveData data;
        if (viewModel != null)
        {
          data = viewModel.getIsLastPage();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(24, data);
        visibleFlag = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : null);
      }
      else
      {
        visibleFlag = false;
      }
      if ((dirtyFlags & 0x32000000L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getCanResume();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(25, data);
        if (data != null)
        {
          finishedValue = data.getValue();
        }
        else
        {
          finishedValue = null;
        }
      }
      else
      {
        finishedValue = null;
      }
      if ((dirtyFlags & 0x34000000L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getShowBackButton();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(26, data);
        if (data != null)
        {
          finishedFlagValue = data.getValue();
        }
        else
        {
          finishedFlagValue = null;
        }
      }
      else
      {
        finishedFlagValue = null;
      }
      if ((dirtyFlags & 0x38000000L) != 0L)
      {
        LiveData<Boolean> data;
        if (viewModel != null)
        {
          data = viewModel.getCanRestart();
        }
        else
        {
          data = null;
        }
        updateLiveDataRegistration(27, data);
        // restartValue needs no else branch, because it is declared as null and stays null when
        // the LiveData or its value is missing.
        if (data != null)
        {
          restartValue = data.getValue();
        }
      }
    }
    else
    {
      // Nothing is stale, so every local is given a default, which Java requires before the reads
      // below; each view update then tests a bit that is clear and does nothing.
      score = null;
      doneValue = null;
      showCur = null;
      startedValue = null;
      description = null;
      completeValue = null;
      showNextValue = null;
      title = null;
      passedValue = null;
      answeredValue = null;
      message = null;
      restartValue = null;
      showResultsValue = null;
      summary = null;
      finishedValue = null;
      retakeAllowedValue = null;
      showHintValue = null;
      lockedValue = null;
      header = null;
      hasNextValue = null;
      error = null;
      subtitle = null;
      finishedFlagValue = null;
      footer = null;
      visibleFlag = false;
      busy = false;
      visible = false;
      progress = 0;
      hasMessage = false;
      notVisible = false;
      answered = false;
      notAnswered = false;
      hasSubtitle = false;
      hasError = false;
      hasScore = false;
      notBusy = false;
    }
    // the answered state is read here when the visible flag is set, for the next button below
    if ((dirtyFlags & 0x80000000L) != 0L)
    {
      // Takes getHasNext from the view model when there is one, or else the LiveData read for slot
      // 1; registering it again under slot 1 keeps that same observer, and with a null LiveData
      // the earlier answeredValue is unboxed instead.
      LiveData data = viewModel != null ? viewModel.getHasNext() : answeredLiveData;
      updateLiveDataRegistration(1, data);
      answered = ViewDataBinding.safeUnbox(data != null ? (Boolean) data.getValue() : answeredValue);
    }
    long nextEnabledDirty = dirtyFlags & 0x30000202L;
    // True only when the slot 1 or slot 9 mask matched, visible is true and answered is true; for
    // example, canGoNext true with hasNext false gives false, and canGoNext false gives false
    // without consulting hasNext.
    boolean nextEnabled = nextEnabledDirty != 0L ? visible ? answered : false : false;
    // Apart from the fixed labels, each view update tests the same mask as the read that produced
    // its value, so a view is written only in a pass where that value was fetched.
    if ((dirtyFlags & 0x30800000L) != 0L)
    {
      ViewBindings.setTranslatedText(this.actionButton, showCur);
    }
    if ((dirtyFlags & 0x30000001L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.actionButton, doneValue);
    }
    if ((dirtyFlags & 0x30000020L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.vignetteImage, startedValue);
      ViewBindings.setVisibleOrGone(this.descriptionText, startedValue);
    }
    if ((dirtyFlags & 0x30000800L) != 0L)
    {
      TextViewBindingAdapter.setText(this.descriptionText, description);
    }
    if ((dirtyFlags & 0x31000000L) != 0L)
    {
      this.finishButton.setEnabled(visibleFlag);
    }
    // fixed labels, set only on a full rebind
    if ((0x20000000L & dirtyFlags) != 0L)
    {
      // Bit 28 from setViewModel does not match 0x20000000, so replacing the view model leaves
      // these labels as they were; only invalidateAll brings them back.
      ViewBindings.setTranslatedText(this.finishButton, "Finish");
      ViewBindings.setTranslatedText(this.leaveButton, "Leave");
      ViewBindings.setTranslatedText(this.mboundView11, "Your Score");
      ViewBindings.setTranslatedText(this.mboundView12, "Passing Score");
      ViewBindings.setTranslatedText(this.mboundView18, "Results");
      ViewBindings.setTranslatedText(this.mboundView22, "Prev");
      ViewBindings.setTranslatedText(this.mboundView28, "Next");
      ViewBindings.setTranslatedText(this.mboundView33, "Vignette Assumption");
      ViewBindings.setTranslatedText(this.restartButton, "Restart");
      ViewBindings.setTranslatedText(this.resumeButton, "Resume");
      ViewBindings.setTranslatedText(this.retakeButton, "Retake");
      ViewBindings.setTranslatedText(this.startButton, "Start");
      ViewBindings.setTranslatedText(this.viewStoryButton, "View Story");
    }
    if ((dirtyFlags & 0x30001000L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.finishButton, completeValue);
    }
    if ((0x30200000L & dirtyFlags) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.nextContainer, showNextValue);
    }
    if ((0x30020000L & dirtyFlags) != 0L)
    {
      TextViewBindingAdapter.setText(this.mboundView1, score);
      // mboundView1 and mboundView33 receive the same hasScore, so they share one visibility, and
      // both are tied to whether the chapter title is empty according to StringUtils.isEmpty.
      ViewBindings.setVisibleOrGone(this.mboundView1, hasScore);
      ViewBindings.setVisibleOrGone(this.mboundView33, hasScore);
    }
    if ((dirtyFlags & 0x30000008L) != 0L)
    {
      TextViewBindingAdapter.setText(this.mboundView16, title);
    }
    if ((dirtyFlags & 0x30000010L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.mboundView19, passedValue);
      ViewBindings.setVisibleOrGone(this.mboundView21, passedValue);
      ViewBindings.setVisibleOrGone(this.mboundView24, passedValue);
      ViewBindings.setVisibleOrGone(this.recyclerView, passedValue);
    }
    if ((0x30080000L & dirtyFlags) != 0L)
    {
      // mboundView2 receives the opposite of the getCanGoPrevious value, while previousButton's
      // enabled state takes that value directly.
      ViewBindings.setVisibleOrGone(this.mboundView2, notBusy);
      this.previousButton.setEnabled(busy);
    }
    if ((0x30000200L & dirtyFlags) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.mboundView27, notVisible);
    }
    if ((dirtyFlags & 0x30000002L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.mboundView29, notAnswered);
    }
    if ((0x30000100L & dirtyFlags) != 0L)
    {
      TextViewBindingAdapter.setText(this.mboundView34, message);
      ViewBindings.setVisibleOrGone(this.mboundView34, hasMessage);
    }
    // Uses the mask saved before bit 31 could be added, so the button updates whenever slot 1 or
    // 9, or bit 28 or 29, was dirty.
    if (nextEnabledDirty != 0L)
    {
      this.nextButton.setEnabled(nextEnabled);
    }
    if ((0x30040000L & dirtyFlags) != 0L)
    {
      this.progressBar.setProgress(progress);
    }
    if ((0x38000000L & dirtyFlags) != 0L)
    {
      // restartValue may still be null here, when getCanRestart gave no LiveData or no value, and
      // it is passed on as is.
      ViewBindings.setVisibleOrGone(this.restartButton, restartValue);
    }
    if ((0x30100000L & dirtyFlags) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.resultsLayout, showResultsValue);
    }
    if ((0x30010000L & dirtyFlags) != 0L)
    {
      // Unlike the other text views, which use TextViewBindingAdapter.setText, summaryText goes
      // through ViewBindings.setTranslatedText.
      ViewBindings.setTranslatedText(this.summaryText, summary);
    }
    if ((0x32000000L & dirtyFlags) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.resumeButton, finishedValue);
    }
    if ((dirtyFlags & 0x30000080L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.retakeButton, retakeAllowedValue);
    }
    if ((0x30400000L & dirtyFlags) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.hintLayout, showHintValue);
    }
    if ((dirtyFlags & 0x30000040L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.scrollView, lockedValue);
      ViewBindings.setVisibleOrGone(this.contentLayout, lockedValue);
    }
    if ((0x30004000L & dirtyFlags) != 0L)
    {
      TextViewBindingAdapter.setText(this.headerText, header);
    }
    if ((dirtyFlags & 0x30000004L) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.startButton, hasNextValue);
    }
    if ((0x30008000L & dirtyFlags) != 0L)
    {
      TextViewBindingAdapter.setText(this.errorText, error);
      ViewBindings.setVisibleOrGone(this.errorText, hasError);
      ViewBindings.setVisibleOrGone(this.errorDivider, hasError);
    }
    if ((0x30000400L & dirtyFlags) != 0L)
    {
      TextViewBindingAdapter.setText(this.subtitleText, subtitle);
      ViewBindings.setVisibleOrGone(this.subtitleText, hasSubtitle);
    }
    if ((0x34000000L & dirtyFlags) != 0L)
    {
      ViewBindings.setVisibleOrGone(this.headerLayout, finishedFlagValue);
    }
    if ((dirtyFlags & 0x30002000L) != 0L)
    {
      TextViewBindingAdapter.setText(this.footerText, footer);
    }
  }

  @Override
  public void setViewModel(SectionViewModel viewModel)
  {
    // Stored before bit 28 is set, so the pass that the bit triggers reads the new view model;
    // every slot mask includes bit 28, so all 28 LiveData are fetched again and their observers
    // move off the old view model.
    this.mVignette = viewModel;
    synchronized (this)
    {
      this.mDirtyFlags |= 268435456L;
    }
    // Tells listeners of the BR.viewModel property that the value changed, separately from the
    // view update that requestRebind schedules.
    notifyPropertyChanged(BR.viewModel);
    // Several calls before the pass runs only OR the same bit again, so they lead to a single
    // rebind with the last view model stored.
    super.requestRebind();
  }

}
