/*
 * Tells the Android data binding library which binding class to create for each layout in this
 * module. A static table maps each layout resource id to a local index from 1 to 45. getDataBinder
 * switches on that index, then picks the class by the exact tag string on the root view; that tag
 * also tells apart the layout-sw600dp and layout-sw720dp variants. Layout ids not in the table
 * give null, and collectDependencies adds the library's base adapters mapper so its bindings can
 * still be resolved. A null tag, or a tag that matches none of a layout's listed variants, throws
 * instead of returning a binding.
 */
package core.pelviria;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import core.pelviria.binding.ActivitiesStatsBindingImpl;
import core.pelviria.binding.ProfileRowBinding;
import core.pelviria.binding.ActivityPartsBinding;
import core.pelviria.binding.AdminSectionRowBindingImpl;
import core.pelviria.binding.AppRatingDialogBindingImpl;
import core.pelviria.binding.CreditsAcceptDeclineBinding;
import core.pelviria.binding.CreditsAddBindingImpl;
import core.pelviria.binding.CreditsPendingRequestRowBinding;
import core.pelviria.binding.CreditsPendingRequestsBindingImpl;
import core.pelviria.binding.DashboardOnboardingBindingImpl;
import core.pelviria.binding.FeedbackFormBinding;
import core.pelviria.binding.GoalDetailsBindingImpl;
import core.pelviria.binding.GoalEmptyStateBinding;
import core.pelviria.binding.IndexTitleBindingImpl;
import core.pelviria.binding.IndexTitleRecyclerBinding;
import core.pelviria.binding.InstructorContactBinding;
import core.pelviria.binding.InstructorSelectedBinding;
import core.pelviria.binding.ListLoadingBinding;
import core.pelviria.binding.MenuBinding;
import core.pelviria.binding.MetricsBindingImpl;
import core.pelviria.binding.MyCertificatesBindingImpl;
import core.pelviria.binding.ObdParentActivityRowBinding;
import core.pelviria.binding.ObdParentActivityTabletRowBinding;
import core.pelviria.binding.OnBoardingProfileTabletFragmentBinding;
import core.pelviria.binding.OnboardingDashboardBinding;
import core.pelviria.binding.RowEmployeeTypeBindingImpl;
import core.pelviria.binding.OnboardingItemBindingImpl;
import core.pelviria.binding.RowObdActivityTimeUnitsBindingImpl;
import core.pelviria.binding.OnboardingProgressBinding;
import core.pelviria.binding.OnboardingStatisticsBinding;
import core.pelviria.binding.OnboardingStatsBindingSw720dpImpl;
import core.pelviria.binding.OnboardingBindingImpl;
import core.pelviria.binding.OnboardingStatsBindingImpl;
import core.pelviria.binding.PartsRecyclerBindingImpl;
import core.pelviria.binding.PendingRequestRowBindingImpl;
import core.pelviria.binding.ProfileCreditsRowBindingImpl;
import core.pelviria.binding.QuestionAnswerBindingImpl;
import core.pelviria.binding.RowSettingsSectionBindingImpl;
import core.pelviria.binding.SendMessageBinding;
import core.pelviria.binding.SettingsBinding;
import core.pelviria.binding.SettingsInfoBinding;
import core.pelviria.binding.SettingsItemBinding;
import core.pelviria.binding.SettingsRowArrowBinding;
import core.pelviria.binding.SettingsSwitchBindingImpl;
import core.pelviria.binding.TasksGoalCardFragmentBinding;
import core.pelviria.binding.TaskFormBinding;
import core.pelviria.binding.TermsSettingsBindingImpl;
import core.pelviria.binding.TitleTextBindingImpl;
import core.pelviria.binding.TitleBinding;
import core.pelviria.binding.VignetteActivityTabletBinding;
import core.pelviria.binding.VignetteResultBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Adding a binding layout needs three matching edits: a put with a new index, a case for that
 * index, and one tag test for each resource folder the layout lives in.
 */
public class LayoutBinderMapper extends androidx.databinding.DataBinderMapper {
  // Maps layout resource ids to the local indices used in the switch below
  private static final SparseIntArray layoutIdMap = new SparseIntArray(45);

