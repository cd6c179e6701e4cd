/*
 * Shows a sort-and-filter dialog for a curriculum member listing and hands the chosen settings
 * back through SortResultListener. The working state is a four-slot list of S_Sorting entries:
 * slot 0 holds the order key and direction, slot 1 the language, slot 2 the group and slot 3 the
 * status. onCreateDialog finds the views and binds labels and tags, then restoreSelections marks
 * the controls that match the current slots. Each button click and each of the two adapter
 * callbacks overwrites exactly one slot in place. Submit reports the list, whether it equals the
 * default combination, and the caller's position, then dismisses the dialog.
 */
package core.pelviria.dashboard.employees.curricula;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the group and language adapter callbacks, so the row lists write their picks straight
 * into the shared sortings list.
 */
public class CurriculumSortDialog extends AppCompatDialogFragment implements GroupSortingAdapter.GroupSelectionListener, LanguageSortAdapter.LanguageSelectListener {
   /**
    * Holds this same fragment. It is assigned in onCreateDialog before restoreSelections runs, so
    * the adapters built there receive a non-null listener.
    */
   private CurriculumSortDialog sortDialog;
   private FrameLayout closeButtonFrame;
   private LinearLayout headerClose;
   private LinearLayout saveHeader;
   private RelativeLayout scrollRoot;
   private ImageButton nameDescButton;
   private ImageButton nameAscButton;
   private TextView nameLabel;
   private ImageButton enrollDateDescButton;
   private ImageButton enrollDateAscButton;
   private TextView enrollDateLabel;
   private ImageButton dueDateDescButton;
   private ImageButton dueDateAscButton;
   private TextView dueDateLabel;
   private ImageButton progressDescButton;
   private ImageButton progressAscButton;
   private TextView progressLabel;
   private ImageButton timeDescButton;
   private ImageButton timeAscButton;
   private TextView timeLabel;
   private LinearLayout expirationContainer;
   private ImageButton expirationDescButton;
   private ImageButton expirationAscButton;
   private RadioButton allStatusRadio;
   private FrameLayout allStatusFrame;
   private TextView allStatusLabel;
   private RadioButton activeRadio;
   private FrameLayout activeFrame;
   private TextView activeLabel;
   private RadioButton archivedRadio;
   private FrameLayout archivedFrame;
   private TextView archivedLabel;
   private RadioButton dropoutRadio;
   private FrameLayout dropoutFrame;
   private TextView dropoutLabel;
   private LinearLayout requiredContainer;
   private RadioButton requiredRadio;
   private FrameLayout requiredFrame;
   private RecyclerView languageList;
   private RecyclerView groupList;
   private Button submitButton;
   /**
    * Every writer removes and reinserts at the same index, so the list keeps the length it was
    * given and the slot order never shifts. It must hold at least four entries before
    * restoreSelections runs.
    */
   private List<S_Sorting> sortings;
   private List<S_Language> languages;
   private List<S_Group> groups;
   private SortResultListener listener;
   /**
    * Opaque value from the caller, returned unchanged in onSortApplied.
    */
   private int position;
   private OnClickListener dismissListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
         CurriculumSortDialog.this.dismiss();
      }
   };
   private OnClickListener submitListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
         // isDefault is computed from the slots as they stand at submit time, after every edit
         // made inside the dialog.
         boolean isDefault = CurriculumSortDialog.this.isDefaultSelection(CurriculumSortDialog.this.sortings);
         CurriculumSortDialog.this.listener.onSortApplied(CurriculumSortDialog.this.sortings, isDefault, CurriculumSortDialog.this.position);
         CurriculumSortDialog.this.dismiss();
      }
   };
   private OnClickListener sortClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
         S_Sorting sorting = (S_Sorting)view.getTag();
         CurriculumSortDialog.this.selectSortOption(sorting.getValue(), sorting.getKey());
         // Removing and then inserting at index 0 replaces the order slot without shifting the
         // other three. A plain add would push the language, group and status entries to the wrong
         // indexes.
         CurriculumSortDialog.this.sortings.remove(0);
         CurriculumSortDialog.this.sortings.add(0, sorting);
      }
   };
   private OnClickListener statusClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
         S_Sorting sorting = (S_Sorting)view.getTag();
         CurriculumSortDialog.this.selectStatus(sorting.getValue());
         // Same replace-in-place, here for slot 3. The tag comes from bindStatusOptions: the
         // Overdue frame carries value 2, which selectStatus maps to activeRadio.
         CurriculumSortDialog.this.sortings.remove(3);
         CurriculumSortDialog.this.sortings.add(3, sorting);
      }
   };

   /**
    * Copies sortings into a new ArrayList, so slot edits inside the dialog do not touch the
    * caller's list until submit hands it back; languages and groups are stored as given. Fields
    * set here are not carried over when the fragment is recreated, which is why onCreateDialog
    * reloads them from the saved bundle.
    */
   public static CurriculumSortDialog newInstance(List<S_Sorting> sortings, SortResultListener listener, int position, List<S_Language> languages, List<S_Group> groups) {
      CurriculumSortDialog dialog = new CurriculumSortDialog();
      dialog.listener = listener;
      dialog.sortings = new ArrayList(sortings);
      dialog.position = position;
      dialog.languages = languages;
      dialog.groups = groups;
      return dialog;
   }

   private void bindStatusOptions() {
      bindSortOptions();
      // Every status frame shares the key dueDate and differs only by its value, 1 to 4.
      // isSortingValid treats value 1 with this key as the default, so the All row yields the
      // default status.
      this.allStatusFrame.setTag(new S_Sorting(1, "dueDate", 1));
      this.allStatusLabel.setTypeface(PelviriaUtils.typeface);
      this.allStatusLabel.setText(PelviriaUtils.translateText(this.getContext(), "All"));
      this.activeFrame.setTag(new S_Sorting(2, "dueDate", 1));
      this.activeLabel.setTypeface(PelviriaUtils.typeface);
      this.activeLabel.setText(PelviriaUtils.translateText(this.getContext(), "Overdue"));
      this.archivedFrame.setTag(new S_Sorting(3, "dueDate", 1));
      this.archivedLabel.setTypeface(PelviriaUtils.typeface);
      this.archivedLabel.setText(PelviriaUtils.translateText(this.getContext(), "Completed Overdue"));
      this.dropoutFrame.setTag(new S_Sorting(4, "dueDate", 1));
      this.dropoutLabel.setTypeface(PelviriaUtils.typeface);
      this.dropoutLabel.setText(PelviriaUtils.translateText(this.getContext(), "On Time"));
      // 8 is View.GONE, so the fifth status row is hidden and cannot be tapped.
      this.requiredContainer.setVisibility(8);
   }

   private void setupGroupList(int groupId) {
      // With one group or none, the list is not configured at all, so no group choice can be made
      // and slot 2 keeps whatever it held.
      if (this.groups.size() > 1) {
         LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
         this.groupList.setLayoutManager(layoutManager);
         int i = 0;

         int selectedIndex;
         // Linear search for the row whose id equals the group slot's value; if none matches, the
         // first group becomes the selected one. For groups with ids 5 and 9 and groupId 9,
         // selectedIndex becomes 1.
         while(true) {
            if (i >= this.groups.size()) {
               selectedIndex = 0;
               break;
            }

            if (this.groups.get(i).getId() == groupId) {
               selectedIndex = i;
               break;
            }

            ++i;
         }

         // this.sortDialog is the same object as this, but it is only set once onCreateDialog has
         // assigned it.
         this.groupList.setAdapter(new GroupSortingAdapter(this.getContext(), this.groups, this.groups.get(selectedIndex), this.sortDialog));
         this.groupList.setNestedScrollingEnabled(false);
      }

   }

   private void setupLanguageList(S_Sorting sorting) {
      if (this.languages.size() > 1) {
         LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
         this.languageList.setLayoutManager(layoutManager);
         int i = 0;

         int selectedIndex;
         // Matches on the language index rather than its text, because slot 1's value is the index
         // that LanguageSortAdapter put there. An unmatched value falls back to row 0.
         while(true) {
            if (i >= this.languages.size()) {
               selectedIndex = 0;
               break;
            }

            if (this.languages.get(i).getIndex() == sorting.getValue()) {
               selectedIndex = i;
               break;
            }

            ++i;
         }

         this.languageList.setAdapter(new LanguageSortAdapter(this.getContext(), this.languages, this.languages.get(selectedIndex), this.sortDialog));
         this.languageList.setNestedScrollingEnabled(false);
      }

   }

   /**
    * Reads slots 0, 3, 2 and 1, so a list shorter than four entries throws here. The two
    * RecyclerViews only receive adapters through this call.
    */
   private void restoreSelections(List<S_Sorting> sortingList) {
      this.selectSortOption(sortingList.get(0).getValue(), sortingList.get(0).getKey());
      this.selectStatus(sortingList.get(3).getValue());
      this.setupGroupList(sortingList.get(2).getValue());
      this.setupLanguageList(sortingList.get(1));
   }

   private void clearSortSelections() {
      this.nameDescButton.setSelected(false);
      this.nameAscButton.setSelected(false);
      this.enrollDateDescButton.setSelected(false);
      this.dueDateDescButton.setSelected(false);
      this.dueDateAscButton.setSelected(false);
      this.enrollDateAscButton.setSelected(false);
      this.expirationAscButton.setSelected(false);
      this.expirationDescButton.setSelected(false);
      this.timeAscButton.setSelected(false);
      this.timeDescButton.setSelected(false);
      this.progressAscButton.setSelected(false);
      this.progressDescButton.setSelected(false);
   }

   private void clearStatusSelections() {
      this.allStatusRadio.setChecked(false);
      this.activeRadio.setChecked(false);
      this.archivedRadio.setChecked(false);
      this.dropoutRadio.setChecked(false);
      this.requiredRadio.setChecked(false);
   }

   private void selectSortOption(int direction, String key) {
      // Clearing first keeps at most one arrow selected across all six rows.
      this.clearSortSelections();
      byte option;
      switch(key) {
      case "name":
         option = 0;
         break;
      case "enrolment_date":
         option = 1;
         break;
      case "due_date":
         option = 2;
         break;
      case "progress":
         option = 3;
         break;
      case "expiration_date":
         option = 4;
         break;
      case "time":
         option = 5;
         break;
      // An unknown key maps to -1, which matches no case below, so every arrow stays cleared.
      default:
         option = -1;
      }

      // Only -1 means descending; any other value, including 0, marks the ascending arrow. For
      // example, (1, "progress") selects progressAscButton.
      if (direction == -1) {
         switch(option) {
         case 0:
            this.nameDescButton.setSelected(true);
            break;
         case 1:
            this.enrollDateDescButton.setSelected(true);
            break;
         case 2:
            this.dueDateDescButton.setSelected(true);
            break;
         case 3:
            this.progressDescButton.setSelected(true);
            break;
         case 4:
            this.expirationDescButton.setSelected(true);
            break;
         case 5:
            this.timeDescButton.setSelected(true);
         }
      } else {
         switch(option) {
         case 0:
            this.nameAscButton.setSelected(true);
            break;
         case 1:
            this.enrollDateAscButton.setSelected(true);
            break;
         case 2:
            this.dueDateAscButton.setSelected(true);
            break;
         case 3:
            this.progressAscButton.setSelected(true);
            break;
         case 4:
            this.expirationAscButton.setSelected(true);
            break;
         case 5:
            this.timeAscButton.setSelected(true);
         }
      }

   }

   private void selectStatus(int status) {
      // Values outside 1 to 5 leave all radios unchecked after the clear.
      this.clearStatusSelections();
      if (status == 1) {
         this.allStatusRadio.setChecked(true);
      } else if (status == 2) {
         this.activeRadio.setChecked(true);
      } else if (status == 3) {
         this.archivedRadio.setChecked(true);
      } else if (status == 4) {
         this.dropoutRadio.setChecked(true);
      } else if (status == 5) {
         this.requiredRadio.setChecked(true);
      }

   }

   private void bindAllOptions() {
      this.bindStatusOptions();
   }

   private void bindSortOptions() {
      this.nameDescButton.setTag(new S_Sorting(-1, "name", 0));
      this.nameLabel.setTypeface(PelviriaUtils.typeface);
      this.nameLabel.setText(PelviriaUtils.translateText(this.getContext(), "Name"));
      this.nameAscButton.setTag(new S_Sorting(1, "name", 0));
      this.enrollDateDescButton.setTag(new S_Sorting(-1, "enrolment_date", 0));
      this.enrollDateLabel.setTypeface(PelviriaUtils.typeface);
      this.enrollDateLabel.setText(PelviriaUtils.translateText(this.getContext(), "Enrollment Date"));
      this.enrollDateAscButton.setTag(new S_Sorting(1, "enrolment_date", 0));
      this.dueDateDescButton.setTag(new S_Sorting(-1, "due_date", 0));
      this.dueDateLabel.setTypeface(PelviriaUtils.typeface);
      this.dueDateLabel.setText(PelviriaUtils.translateText(this.getContext(), "Due Date"));
      this.dueDateAscButton.setTag(new S_Sorting(1, "due_date", 0));
      // The expiration row is hidden, which leaves five orderings the user can tap.
      this.expirationContainer.setVisibility(8);
      this.timeDescButton.setTag(new S_Sorting(-1, "time", 0));
      this.timeLabel.setTypeface(PelviriaUtils.typeface);
      this.timeLabel.setText(PelviriaUtils.translateText(this.getContext(), "Time"));
      this.timeAscButton.setTag(new S_Sorting(1, "time", 0));
      this.progressDescButton.setTag(new S_Sorting(-1, "progress", 0));
      this.progressLabel.setTypeface(PelviriaUtils.typeface);
      this.progressLabel.setText(PelviriaUtils.translateText(this.getContext(), "Progress"));
      this.progressAscButton.setTag(new S_Sorting(1, "progress", 0));
   }

   /**
    * Returns true only for the exact default combination: order value 1 with key name (the name
    * ascending arrow), status value 1 with key dueDate (the All row), group value 0 with key
    * group, and a language whose key is the placeholder text Choose Language. Changing any one
    * slot makes it false; picking name descending (-1), for example, does so.
    */
   private boolean isSortingValid(List<S_Sorting> sortingList) {
      S_Sorting orderSorting = sortingList.get(0);
      S_Sorting languageSorting = sortingList.get(1);
      S_Sorting statusSorting = sortingList.get(3);
      S_Sorting groupSorting = sortingList.get(2);
      boolean isNameOrder;
      if (orderSorting.getValue() == 1 && orderSorting.getKey().equals("name")) {
         isNameOrder = true;
      } else {
         isNameOrder = false;
      }

      boolean isDueDateStatus;
      if (statusSorting.getValue() == 1 && statusSorting.getKey().equals("dueDate")) {
         isDueDateStatus = true;
      } else {
         isDueDateStatus = false;
      }

      boolean isNoGroup;
      if (groupSorting.getValue() == 0 && groupSorting.getKey().equals("group")) {
         isNoGroup = true;
      } else {
         isNoGroup = false;
      }

      // Only the key is checked for language, so any value paired with that text counts as no
      // language chosen.
      boolean isNoLanguage = languageSorting.getKey().equals("Choose Language");
      boolean result = false;
      if (isNameOrder && isDueDateStatus && isNoGroup && isNoLanguage) {
         result = true;
      }

      return result;
   }

   /**
    * Used by the submit listener; it delegates unchanged to isSortingValid.
    */
   public boolean isDefaultSelection(List<S_Sorting> sortingList) {
      return this.isSortingValid(sortingList);
   }

   @Override
   public void onGroupSorted(S_Sorting sorting) {
      // Called by GroupSortingAdapter. It replaces slot 2 in place, as the click listeners do for
      // their own slots.
      this.sortings.remove(2);
      this.sortings.add(2, sorting);
   }

   @Override
   public void onLanguageSelected(S_Sorting sorting) {
      // Called by LanguageSortAdapter with the language index as the value and the language text
      // as the key.
      this.sortings.remove(1);
      this.sortings.add(1, sorting);
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context context = this.getContext();
      // Inflated with a null parent because the AlertDialog takes the view through setView.
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_course_dashboard_member_sorting, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
      builder.setView(view);
      // After recreation, the fields set by newInstance are gone. The lists and position come back
      // from the bundle written by onSaveInstanceState, and the listener is looked up again as the
      // fragment tagged listing when the host is the listing activity. Under any other host the
      // listener stays null.
      if (savedInstanceState != null) {
         this.sortings = savedInstanceState.getParcelableArrayList("allFilters");
         this.languages = savedInstanceState.getParcelableArrayList("languages");
         this.groups = savedInstanceState.getParcelableArrayList("groups");
         this.position = savedInstanceState.getInt("position");
         if (context instanceof Activity_CurriculumDashboardMembersListing) {
            this.listener = (SortResultListener)((Activity_CurriculumDashboardMembersListing)context).getSupportFragmentManager().findFragmentByTag("listing");
         }
      }

      Dialog dialog = builder.create();
      // 1 is Window.FEATURE_NO_TITLE and ColorDrawable(0) is fully transparent, so only the
      // inflated layout's own background shows.
      dialog.requestWindowFeature(1);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      this.sortDialog = this;
      // The close frame, both headers and the scroll root all dismiss without reporting, so only
      // the submit button delivers the selections.
      this.closeButtonFrame = (FrameLayout)view.findViewById(ViewIds.fm_close);
      this.closeButtonFrame.setOnClickListener(this.dismissListener);
      this.headerClose = (LinearLayout)view.findViewById(ViewIds.header_close);
      this.headerClose.setOnClickListener(this.dismissListener);
      this.saveHeader = (LinearLayout)view.findViewById(ViewIds.save_header);
      this.saveHeader.setOnClickListener(this.dismissListener);
      this.scrollRoot = (RelativeLayout)view.findViewById(ViewIds.scroll_root);
      this.scrollRoot.setOnClickListener(this.dismissListener);
      this.nameDescButton = (ImageButton)view.findViewById(ViewIds.name_desc);
      this.nameDescButton.setOnClickListener(this.sortClickListener);
      this.nameLabel = (TextView)view.findViewById(ViewIds.tv_name);
      this.nameAscButton = (ImageButton)view.findViewById(ViewIds.name_asc);
      this.nameAscButton.setOnClickListener(this.sortClickListener);
      this.enrollDateDescButton = (ImageButton)view.findViewById(ViewIds.enroll_date_desc);
      this.enrollDateDescButton.setOnClickListener(this.sortClickListener);
      this.enrollDateLabel = (TextView)view.findViewById(ViewIds.tv_enroll_date);
      this.enrollDateAscButton = (ImageButton)view.findViewById(ViewIds.enroll_date_asc);
      this.enrollDateAscButton.setOnClickListener(this.sortClickListener);
      this.dueDateDescButton = (ImageButton)view.findViewById(ViewIds.due_date_desc);
      this.dueDateDescButton.setOnClickListener(this.sortClickListener);
      this.dueDateLabel = (TextView)view.findViewById(ViewIds.tv_due_date);
      this.dueDateAscButton = (ImageButton)view.findViewById(ViewIds.due_date_asc);
      this.dueDateAscButton.setOnClickListener(this.sortClickListener);
      this.progressDescButton = (ImageButton)view.findViewById(ViewIds.progress_desc);
      this.progressDescButton.setOnClickListener(this.sortClickListener);
      this.progressLabel = (TextView)view.findViewById(ViewIds.tv_progress);
      this.progressAscButton = (ImageButton)view.findViewById(ViewIds.progress_asc);
      this.progressAscButton.setOnClickListener(this.sortClickListener);
      this.timeDescButton = (ImageButton)view.findViewById(ViewIds.time_desc);
      this.timeDescButton.setOnClickListener(this.sortClickListener);
      this.timeLabel = (TextView)view.findViewById(ViewIds.tv_time);
      this.timeAscButton = (ImageButton)view.findViewById(ViewIds.time_asc);
      this.timeAscButton.setOnClickListener(this.sortClickListener);
      this.expirationContainer = (LinearLayout)view.findViewById(ViewIds.lin_expiration_date);
      this.expirationDescButton = (ImageButton)view.findViewById(ViewIds.expiration_date_desc);
      this.expirationDescButton.setOnClickListener(this.sortClickListener);
      this.expirationAscButton = (ImageButton)view.findViewById(ViewIds.expiration_date_asc);
      this.expirationAscButton.setOnClickListener(this.sortClickListener);
      this.allStatusRadio = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_all);
      this.allStatusFrame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_all_frame);
      this.allStatusFrame.setOnClickListener(this.statusClickListener);
      this.allStatusLabel = (TextView)view.findViewById(ViewIds.tv_course_status_all);
      this.activeRadio = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_active);
      this.activeFrame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_active_frame);
      this.activeFrame.setOnClickListener(this.statusClickListener);
      this.activeLabel = (TextView)view.findViewById(ViewIds.tv_course_status_active);
      this.archivedRadio = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_archived);
      this.archivedFrame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_archived_frame);
      this.archivedFrame.setOnClickListener(this.statusClickListener);
      this.archivedLabel = (TextView)view.findViewById(ViewIds.tv_course_status_archived);
      this.dropoutRadio = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_dropout);
      this.dropoutFrame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_dropout_frame);
      this.dropoutFrame.setOnClickListener(this.statusClickListener);
      this.dropoutLabel = (TextView)view.findViewById(ViewIds.tv_course_status_dropout);
      this.requiredContainer = (LinearLayout)view.findViewById(ViewIds.lin_course_status_required);
      this.requiredRadio = (RadioButton)view.findViewById(ViewIds.radioButton_course_status_required);
      this.requiredFrame = (FrameLayout)view.findViewById(ViewIds.radioButton_course_status_required_frame);
      this.requiredFrame.setOnClickListener(this.statusClickListener);
      this.languageList = (RecyclerView)view.findViewById(ViewIds.recyclerView_lang);
      this.groupList = (RecyclerView)view.findViewById(ViewIds.recyclerView_group);
      this.submitButton = (Button)view.findViewById(ViewIds.btn_submit);
      this.submitButton.setOnClickListener(this.submitListener);
      // Binding must come before restoreSelections, because it sets the tags the click listeners
      // read. restoreSelections then checks the controls and builds the adapters, which need
      // sortDialog assigned above.
      this.bindAllOptions();
      this.restoreSelections(this.sortings);
      return dialog;
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // The raw ArrayList casts require languages and groups to have been passed in as ArrayList
      // instances; sortings always is one, because newInstance copies it. The keys here must match
      // those read in onCreateDialog.
      outState.putParcelableArrayList("allFilters", (ArrayList)this.sortings);
      outState.putInt("position", this.position);
      outState.putParcelableArrayList("languages", (ArrayList)this.languages);
      outState.putParcelableArrayList("groups", (ArrayList)this.groups);
   }

   /**
    * Receives the four-slot list, whether it is the default combination, and the position given to
    * newInstance.
    */
   public interface SortResultListener {
      void onSortApplied(List<S_Sorting> sortings, boolean isDefault, int position);
   }
}
