/*
 * Shows one member's dashboard: a header with the member's name and photo, and a vertical list of
 * summary items loaded through MemberDashboardViewModel. onCreateView reads the member from the
 * fragment arguments set by either factory method and starts the load unless the id is -1.
 * Observers on the view model's LiveData then drive the loading indicator, the empty state and the
 * list. Tapping an item dispatches on its type number to a detail activity, or to a
 * CareerActionListener when one was supplied. The options menu offers an Excel export once data
 * has arrived, and two local broadcast receivers, registered between onAttach and onDetach, patch
 * the first two list items with updated settings.
 */
package core.pelviria.dashboard.employees.member;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.LayoutMenuIds;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.EmployeeSummary;
import core.pelviria.dashboard.employees.member.career_path.Activity_MemberDashboardCareerPath;
import core.pelviria.dashboard.employees.member.course.Activity_MemberDashboardCourses;
import core.pelviria.dashboard.employees.member.curriculum.Activity_MemberDashboardCurriculum;
import core.pelviria.dashboard.employees.member.event.Activity_MemberDashboardEvents;
import core.pelviria.dashboard.employees.member.exams.Activity_MemberDashboardExams;
import core.pelviria.dashboard.employees.member.job_training.Activity_MemberDashboardJobTraining;
import core.pelviria.dashboard.employees.member.vignette.Activity_MemberDashboardVignettes;
import core.pelviria.profile.ProfileLauncher;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.RoundedImageView12;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

public class MemberDashboardFragment extends Fragment implements MemberSummaryAdapter.ItemClickListener, MemberCategoryAdapter.CategoryClickListener {
   private Application_Pelviria app;
   private RecyclerView recyclerView;
   private View rootView;
   private RoundedImageView12 photoView;
   private TextView nameView;
   /**
    * Id of the shown member, read from the "member" argument; -1 means no member is selected,
    * which shows the empty state instead of loading.
    */
   private long memberId;
   private String memberName;
   private String memberSurname;
   private String memberPhoto;
   /**
    * Passed through to the dashboard load and to the courses screen; the export sends true for its
    * last argument only when this equals 4.
    */
   private int acadMembersStatus;
   /**
    * Set when the first dashboard data arrives; until then the Excel menu item shows a prompt
    * instead of exporting.
    */
   private boolean dataLoaded;
   /**
    * In tablet mode the recycler loses its margins, the toolbar info icon stays visible, and
    * opening a detail screen finishes the host unless the host is Activity_MembersDashboard.
    */
   private boolean tabletMode;
   /**
    * Only newInstance puts this in the arguments; when true, the header and the Excel menu are
    * hidden.
    */
   private boolean isMyDashboard;
   private MemberSummaryAdapter summaryAdapter;
   private ProgressBar loadingBar;
   private RelativeLayout contentRoot;
   private RelativeLayout emptyState;
   private RelativeLayout header;
   private View shadow;
   private MemberDashboardViewModel viewModel;
   /**
    * When non-null, loading start and finish go to it under the tag "MemberDashboardSummary"
    * instead of toggling loadingBar.
    */
   private SectionVisibilityListener sectionListener;
   /**
    * Assigned at the end of onCreateView and passed to the adapter as both its item listener and
    * its category listener.
    */
   private MemberDashboardFragment thisFragment;