  static {
    // Indices start at 1 because SparseIntArray.get returns 0 for an absent key, and getDataBinder
    // reads 0 as "not handled here".
    layoutIdMap.put(R.layout.activity_accept_decline_pending_requests, 1);
    layoutIdMap.put(R.layout.activity_add_external_credits_certificates, 2);
    layoutIdMap.put(R.layout.activity_app_rating_feedback, 3);
    layoutIdMap.put(R.layout.activity_chat_new_message, 4);
    layoutIdMap.put(R.layout.activity_create_task, 5);
    layoutIdMap.put(R.layout.activity_credits_pending_requests, 6);
    layoutIdMap.put(R.layout.activity_my_on_boarding_profile, 7);
    layoutIdMap.put(R.layout.activity_new_settings, 8);
    layoutIdMap.put(R.layout.activity_vignette, 9);
    layoutIdMap.put(R.layout.cover_layout_2, 10);
    layoutIdMap.put(R.layout.dialog_app_rating, 11);
    layoutIdMap.put(R.layout.fragment_about_goal_card, 12);
    layoutIdMap.put(R.layout.fragment_admin, 13);
    layoutIdMap.put(R.layout.fragment_chat_goal_card, 14);
    layoutIdMap.put(R.layout.fragment_event_contact_instructor, 15);
    layoutIdMap.put(R.layout.fragment_my_onboarding, 16);
    layoutIdMap.put(R.layout.fragment_my_profile, 17);
    layoutIdMap.put(R.layout.fragment_on_boarding_dashboard, 18);
    layoutIdMap.put(R.layout.fragment_on_boarding_dashboard_employees_listing, 19);
    layoutIdMap.put(R.layout.fragment_on_boarding_profile, 20);
    layoutIdMap.put(R.layout.fragment_tasks_goal_card, 21);
    // Each index must be unique and have a case in the switch. An index with no case would pass
    // the null-tag check and then fall through to return null.
    layoutIdMap.put(R.layout.my_pelviria_terms, 22);
    layoutIdMap.put(R.layout.row_admin_item, 23);
    layoutIdMap.put(R.layout.row_admin_section, 24);
    layoutIdMap.put(R.layout.row_credits_pending_requests, 25);
    layoutIdMap.put(R.layout.row_employee_type, 26);
    layoutIdMap.put(R.layout.row_event_contact_instructor, 27);
    layoutIdMap.put(R.layout.row_obd_activity, 28);
    layoutIdMap.put(R.layout.row_obd_activity_header, 29);
    layoutIdMap.put(R.layout.row_obd_activity_sticky_header, 30);
    layoutIdMap.put(R.layout.row_obd_activity_time_units, 31);
    layoutIdMap.put(R.layout.row_obd_header_activity, 32);
    layoutIdMap.put(R.layout.row_obd_parent_activity, 33);
    layoutIdMap.put(R.layout.row_obd_profile, 34);
    layoutIdMap.put(R.layout.row_pending_requests_with_actions, 35);
    layoutIdMap.put(R.layout.row_profile_credits, 36);
    layoutIdMap.put(R.layout.row_settings_choice, 37);
    layoutIdMap.put(R.layout.row_settings_info, 38);
    layoutIdMap.put(R.layout.row_settings_new_page, 39);
    layoutIdMap.put(R.layout.row_settings_new_switch, 40);
    layoutIdMap.put(R.layout.row_settings_section, 41);
    layoutIdMap.put(R.layout.row_vignette_question_answer, 42);
    layoutIdMap.put(R.layout.row_vignette_section_answer, 43);
    layoutIdMap.put(R.layout.row_vignette_section_question, 44);
    layoutIdMap.put(R.layout.row_vignette_section_title, 45);
  }