   /**
    * Replaces the adapter item at position 0 with the MemberSettings carried in the
    * "userSettingsResult" extra of an "updateSettingsCourse" broadcast. The broadcast is ignored
    * if the list has not been built yet or the extra is missing.
    */
   private BroadcastReceiver courseSettingsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         PelviriaUtils.logMessage("courseSettingsReceiver");
         MemberSettings memberSettings = (MemberSettings) intent.getSerializableExtra("userSettingsResult");
         if (summaryAdapter != null && memberSettings != null) {
            summaryAdapter.updateItem(memberSettings, 0);
         }
      }
   };

   /**
    * Same as courseSettingsReceiver but for "updateSettingsCurriculum", replacing the item at
    * position 1.
    */
   private BroadcastReceiver curriculumSettingsReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
         PelviriaUtils.logMessage("curriculumSettingsReceiver");
         MemberSettings memberSettings = (MemberSettings) intent.getSerializableExtra("userSettingsResult");
         if (summaryAdapter != null && memberSettings != null) {
            summaryAdapter.updateItem(memberSettings, 1);
         }
      }
   };

   /**
    * Fills the header from the summary, whose name, surname and photo the data observer has
    * already overwritten with the argument values, then builds a new adapter over its items.
    * Picasso shows no_user_image if the photo fails to load. Each call replaces summaryAdapter, so
    * later broadcast updates apply to the newest list.
    */
   private void showEmployeeSummary(EmployeeSummary summary) {
      nameView.setText(summary.getName() + " " + summary.getSurname());
      RequestCreator request = Picasso.with(getActivity()).load(summary.getPhoto());
      request.error(R.drawable.no_user_image);
      request.into(photoView);

      summaryAdapter = new MemberSummaryAdapter(getContext(), summary.getItems(), thisFragment, thisFragment);
      recyclerView.setAdapter(summaryAdapter);
   }

   /**
    * Like newInstance, but it hands a CareerActionListener to the new instance and puts no
    * isMyDashboard in the arguments, so that flag reads as false. The listener is kept only in the
    * field, not in the Bundle, so an instance rebuilt from its arguments has none and opens the
    * detail activities itself. memberId is unboxed by putLong, so it must not be null.
    */
   public static MemberDashboardFragment newInstanceWithListener(Long memberId, String memberName,
                                                                 String memberSurname, String photo,
                                                                 boolean tabletMode, int acadMembersStatus,
                                                                 CareerActionListener listener) {
      Bundle args = new Bundle();
      args.putLong("member", memberId);
      args.putString("memberName", memberName);
      args.putString("memberSurname", memberSurname);
      args.putString("memberPhoto", photo);
      args.putBoolean("tabletMode", tabletMode);
      args.putInt("acadMembersStatus", acadMembersStatus);

      MemberDashboardFragment memberDashboardFragment = new MemberDashboardFragment();
      memberDashboardFragment.actionListener = listener;
      memberDashboardFragment.setArguments(args);
      return memberDashboardFragment;
   }

   /**
    * Stores every value in the arguments under the keys that onCreateView reads back. memberId
    * must be non-null because it is unboxed.
    */
   public static MemberDashboardFragment newInstance(Long memberId, String memberName, String memberSurname, String photo, boolean tabletMode, int acadMembersStatus, boolean isMyDashboard) {
      Bundle args = new Bundle();
      args.putLong("member", memberId);
      args.putString("memberName", memberName);
      args.putString("memberSurname", memberSurname);
      args.putString("memberPhoto", photo);
      args.putBoolean("tabletMode", tabletMode);
      args.putInt("acadMembersStatus", acadMembersStatus);
      args.putBoolean("isMyDashboard", isMyDashboard);

      MemberDashboardFragment memberDashboardFragment = new MemberDashboardFragment();
      memberDashboardFragment.setArguments(args);
      return memberDashboardFragment;
   }

   /**
    * With no actionListener, starts the courses screen with the member and the summary values
    * under the keys shown, for example getName under "hours" and getTotal under "defaultFilter".
    * It is the only opener that also passes acadMembersStatus. With a listener, the summary goes
    * to the listener and nothing is started.
    */
   private void openCoursesActivity(CareerPathsResult summary) {
      if (actionListener == null) {
         Intent intent = new Intent(getActivity(), Activity_MemberDashboardCourses.class);
         Bundle extras = new Bundle();
         extras.putLong("memberId", memberId);
         extras.putString("memberName", memberName);
         extras.putString("memberSurname", memberSurname);
         extras.putString("memberPhoto", memberPhoto);
         extras.putString("hours", summary.getName());
         extras.putInt("items", summary.getActiveEmployees());
         extras.putInt("rate", summary.getProgress());
         extras.putBoolean("canMark", summary.isLoaded());
         extras.putBoolean("canMarkRequired", summary.isVisible());
         extras.putBoolean("canShow", summary.isOwn());
         extras.putBoolean("isMyDashboard", isMyDashboard);
         extras.putInt("acadMembersStatus", acadMembersStatus);
         extras.putInt("defaultFilter", summary.getTotal());
         intent.putExtras(extras);
         startActivity(intent);
         // On tablets the host is closed after the new screen starts, except when the host is
         // Activity_MembersDashboard.
         if (tabletMode && !(getActivity() instanceof Activity_MembersDashboard))
            getActivity().finish();
      } else {
         actionListener.onActionRequested(summary);
      }
   }

   /**
    * Same pattern as openCoursesActivity for the curriculum screen, passing defaultFilter but not
    * acadMembersStatus.
    */
   private void openCurriculumActivity(CareerPathsResult summary) {
      if (actionListener == null) {
         Intent intent = new Intent(getActivity(), Activity_MemberDashboardCurriculum.class);
         Bundle extras = new Bundle();
         extras.putLong("memberId", memberId);
         extras.putString("memberName", memberName);
         extras.putString("memberSurname", memberSurname);
         extras.putString("memberPhoto", memberPhoto);
         extras.putString("hours", summary.getName());
         extras.putInt("items", summary.getActiveEmployees());
         extras.putInt("rate", summary.getProgress());
         extras.putBoolean("canMark", summary.isLoaded());
         extras.putBoolean("canMarkRequired", summary.isVisible());
         extras.putBoolean("canShow", summary.isOwn());
         extras.putBoolean("isMyDashboard", isMyDashboard);
         extras.putInt("defaultFilter", summary.getTotal());
         intent.putExtras(extras);
         startActivity(intent);
         if (tabletMode && !(getActivity() instanceof Activity_MembersDashboard))
            getActivity().finish();
      } else {
         actionListener.onActionRequested(summary);
      }
   }

   /**
    * Same pattern for the events screen; it passes neither defaultFilter nor acadMembersStatus.
    */
   private void openEventsActivity(CareerPathsResult summary) {
      if (actionListener == null) {
         Intent intent = new Intent(getActivity(), Activity_MemberDashboardEvents.class);
         Bundle extras = new Bundle();
         extras.putLong("memberId", memberId);
         extras.putString("memberName", memberName);
         extras.putString("memberSurname", memberSurname);
         extras.putString("memberPhoto", memberPhoto);
         extras.putString("hours", summary.getName());
         extras.putInt("items", summary.getActiveEmployees());
         extras.putInt("rate", summary.getProgress());
         extras.putBoolean("canMark", summary.isLoaded());
         extras.putBoolean("canMarkRequired", summary.isVisible());
         extras.putBoolean("canShow", summary.isOwn());
         extras.putBoolean("isMyDashboard", isMyDashboard);
         intent.putExtras(extras);
         startActivity(intent);
         if (tabletMode && !(getActivity() instanceof Activity_MembersDashboard))
            getActivity().finish();
      } else {
         actionListener.onActionRequested(summary);
      }
   }

   /**
    * Same pattern for the exams screen, with the same extras as the events screen.
    */
   private void openExamsActivity(CareerPathsResult summary) {
      if (actionListener == null) {
         Intent intent = new Intent(getActivity(), Activity_MemberDashboardExams.class);
         Bundle extras = new Bundle();
         extras.putLong("memberId", memberId);
         extras.putString("memberName", memberName);
         extras.putString("memberSurname", memberSurname);
         extras.putString("memberPhoto", memberPhoto);
         extras.putString("hours", summary.getName());
         extras.putInt("items", summary.getActiveEmployees());
         extras.putInt("rate", summary.getProgress());
         extras.putBoolean("canMark", summary.isLoaded());
         extras.putBoolean("canMarkRequired", summary.isVisible());
         extras.putBoolean("canShow", summary.isOwn());
         extras.putBoolean("isMyDashboard", isMyDashboard);
         intent.putExtras(extras);
         startActivity(intent);
         if (tabletMode && !(getActivity() instanceof Activity_MembersDashboard))
            getActivity().finish();
      } else {
         actionListener.onActionRequested(summary);
      }
   }

   /**
    * Differs from the other openers: "hours" carries getCompletedCount as text rather than getName
    * (7 becomes "7"), and "canShow" is not passed.
    */
   private void openJobTrainingActivity(CareerPathsResult summary) {
      if (actionListener == null) {
         Intent intent = new Intent(getActivity(), Activity_MemberDashboardJobTraining.class);
         Bundle extras = new Bundle();
         extras.putLong("memberId", memberId);
         extras.putString("memberName", memberName);
         extras.putString("memberSurname", memberSurname);
         extras.putString("memberPhoto", memberPhoto);
         extras.putString("hours", String.valueOf(summary.getCompletedCount()));
         extras.putInt("items", summary.getActiveEmployees());
         extras.putInt("rate", summary.getProgress());
         extras.putBoolean("canMark", summary.isLoaded());
         extras.putBoolean("canMarkRequired", summary.isVisible());
         extras.putBoolean("isMyDashboard", isMyDashboard);
         intent.putExtras(extras);
         startActivity(intent);
         if (tabletMode && !(getActivity() instanceof Activity_MembersDashboard))
            getActivity().finish();
      } else {
         actionListener.onActionRequested(summary);
      }
   }

   /**
    * Same pattern for the vignettes screen, with the same extras as the events screen.
    */
   private void openVignettesActivity(CareerPathsResult summary) {
      if (actionListener == null) {
         Intent intent = new Intent(getActivity(), Activity_MemberDashboardVignettes.class);
         Bundle extras = new Bundle();
         extras.putLong("memberId", memberId);
         extras.putString("memberName", memberName);
         extras.putString("memberSurname", memberSurname);
         extras.putString("memberPhoto", memberPhoto);
         extras.putString("hours", summary.getName());
         extras.putInt("items", summary.getActiveEmployees());
         extras.putInt("rate", summary.getProgress());
         extras.putBoolean("canMark", summary.isLoaded());
         extras.putBoolean("canMarkRequired", summary.isVisible());
         extras.putBoolean("canShow", summary.isOwn());
         extras.putBoolean("isMyDashboard", isMyDashboard);
         intent.putExtras(extras);
         startActivity(intent);
         if (tabletMode && !(getActivity() instanceof Activity_MembersDashboard))
            getActivity().finish();
      } else {
         actionListener.onActionRequested(summary);
      }
   }

   /**
    * Called from the category adapter. It always starts the career path screen for the job in the
    * summary and does not consult actionListener or close the host in tablet mode. The extras
    * past=false, memberType=3, fromMember=true and tpGroupId=0 are the same on every call.
    */
   @Override
   public void openCareerPath(CareerPathsResult.CareerPathSummary summary) {
      Intent intent = new Intent(getActivity(), Activity_MemberDashboardCareerPath.class);
      Bundle extras = new Bundle();
      extras.putLong("memberId", memberId);
      extras.putString("memberName", memberName);
      extras.putString("memberSurname", memberSurname);
      extras.putString("memberPhoto", memberPhoto);
      extras.putString("jobTitle", summary.getTitle());
      extras.putDouble("jobProgress", summary.getProgress());
      extras.putInt("jobId", summary.getId());
      extras.putBoolean("past", false);
      extras.putInt("memberType", 3);
      extras.putBoolean("fromMember", true);
      extras.putInt("tpGroupId", 0);
      intent.putExtras(extras);
      startActivity(intent);
   }

   /**
    * Public so a host can trigger it. If storage write permission is granted, it asks the view
    * model to export this member's data for the current academy, passing the user id as text and
    * whether acadMembersStatus is 4, then tells the user to check downloads. Otherwise it requests
    * the permission with request code 1 and does not export; the host must be a PelviriaActivity
    * for the cast to succeed.
    */
   public void exportExcel() {
      if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
              == PackageManager.PERMISSION_GRANTED) {
         viewModel.exportMemberData(3, app.getCurrentAcademy().getId(), memberId, String.valueOf(app.getCurrentAcademy().getUserId()), acadMembersStatus == 4);
         PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), "The report is on the way! Please check your downloads"));
      } else {
         PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);
      }
   }

   @Override
   public void onSummaryItemSelected(CareerPathsResult summary) {
      // getTotalEmployees serves as the item type: 1 courses, 2 curriculum, 3 exams, 4 vignettes,
      // 5 job training, 6 events; any other value does nothing.
      switch (summary.getTotalEmployees()) {
         case 1:
            openCoursesActivity(summary);
            break;

         case 2:
            openCurriculumActivity(summary);
            break;

         case 3:
            openExamsActivity(summary);
            break;

         case 4:
            openVignettesActivity(summary);
            break;

         case 5:
            openJobTrainingActivity(summary);
            break;

         case 6:
            openEventsActivity(summary);
            break;
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);

      // The receivers live from attach to detach, so settings broadcasts can arrive while no view
      // or adapter exists; each receiver checks summaryAdapter for null for that reason.
      IntentFilter intentFilterCourse = new IntentFilter();
      intentFilterCourse.addAction("updateSettingsCourse");
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(courseSettingsReceiver, intentFilterCourse);

      IntentFilter intentFilterCurriculum = new IntentFilter();
      intentFilterCurriculum.addAction("updateSettingsCurriculum");
      LocalBroadcastManager.getInstance(getActivity()).registerReceiver(curriculumSettingsReceiver, intentFilterCurriculum);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Required for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
      setHasOptionsMenu(true);
   }

   @Override
   public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
      // remove all menu items from any other fragment
      menu.clear();
      // isMyDashboard and tabletMode are filled from the arguments in onCreateView; before that,
      // both hold false.
      if (!isMyDashboard) {
         inflater.inflate(LayoutMenuIds.menu_excel, menu);
         MenuItem excelItem = menu.findItem(ViewIds.excel);
         Application_Pelviria app = Application_Pelviria.getInstance();
         // The Excel icon is tinted with the shared grey text color before it is set on the item.
         Drawable excelDrawable = PelviriaUtils.tintDrawable(app, R.drawable.excel, PelviriaUtils.getGreyTextColor());
         excelItem.setIcon(excelDrawable);
         if (!tabletMode) {      // Hide information button in mobile mode
            // The toolbar and its info icon are looked up in the host activity, so the host layout
            // must contain both.
            Toolbar toolbar = (Toolbar) getActivity().findViewById(ViewIds.toolbar);
            View actionInfo = toolbar.findViewById(ViewIds.info_icon);
            actionInfo.setVisibility(View.GONE);
         }
      }
      super.onCreateOptionsMenu(menu, inflater);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container,
                            Bundle savedInstanceState) {
      rootView = inflater.inflate(
              R.layout.fragment_members_dashboard_summary, container, false);

      photoView = (RoundedImageView12) rootView.findViewById(ViewIds.icon);
      nameView = (TextView) rootView.findViewById(ViewIds.name);
      nameView.setTypeface(PelviriaUtils.typeface);

      recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_view);

      loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
      contentRoot = (RelativeLayout) rootView.findViewById(ViewIds.root);
      emptyState = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);
      header = (RelativeLayout) rootView.findViewById(ViewIds.header);
      shadow = rootView.findViewById(ViewIds.shadow);
      // headerClickListener is a field initialized at construction, so it is already set here even
      // though it is declared further down.
      header.setOnClickListener(headerClickListener);

      RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
      recyclerView.setLayoutManager(layoutManager);

      // app is first assigned here, so both the load below and exportExcel depend on onCreateView
      // having run.
      app = (Application_Pelviria) getActivity().getApplication();

      // The view model is scoped to this fragment, while each observer is tied to the view
      // lifecycle, so the observers are dropped when the view is destroyed.
      viewModel = ViewModelProviders.of(this).get(MemberDashboardViewModel.class);
      // Any change to errorCode shows the network error, whatever the code is.
      viewModel.errorCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
         @Override
         public void onChanged(Integer errorCode) {
            PelviriaUtils.showNetworkError(getActivity());
         }
      });
      // Reports loading to sectionListener if set, otherwise toggles loadingBar; in both cases
      // contentRoot is hidden while loading and shown when loading ends.
      viewModel.loadingState.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
         @Override
         public void onChanged(Boolean loading) {
            if (sectionListener != null) {
               if (loading) {
                  sectionListener.onLoadingStarted("MemberDashboardSummary");
               } else {
                  sectionListener.onLoadingFinished("MemberDashboardSummary");
               }
            } else {
               loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
            }
            contentRoot.setVisibility(loading ? View.GONE : View.VISIBLE);
         }
      });

      // Delivered only once the view lifecycle has started, which is after this method has filled
      // memberName, memberId and the other fields from the arguments, so the values written into
      // the summary are the argument values.
      viewModel.memberDashboardData.observe(getViewLifecycleOwner(), new Observer<EmployeeSummary>() {
         @Override
         public void onChanged(EmployeeSummary summary) {
            emptyState.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            header.setVisibility(isMyDashboard ? View.GONE : View.VISIBLE);
            shadow.setVisibility(View.VISIBLE);
            // The header shows the names and photo from the arguments, not those in the loaded
            // data; the id is stored as text, so 42 becomes "42".
            summary.setName(memberName);
            summary.setSurname(memberSurname);
            summary.setPhoto(memberPhoto);
            summary.setId(Long.toString(memberId));
            // Lets onOptionsItemSelected run the Excel export.
            dataLoaded = true;
            // Remove the events item (type 6) when the academy has no events
            if (!Application_Pelviria.getInstance().getCurrentAcademy().isEventsEnabled() && !Application_Pelviria.getInstance().getCurrentAcademy().hasEventsAccess()){
               for(int i = 0; i < summary.getItems().size(); i++){
                  if(summary.getItems().get(i).getTotalEmployees() == 6) {
                     summary.getItems().remove(i);
                  }
               }
            }
            showEmployeeSummary(summary);
         }
      });

      // Without arguments nothing is loaded and every member field keeps its default.
      if (getArguments() != null) {
         memberId = getArguments().getLong("member");
         memberName = getArguments().getString("memberName");
         memberSurname = getArguments().getString("memberSurname");
         memberPhoto = getArguments().getString("memberPhoto");
         tabletMode = getArguments().getBoolean("tabletMode");
         isMyDashboard = getArguments().getBoolean("isMyDashboard");
         acadMembersStatus = getArguments().getInt("acadMembersStatus");
         // -1 marks that no member is selected: instead of loading, the spinner is hidden and the
         // empty state is shown.
         if (memberId != -1L) {
            // Besides the academy, member and status, the load gets the fixed values "active", ""
            // and 0.
            viewModel.loadGeneralDashboard(app.getCurrentAcademy().getId(), memberId, "active", "", 0, acadMembersStatus);
         } else {
            loadingBar.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
         }
         if (tabletMode) {
            // In tablet mode the recycler's margins are all set to zero.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            recyclerView.setLayoutParams(params);
         }
      }
      // Set before any observer can fire, so showEmployeeSummary hands the adapter a non-null
      // listener.
      thisFragment = this;
      return rootView;
   }

   @Override
   public void onDetach() {
      super.onDetach();
      // Undoes both registrations made in onAttach, so the receivers stop updating the adapter
      // once the fragment is detached.
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(courseSettingsReceiver);
      LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(curriculumSettingsReceiver);
   }

   /**
    * Opens the profile of the shown member when the header is tapped; the header is hidden on
    * one's own dashboard.
    */
   private View.OnClickListener headerClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
         ProfileLauncher.startProfile(getActivity(), memberId);
      }
   };

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      // The Excel item is consumed in both branches: it exports only after dashboard data has
      // arrived and otherwise asks the user to pick an employee. Other items go to the superclass.
      if (item.getItemId() == ViewIds.excel) {
         if (dataLoaded) {
            exportExcel();
         } else {
            String message = PelviriaUtils.translateText(getActivity(), "Please select an employee first");
            PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateText(getActivity(), message));
         }

         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      // memberId is stored under the same "member" key that the arguments use.
      super.onSaveInstanceState(outState);
      // Save currently selected memberId
      outState.putLong("member", memberId);
   }

   /**
    * Supplied through newInstanceWithListener; it receives the tapped summary in place of this
    * fragment starting a detail activity. Career path taps do not use it.
    */
   public interface CareerActionListener {
      void onActionRequested(CareerPathsResult result);
   }

   /**
    * Told when this section's loading starts and finishes, each time with the tag
    * "MemberDashboardSummary".
    */
   public interface SectionVisibilityListener {
      void onLoadingFinished(String tag);

      void onLoadingStarted(String tag);
   }

   /**
    * Null unless set by newInstanceWithListener; each open*Activity method checks it before
    * deciding whether to start an activity.
    */
   private CareerActionListener actionListener;

}