  @Override
  public List<androidx.databinding.DataBinderMapper> collectDependencies() {
    // The capacity of 1 matches the single mapper added.
    ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
    // This library mapper covers binding layouts outside this table, so an id this class returns
    // null for can still get a binding from it.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.row_settings_info gives 38, while an id never put in the static block
    // gives 0 and skips straight to return null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // For a known layout the root view must carry a tag naming its resource folder and layout;
      // an untagged view is an error rather than a null result.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tags listed for its layout and otherwise throws
      // IllegalArgumentException quoting the received tag. A view from a different layout, or from
      // a folder variant not listed, therefore fails at once.
      switch(localizedLayoutId) {
        // activity_accept_decline_pending_requests has one variant, bound by
        // CreditsAcceptDeclineBinding.
        case 1: {
          if ("layout/activity_accept_decline_pending_requests_0".equals(tag)) {
            return new CreditsAcceptDeclineBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_accept_decline_pending_requests is invalid. Received: " + tag);
        }
        // The class names in this switch do not follow the layout names (here
        // CreditsAddBindingImpl), so this switch is the place to look up which class a layout
        // yields.
        case 2: {
          if ("layout/activity_add_external_credits_certificates_0".equals(tag)) {
            return new CreditsAddBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_external_credits_certificates is invalid. Received: " + tag);
        }
        // Only the default-folder tag of activity_app_rating_feedback is accepted, giving
        // FeedbackFormBinding.
        case 3: {
          if ("layout/activity_app_rating_feedback_0".equals(tag)) {
            return new FeedbackFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_app_rating_feedback is invalid. Received: " + tag);
        }
        // activity_chat_new_message yields SendMessageBinding.
        case 4: {
          if ("layout/activity_chat_new_message_0".equals(tag)) {
            return new SendMessageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_chat_new_message is invalid. Received: " + tag);
        }
        // activity_create_task yields TaskFormBinding.
        case 5: {
          if ("layout/activity_create_task_0".equals(tag)) {
            return new TaskFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_create_task is invalid. Received: " + tag);
        }
        // activity_credits_pending_requests yields CreditsPendingRequestsBindingImpl, which is
        // separate from the row bindings at indices 25 and 35.
        case 6: {
          if ("layout/activity_credits_pending_requests_0".equals(tag)) {
            return new CreditsPendingRequestsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_credits_pending_requests is invalid. Received: " + tag);
        }
        // activity_my_on_boarding_profile yields ActivitiesStatsBindingImpl.
        case 7: {
          if ("layout/activity_my_on_boarding_profile_0".equals(tag)) {
            return new ActivitiesStatsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_on_boarding_profile is invalid. Received: " + tag);
        }
        // activity_new_settings yields SettingsBinding; its row layouts are handled at indices 37
        // to 41.
        case 8: {
          if ("layout/activity_new_settings_0".equals(tag)) {
            return new SettingsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_settings is invalid. Received: " + tag);
        }
        // activity_vignette has two variants: the default folder gives VignetteResultBinding, and
        // tag "layout-sw720dp/activity_vignette_0" gives VignetteActivityTabletBinding.
        case 9: {
          if ("layout/activity_vignette_0".equals(tag)) {
            return new VignetteResultBinding(bindingComponent, view);
          }
          if ("layout-sw720dp/activity_vignette_0".equals(tag)) {
            return new VignetteActivityTabletBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vignette is invalid. Received: " + tag);
        }
        // cover_layout_2 yields MenuBinding.
        case 10: {
          if ("layout/cover_layout_2_0".equals(tag)) {
            return new MenuBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for cover_layout_2 is invalid. Received: " + tag);
        }
        // dialog_app_rating yields AppRatingDialogBindingImpl, a different class from the feedback
        // form at index 3.
        case 11: {
          if ("layout/dialog_app_rating_0".equals(tag)) {
            return new AppRatingDialogBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_rating is invalid. Received: " + tag);
        }
        // fragment_about_goal_card yields GoalDetailsBindingImpl; the other goal-card fragments
        // are at 14 and 21.
        case 12: {
          if ("layout/fragment_about_goal_card_0".equals(tag)) {
            return new GoalDetailsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_about_goal_card is invalid. Received: " + tag);
        }
        // fragment_admin yields ListLoadingBinding.
        case 13: {
          if ("layout/fragment_admin_0".equals(tag)) {
            return new ListLoadingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_admin is invalid. Received: " + tag);
        }
        // fragment_chat_goal_card yields GoalEmptyStateBinding.
        case 14: {
          if ("layout/fragment_chat_goal_card_0".equals(tag)) {
            return new GoalEmptyStateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_goal_card is invalid. Received: " + tag);
        }
        // fragment_event_contact_instructor yields InstructorContactBinding; its row layout is
        // index 27.
        case 15: {
          if ("layout/fragment_event_contact_instructor_0".equals(tag)) {
            return new InstructorContactBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_event_contact_instructor is invalid. Received: " + tag);
        }
        // The sw720dp tag is tested first here. The order does not matter, because each test is an
        // exact equals and at most one can match.
        case 16: {
          if ("layout-sw720dp/fragment_my_onboarding_0".equals(tag)) {
            return new OnboardingStatsBindingSw720dpImpl(bindingComponent, view);
          }
          if ("layout/fragment_my_onboarding_0".equals(tag)) {
            return new OnboardingStatsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_onboarding is invalid. Received: " + tag);
        }
        // fragment_my_profile yields MyCertificatesBindingImpl.
        case 17: {
          if ("layout/fragment_my_profile_0".equals(tag)) {
            return new MyCertificatesBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
        }
        // The second variant of this layout lives in layout-sw600dp, not sw720dp, and gives
        // DashboardOnboardingBindingImpl; the default folder gives OnboardingBindingImpl.
        case 18: {
          if ("layout/fragment_on_boarding_dashboard_0".equals(tag)) {
            return new OnboardingBindingImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/fragment_on_boarding_dashboard_0".equals(tag)) {
            return new DashboardOnboardingBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_dashboard is invalid. Received: " + tag);
        }
        // fragment_on_boarding_dashboard_employees_listing yields OnboardingDashboardBinding.
        case 19: {
          if ("layout/fragment_on_boarding_dashboard_employees_listing_0".equals(tag)) {
            return new OnboardingDashboardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_dashboard_employees_listing is invalid. Received: " + tag);
        }
        // Only the sw600dp and default tags are accepted, so a tag such as
        // "layout-sw720dp/fragment_on_boarding_profile_0" would throw.
        case 20: {
          if ("layout-sw600dp/fragment_on_boarding_profile_0".equals(tag)) {
            return new OnBoardingProfileTabletFragmentBinding(bindingComponent, view);
          }
          if ("layout/fragment_on_boarding_profile_0".equals(tag)) {
            return new OnboardingStatisticsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_on_boarding_profile is invalid. Received: " + tag);
        }
        // fragment_tasks_goal_card yields TasksGoalCardFragmentBinding.
        case 21: {
          if ("layout/fragment_tasks_goal_card_0".equals(tag)) {
            return new TasksGoalCardFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tasks_goal_card is invalid. Received: " + tag);
        }
        // my_pelviria_terms yields TermsSettingsBindingImpl.
        case 22: {
          if ("layout/my_pelviria_terms_0".equals(tag)) {
            return new TermsSettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_pelviria_terms is invalid. Received: " + tag);
        }
        // row_admin_item yields TitleTextBindingImpl, and its section header at index 24 yields
        // AdminSectionRowBindingImpl.
        case 23: {
          if ("layout/row_admin_item_0".equals(tag)) {
            return new TitleTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_admin_item is invalid. Received: " + tag);
        }
        case 24: {
          if ("layout/row_admin_section_0".equals(tag)) {
            return new AdminSectionRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_admin_section is invalid. Received: " + tag);
        }
        // row_credits_pending_requests yields ProfileRowBinding, while
        // row_pending_requests_with_actions at index 35 yields a different class.
        case 25: {
          if ("layout/row_credits_pending_requests_0".equals(tag)) {
            return new ProfileRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_credits_pending_requests is invalid. Received: " + tag);
        }
        // row_employee_type yields RowEmployeeTypeBindingImpl.
        case 26: {
          if ("layout/row_employee_type_0".equals(tag)) {
            return new RowEmployeeTypeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_employee_type is invalid. Received: " + tag);
        }
        // row_event_contact_instructor yields InstructorSelectedBinding.
        case 27: {
          if ("layout/row_event_contact_instructor_0".equals(tag)) {
            return new InstructorSelectedBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_event_contact_instructor is invalid. Received: " + tag);
        }
        // Indices 28 to 34 cover the row_obd_* layouts, each with its own binding class; only
        // index 33 has a second folder variant.
        case 28: {
          if ("layout/row_obd_activity_0".equals(tag)) {
            return new ActivityPartsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_activity is invalid. Received: " + tag);
        }
        case 29: {
          if ("layout/row_obd_activity_header_0".equals(tag)) {
            return new OnboardingItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_activity_header is invalid. Received: " + tag);
        }
        // The sticky header layout yields OnboardingProgressBinding, not the header class used at
        // index 29.
        case 30: {
          if ("layout/row_obd_activity_sticky_header_0".equals(tag)) {
            return new OnboardingProgressBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_activity_sticky_header is invalid. Received: " + tag);
        }
        // row_obd_activity_time_units yields RowObdActivityTimeUnitsBindingImpl.
        case 31: {
          if ("layout/row_obd_activity_time_units_0".equals(tag)) {
            return new RowObdActivityTimeUnitsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_activity_time_units is invalid. Received: " + tag);
        }
        // row_obd_header_activity yields PartsRecyclerBindingImpl, a different layout and class
        // from row_obd_activity_header at index 29.
        case 32: {
          if ("layout/row_obd_header_activity_0".equals(tag)) {
            return new PartsRecyclerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_header_activity is invalid. Received: " + tag);
        }
        // row_obd_parent_activity gives ObdParentActivityRowBinding for the default folder and
        // ObdParentActivityTabletRowBinding for layout-sw600dp.
        case 33: {
          if ("layout/row_obd_parent_activity_0".equals(tag)) {
            return new ObdParentActivityRowBinding(bindingComponent, view);
          }
          if ("layout-sw600dp/row_obd_parent_activity_0".equals(tag)) {
            return new ObdParentActivityTabletRowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_parent_activity is invalid. Received: " + tag);
        }
        // row_obd_profile yields MetricsBindingImpl.
        case 34: {
          if ("layout/row_obd_profile_0".equals(tag)) {
            return new MetricsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_obd_profile is invalid. Received: " + tag);
        }
        // row_pending_requests_with_actions yields PendingRequestRowBindingImpl.
        case 35: {
          if ("layout/row_pending_requests_with_actions_0".equals(tag)) {
            return new PendingRequestRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_pending_requests_with_actions is invalid. Received: " + tag);
        }
        // row_profile_credits yields ProfileCreditsRowBindingImpl.
        case 36: {
          if ("layout/row_profile_credits_0".equals(tag)) {
            return new ProfileCreditsRowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_profile_credits is invalid. Received: " + tag);
        }
        // Indices 37 to 41 are the settings rows, each bound by a different class: choice, info,
        // new page, switch and section.
        case 37: {
          if ("layout/row_settings_choice_0".equals(tag)) {
            return new SettingsItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_settings_choice is invalid. Received: " + tag);
        }
        case 38: {
          if ("layout/row_settings_info_0".equals(tag)) {
            return new SettingsInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_settings_info is invalid. Received: " + tag);
        }
        // row_settings_new_page yields SettingsRowArrowBinding.
        case 39: {
          if ("layout/row_settings_new_page_0".equals(tag)) {
            return new SettingsRowArrowBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_settings_new_page is invalid. Received: " + tag);
        }
        // row_settings_new_switch yields SettingsSwitchBindingImpl.
        case 40: {
          if ("layout/row_settings_new_switch_0".equals(tag)) {
            return new SettingsSwitchBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_settings_new_switch is invalid. Received: " + tag);
        }
        case 41: {
          if ("layout/row_settings_section_0".equals(tag)) {
            return new RowSettingsSectionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_settings_section is invalid. Received: " + tag);
        }
        // Indices 42 to 45 are the vignette rows: question-answer, section answer, section
        // question and section title.
        case 42: {
          if ("layout/row_vignette_question_answer_0".equals(tag)) {
            return new QuestionAnswerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_vignette_question_answer is invalid. Received: " + tag);
        }
        // row_vignette_section_answer yields IndexTitleBindingImpl, while the section question at
        // 44 yields IndexTitleRecyclerBinding.
        case 43: {
          if ("layout/row_vignette_section_answer_0".equals(tag)) {
            return new IndexTitleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_vignette_section_answer is invalid. Received: " + tag);
        }
        case 44: {
          if ("layout/row_vignette_section_question_0".equals(tag)) {
            return new IndexTitleRecyclerBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_vignette_section_question is invalid. Received: " + tag);
        }
        // 45 is the highest index in use, so the next layout added would take 46 in both the table
        // and the switch.
        case 45: {
          if ("layout/row_vignette_section_title_0".equals(tag)) {
            return new TitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_vignette_section_title is invalid. Received: " + tag);
        }
      }
    }
    // Reached for any layout id not in the table, and for a table index that has no case.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // This overload is for layouts with several root views; a null or empty array returns null
    // before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // No layout in the table is handled here with several roots, so this overload always returns
    // null. A known layout id whose first view has no tag still throws.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
