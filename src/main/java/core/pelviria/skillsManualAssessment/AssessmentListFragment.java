/*
 * Shows a user's assessable jobs, metrics and requests, and opens the editor for the chosen item.
 * onViewCreated starts LoadUserTask, whose result builds the spinner menu; each spinner choice
 * goes through selectMenu, which swaps the visible lists. Clicking a request loads its skills
 * through LoadSkillsTask. The adapter callbacks turn the selection into an AssessmentResult and
 * start Activity_ManualAssessment; a successful return triggers a reload. All screen state lives
 * in the serializable viewModel, where a dates id of -1 means no request is selected; it must be
 * assigned in onCreateView before the first load.
 */
package core.pelviria.skillsManualAssessment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.BaseRecyclerAdapter;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssessmentListFragment extends LibraryBaseFragment implements ManualAssessmentData.Listener,
	 RequestAdapter.OnRequestClickListener, LoadMoreListView.OnLoadMoreListener {

		private ProgressBar progressBar;
		private TextView nameText;
		private ImageView userImage;
		private ViewGroup rootLists;
		private LinearLayout requestsContainer;
		private LinearLayout detailsContainer;
		private RecyclerView detailsList;
		private RecyclerView requestsList;
		private AppCompatSpinner typeSpinner;
		private LinearLayout requestHeaderContainer;
		private TextView requestHeaderTitle;
		private TextView assessViaText;
		/**
		 * Holds the user, loaded user data, current menu key, selected dates id and an optional
		 * preset request; it is restored from saved state or the fragment arguments.
		 */
		private AssessmentViewModel viewModel;

		/**
		 * Builds a type 2 result for a job. When getJobAssessment finds an existing assessment,
		 * its date in seconds is multiplied by 1000 to get milliseconds, and that assessment's
		 * ratings become the items. Otherwise the job's own skill list is used, every item and the
		 * overall value start at 100, and the date is the current time in milliseconds. Every item
		 * is marked editable. info.first is read without a check, so the lookup must find the job.
		 */
		private AssessmentResult buildJobModel(int datesId, int jobId) {
			Pair<Job, Assessment> info = viewModel.getUserData().getJobAssessment(jobId, datesId);

			AssessmentResult model = new AssessmentResult();
			model.setJobId(jobId);
			model.setType(2);
			model.setUser(viewModel.getUser());
			model.setName((info.first).getName());

			model.setAcadId(viewModel.getUserData().getAcadId());
			model.setRatingType(viewModel.getUserData().getSettings().getRatingType());
			model.setCategories(viewModel.getUserData().getSettings().getCategories());

			if (info.second != null) {
				model.setAssessmentId(datesId);
				model.setDate(info.second.getDate() * 1000);
				model.setValue((info.second).getValue());
				model.setComments((info.second).getNotes());
				model.setLocked((info.second).isLocked());
			} else {
				model.setDate(System.currentTimeMillis());
				model.setValue(100.0);
			}

			List<Rating> skills = info.second != null ? (info.second).getSkills() : (info.first).getSkills();

			List<AssessmentResult.AssessmentItem> list = new ArrayList<>();
			for (Rating rating : skills) {
				AssessmentResult.AssessmentItem item = new AssessmentResult.AssessmentItem();
				item.setSkillId(rating.getSkillId());
				item.setName(rating.getName());

				if (info.second != null) {
					item.setValue(rating.getValue());
				} else {
					item.setValue(100.0);
				}

				item.setCategoryId(rating.getCategoryId());
				item.setEditable(true);
				item.setWeight(rating.getWeight());
				list.add(item);
			}

			model.setSkillScores(list);
			return model;
		}

		/**
		 * Builds a type 1 result for one skill inside the request identified by assId, which is
		 * stored as the dates id. The skill comes from findRequest and findSkill, and its
		 * assessment from findAssessment with datesId. With no match, the date is now in seconds
		 * and the score starts at 100. The overall value always copies the single item's value.
		 */
		private AssessmentResult buildAssessmentModel(int assId, int skillId, int datesId) {
			AssessmentResult model = new AssessmentResult();
			model.setUser(viewModel.getUser());
			model.setType(1);
			model.setDatesId(assId);

			model.setAcadId(viewModel.getUserData().getAcadId());
			model.setRatingType(viewModel.getUserData().getSettings().getRatingType());
			model.setCategories(viewModel.getUserData().getSettings().getCategories());

			Skill info = viewModel.getUserData().findRequest(assId).findSkill(skillId);
			Assessment assessment = (info).findAssessment(datesId);
			model.setName(info.getName());

			AssessmentResult.AssessmentItem item = new AssessmentResult.AssessmentItem();
			item.setName(info.getName());
			item.setSkillId(skillId);

			if (assessment != null) {
				model.setComments(assessment.getNotes());
				model.setAssessmentId(datesId);
				model.setDate(assessment.getDate());
				model.setLocked(assessment.isLocked());
				item.setValue(assessment.getValue());
			} else {
				model.setDate(System.currentTimeMillis() / 1000);
				item.setValue(100.0);
			}

			model.setValue(item.getValue());

			model.getSkillScores().add(item);
			return model;
		}

		/**
		 * Builds a type 1 result for one skill outside any request. fromUser chooses between the
		 * user's own assessment and an assessor's, and is also stored as the self flag. The
		 * assessor name is set raw first, then replaced by the translated "by %1$s" phrase when it
		 * is not empty. Dates stay in seconds.
		 */
		private AssessmentResult buildRequestModel(int assId, int assessmentId, boolean fromUser) {
			Pair<Skill, Assessment> info;

			if (fromUser) {
				info = viewModel.getUserData().getUserSkillAssessment(assessmentId, assId);
			} else {
				info = viewModel.getUserData().getSkillAssessment(assessmentId, assId);
			}

			AssessmentResult model = new AssessmentResult();
			model.setType(1);
			model.setAcadId(viewModel.getUserData().getAcadId());
			model.setRatingType(viewModel.getUserData().getSettings().getRatingType());
			model.setCategories(viewModel.getUserData().getSettings().getCategories());
			model.setUser(viewModel.getUser());
			model.setSelf(fromUser);
			model.setName(info.first.getName());

			AssessmentResult.AssessmentItem item = new AssessmentResult.AssessmentItem();
			item.setName(info.first.getName());
			item.setSkillId(info.first.getId());

			if (info.second != null) {
				model.setAssessmentId(assId);

				model.setComments(info.second.getNotes());
				model.setDate(info.second.getDate());
				model.setAssessedBy((info.second).getByName());
				model.setLocked((info.second).isLocked());

				if (!TextUtils.isEmpty((info.second).getByName())) {
					model.setAssessedBy(String.format(PelviriaUtils.translateSafe("by %1$s"), (info.second).getByName()));
				}

				item.setValue((info.second).getValue());
			} else {
				item.setValue(100.0);
				model.setDate(System.currentTimeMillis() / 1000);
			}

			model.setValue(item.getValue());

			model.getSkillScores().add(item);
			return model;
		}

		/**
		 * Reloads the user's data for the current academy. The progress bar is shown only when pb
		 * is true; LoadUserTask hides it after parsing.
		 */
		private void loadUser(boolean pb) {
			int acadId = ((Application_Pelviria)getPelviriaActivity().getApplication()).getCurrentAcademy().getId();
			long uid = viewModel.getUser().getId();

			new LoadUserTask(acadId, uid).execute();
			progressBar.setVisibility(pb ? View.VISIBLE : View.GONE);
		}

		/**
		 * Without a preset request, the skills come from getRequestSkills_v2 for the dates id
		 * selected in the view model. With one, getUser_v2 is queried with that request's own
		 * dates id. The task is registered with the activity through addTask.
		 */
		private void loadRequest(boolean pb) {
			int acadId = ((Application_Pelviria)getPelviriaActivity().getApplication()).getCurrentAcademy().getId();
			long uid = viewModel.getUser().getId();

			SkillsRequest request = viewModel.getRequest();

			if (request == null) {
				LoadSkillsTask task = new LoadSkillsTask(acadId, uid, viewModel.getDatesId(), "getRequestSkills_v2");
				getPelviriaActivity().addTask(task.execute());
			} else {
				LoadSkillsTask task = new LoadSkillsTask(acadId, uid, viewModel.getRequest().getDatesId(), "getUser_v2");
				getPelviriaActivity().addTask(task.execute());
			}

			progressBar.setVisibility(pb ? View.VISIBLE : View.GONE);
		}

		/**
		 * The view model travels as a Serializable argument, so it and everything it references
		 * must be serializable. onCreateView reads it back under the same key.
		 */
		public static AssessmentListFragment newInstance(AssessmentViewModel viewModel) {
			AssessmentListFragment fragment = new AssessmentListFragment();

			Bundle args = new Bundle();
			args.putSerializable("viewModel", viewModel);

			fragment.setArguments(args);
			return fragment;
		}

		/**
		 * Request code 1 is the value onActivityResult checks before reloading.
		 */
		private void openAssessment(AssessmentResult model) {
			Intent intent = new Intent(getPelviriaActivity(), Activity_ManualAssessment.class);
			intent.putExtra("viewModel", model);
			startActivityForResult(intent, 1);
		}

		/**
		 * The previous menu key is captured first because it is overwritten further down. Choosing
		 * Metrics changes no list: it moves the spinner back to the previous key's position. Every
		 * other key stores itself and the user data, and resets the dates id to -1 before the
		 * switch may set it again. An unknown key only hides the request header.
		 */
		private void selectMenu(String menuKey, UserData userData) {
			String alert = viewModel.getMenu().concat("");

			if ("menuSkills".equals(menuKey)) {
				UserPerformanceSpinnerAdapter adapter = (UserPerformanceSpinnerAdapter)typeSpinner.getAdapter();
				typeSpinner.setSelection(adapter.positionOf(alert));
				return;
			}

			viewModel.setMenu(menuKey);
			viewModel.setUserData(userData);
			viewModel.setDatesId(-1);

			RequestAdapter requestAdapter = (RequestAdapter)requestsList.getAdapter();
			ManualAssessmentData data = (ManualAssessmentData)detailsList.getAdapter();

			TransitionManager.beginDelayedTransition(rootLists);

			requestHeaderContainer.setVisibility(View.GONE);

			switch (menuKey) {
				case "menuJob":
					data.setShowHeader(false);
					data.setJobs(userData.getJobs());
					detailsContainer.setVisibility(View.VISIBLE);
					requestsContainer.setVisibility(View.GONE);
					break;
				case "menuAllSkills":
					data.setShowHeader(false);
					data.setSkills(userData.getAllSkills());
					detailsContainer.setVisibility(View.VISIBLE);
					requestsContainer.setVisibility(View.GONE);

					// Coming back from a request's detail list scrolls the all-metrics list to the
					// top.
					if (alert.equals("requestDetails")) {
						detailsList.scrollToPosition(0);
					}
					break;
				case "menuRequiredSkills":
					// A preset request (outside self assessment) restores its dates id and header
					// without reloading. Otherwise a non-empty request list is shown for picking
					// one, and in the remaining case the required skills are listed directly.
					if (viewModel.getRequest() != null && viewModel.isSelfAssessment() == false) {
						data.setShowHeader(true);
						viewModel.setDatesId(viewModel.getRequest().getDatesId());

						requestHeaderContainer.setVisibility(View.VISIBLE);
						detailsContainer.setVisibility(View.VISIBLE);
						requestsContainer.setVisibility(View.GONE);
					} else if (userData.getRequests().size() > 0 && viewModel.isSelfAssessment() == false) {
						data.setShowHeader(false);
						requestAdapter.replaceRequests(userData.getRequests());

						detailsContainer.setVisibility(View.GONE);
						requestsContainer.setVisibility(View.VISIBLE);
						requestHeaderContainer.setVisibility(View.GONE);
					} else {
						data.setSkills(userData.getRequiredSkills());
						detailsContainer.setVisibility(View.VISIBLE);
						requestsContainer.setVisibility(View.GONE);
					}
					break;
			}
		}

		/**
		 * With a preset request, the menu is rebuilt and the request opened at once. Otherwise a
		 * first load (no stored user data, or no spinner adapter yet) builds the menu, while a
		 * reload re-applies the stored menu key so the current list refreshes in place.
		 */
		private void showUserData(UserData userData) {
			if (viewModel.getRequest() != null) {
				setupMenu(userData);
				onRequestClick(viewModel.getRequest());
			} else {
				if (viewModel.getUserData() == null || typeSpinner.getAdapter() == null) {
					setupMenu(userData);
				} else {
					selectMenu(viewModel.getMenu(), userData);
				}
			}
		}

		/**
		 * The requestDetails key is what selectMenu checks later to decide whether to scroll back
		 * to the top.
		 */
		private void showRequestDetails(List<Skill> skills) {
			viewModel.setMenu("requestDetails");

			ManualAssessmentData data = (ManualAssessmentData)detailsList.getAdapter();
			data.setShowHeader(true);
			data.setSkills(skills);
		}

		/**
		 * Jobs is offered only outside self assessment; All Metrics and Required Metrics are added
		 * only when there is data for them. The last entry is selected, which reaches selectMenu
		 * through the spinner's listener. For example, with Jobs, Metrics and All Metrics present,
		 * index 2 (All Metrics) is chosen.
		 */
		private void setupMenu(UserData userData) {
			viewModel.setUserData(userData);

			Context context = getContext();
			UserPerformanceSpinnerAdapter adapter = new UserPerformanceSpinnerAdapter(context);
			List<UserPerformanceSpinnerAdapter.SpinnerItem> items = new ArrayList<>();

			if (viewModel.isSelfAssessment() == false) {
				items.add(new UserPerformanceSpinnerAdapter.SpinnerItem("menuJob",
					 PelviriaUtils.translateSafe("Jobs"), true, userData.getJobs().isEmpty()));
			}

			items.add(new UserPerformanceSpinnerAdapter.SpinnerItem("menuSkills",
				 PelviriaUtils.translateSafe("Metrics"), true));

			if (!userData.getAllSkills().isEmpty()) {
				items.add(new UserPerformanceSpinnerAdapter.SpinnerItem("menuAllSkills",
					 PelviriaUtils.translateSafe("All Metrics"), false));
			}

			if (!userData.getRequiredSkills().isEmpty() || !userData.getRequests().isEmpty()) {
				items.add(new UserPerformanceSpinnerAdapter.SpinnerItem(
					 "menuRequiredSkills",
					 PelviriaUtils.translateSafe("Required Metrics"),
					 false));
			}

			adapter.setItems(items);
			typeSpinner.setAdapter(adapter);
			typeSpinner.setSelection(items.size() - 1);
		}

		@Override
		public void onRequestClick(SkillsRequest request) {
			if (!request.isActive()) {
				return;
			}

			TransitionManager.beginDelayedTransition(rootLists);

			requestHeaderTitle.setText(PelviriaUtils.translateSafe("Request") + " " +
				 new SimpleDateFormat("yyyy-MM-dd").format(request.getStartDate() * 1000));
			requestHeaderContainer.setVisibility(View.VISIBLE);

			detailsContainer.setVisibility(View.VISIBLE);
			requestsContainer.setVisibility(View.GONE);

			viewModel.setDatesId(request.getDatesId());
			loadRequest(true);
		}

		@Override
		public void openJobAssessment(int jobId) {
			openAssessment(buildJobModel(0, jobId));
		}

		@Override
		public void openNewAssessment(int skillId, boolean fromUser) {
			AssessmentResult model;

			if (viewModel.getDatesId() == -1) {
				model = buildRequestModel(0, skillId, fromUser);
			} else {
				model = buildAssessmentModel(viewModel.getDatesId(), skillId, 0);
			}

			openAssessment(model);
		}

		@Override
		public void openAssessmentAt(int jobId, int assId, boolean fromUser) {
			AssessmentResult model;

			if (viewModel.getDatesId() == -1) {
				model = buildRequestModel(jobId, assId, fromUser);
			} else {
				model = buildAssessmentModel(viewModel.getDatesId(), assId, jobId);
			}

			openAssessment(model);
		}

		@Override
		public void openJobSkill(int jobId, int skillId) {
			openAssessment(buildJobModel(jobId, skillId));
		}

		@Override
		public void onLoadMore() {
		}

		@Override
		public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
			if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
				if (viewModel.getDatesId() == -1 && viewModel.getRequest() == null) {
					loadUser(false);
				} else {
					loadRequest(false);
				}
			}
		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
			super.onCreateView(inflater, container, savedInstanceState);

			View view = inflater.inflate(R.layout.activity_manual_assessment_list, container, false);

			if (savedInstanceState != null) {
				viewModel = (AssessmentViewModel)savedInstanceState.getSerializable("viewModel");
			} else {
				viewModel = (AssessmentViewModel)getArguments().getSerializable("viewModel");
			}

			progressBar = view.findViewById(ViewIds.loading_bar);

			nameText = view.findViewById(ViewIds.name);

			nameText.setText(viewModel.getUser().getName());

			userImage = view.findViewById(ViewIds.user_image);

			Context context = getContext();
			String comment = viewModel.getUser().getComment();
			RequestCreator requestCreator = Picasso.with(context).load(comment == null || comment.trim().length() == 0 ? null : comment);
			requestCreator.placeholder(R.drawable.no_user_image);
			requestCreator.error(R.drawable.no_user_image);
			requestCreator.into(userImage);

			rootLists = view.findViewById(ViewIds.root_lists);
			requestsContainer = view.findViewById(ViewIds.requests_container);
			detailsContainer = view.findViewById(ViewIds.details_container);

			detailsList = view.findViewById(ViewIds.details_list);
			detailsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

			ManualAssessmentData data = new ManualAssessmentData();
			data.setListener(this);

			data.setSelf(viewModel.isSelfAssessment());

			detailsList.setAdapter(data);

			requestsList = view.findViewById(ViewIds.requests_list);
			// This manager only supplies the orientation for the divider; the list gets its own
			// instance.
			LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
			requestsList.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

			BaseRecyclerAdapter<SkillsRequest> requestAdapter = new RequestAdapter(requestsList, new ArrayList<>(), this, this);
			requestAdapter.setup();
			requestsList.setAdapter(requestAdapter);

			androidx.recyclerview.widget.DividerItemDecoration dividerItemDecoration =
				new androidx.recyclerview.widget.DividerItemDecoration(context, layoutManager.getOrientation());
			Drawable dividerDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.horizontal_divider);
			androidx.core.graphics.drawable.DrawableCompat.setTint(dividerDrawable,
				androidx.core.content.ContextCompat.getColor(context, R.color.divider_color));
			dividerItemDecoration.setDrawable(dividerDrawable);
			requestsList.addItemDecoration(dividerItemDecoration);

			requestHeaderContainer = view.findViewById(ViewIds.request_header_container);
			requestHeaderTitle = view.findViewById(ViewIds.request_header_title_text);

			typeSpinner = view.findViewById(ViewIds.assess_type_spinner);
			// Every spinner selection, including the one setupMenu makes, goes through selectMenu
			// with the stored user data.
			typeSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(android.widget.AdapterView<?> parent, View v, int position, long id) {
					UserPerformanceSpinnerAdapter.SpinnerItem item =
						(UserPerformanceSpinnerAdapter.SpinnerItem)typeSpinner.getAdapter().getItem(position);

					selectMenu(item.key, viewModel.getUserData());
				}

				@Override
				public void onNothingSelected(android.widget.AdapterView<?> parent) {
				}
			});

			assessViaText = view.findViewById(ViewIds.assess_via_text);

			// Without a preset request, tapping the header returns to the request list. With one,
			// the back button and type selector are hidden, and the label gets an 8 dp bottom
			// margin.
			if (viewModel.getRequest() == null) {
				requestHeaderContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectMenu("menuRequiredSkills", viewModel.getUserData());
					}
				});

				assessViaText.setText(PelviriaUtils.translateSafe("Assess via"));
			} else {
				view.findViewById(ViewIds.back_button).setVisibility(View.GONE);
				view.findViewById(ViewIds.assess_type_container).setVisibility(View.GONE);
				assessViaText.setText(PelviriaUtils.translateSafe("Assess via required metrics"));

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)assessViaText.getLayoutParams();
				params.setMargins(params.leftMargin, params.topMargin, params.rightMargin,
					PelviriaUtils.convertDpToPixels(getPelviriaActivity(), 8));
				assessViaText.setLayoutParams(params);
			}

			return view;
		}

		@Override
		public void onSaveInstanceState(android.os.Bundle outState) {
			super.onSaveInstanceState(outState);

			// Saving the view model lets onCreateView restore the menu, dates id and user data
			// after recreation.
			outState.putSerializable("viewModel", viewModel);
		}

		@Override
		public void onViewCreated(View view, android.os.Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);

			// Loading starts only after onCreateView has assigned the view model and the views
			// that the task callbacks use.
			loadUser(true);
		}

		/**
		 * Fetches the user's data in the background and parses it on the main thread. A preset
		 * request is appended to the parsed requests so that lookups by dates id can find it.
		 * Invalid JSON shows a network error, and the progress bar is hidden after either outcome.
		 */
		private class LoadUserTask extends AsyncTask<String, String, String> {
			private final long userId;
			private final int acadId;

			LoadUserTask(int acadId, long userId) {
				this.userId = userId;
				this.acadId = acadId;
			}

			@Override
			protected String doInBackground(String... args) {
				String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=getUser_v2&acadId=" +
					 acadId + "&userId=" + userId;

				// The self flag is sent in both cases, as 1 or 0.
				if (viewModel.isSelfAssessment()) {
					url = url + "&self=1";
				} else {
					url = url + "&self=0";
				}

				String result = ApiClient.INSTANCE.get(getPelviriaActivity().getApplicationContext(), url, true);
				PelviriaUtils.logMessage(result);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					UserData userData = UserData.fromJson(new JSONObject(result));

					if (viewModel.getRequest() != null) {
						userData.getRequests().add(viewModel.getRequest());
					}

					showUserData(userData);
				} catch (JSONException e) {
					PelviriaUtils.showNetworkError(getPelviriaActivity());
				}

				progressBar.setVisibility(View.GONE);
			}
		}

		/**
		 * Loads the skills of the request identified by datesId through the given action.
		 * getUser_v2 requests add page=individual, and their replies nest the skills under user;
		 * the other action returns them at the top level. The self flag is added only for self
		 * assessment.
		 */
		private class LoadSkillsTask extends AsyncTask<String, String, String> {
			private final long userId;
			private final int acadId;
			private final int datesId;
			private String action;

			LoadSkillsTask(int acadId, long userId, int datesId, String action) {
				this.userId = userId;
				this.acadId = acadId;
				this.datesId = datesId;
				this.action = action;
			}

			@Override
			protected String doInBackground(String... args) {
				String url = PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/manual.php?action=" + action +
					 "&acadId=" + acadId + "&userId=" + userId + "&datesId=" + datesId;

				if (viewModel.isSelfAssessment()) {
					url = url + "&self=1";
				}

				if (action.equalsIgnoreCase("getUser_v2")) {
					url = url + "&page=individual";
				}

				String result = ApiClient.INSTANCE.get(getPelviriaActivity().getApplicationContext(), url, true);
				PelviriaUtils.logMessage(result);
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				try {
					JSONObject json = new JSONObject(result);

					JSONArray jsonSkills = null;

					if (action.equalsIgnoreCase("getUser_v2")) {
						JSONObject jsonUser = json.getJSONObject("user");
						jsonSkills = jsonUser.optJSONArray("skills");
					} else {
						jsonSkills = json.optJSONArray("skills");
					}

					// An empty or missing list shows a message and returns before the request is
					// changed. The progress bar is hidden here because the return skips the hide
					// at the end.
					if (jsonSkills == null || jsonSkills.length() == 0) {
						PelviriaUtils.showMessage(getPelviriaActivity(), "Associate with metrics to continue");
						progressBar.setVisibility(View.GONE);
						return;
					}

					List<Skill> skills = new ArrayList<>();

					for (int i = 0; i < jsonSkills.length(); ++i) {
						skills.add(Skill.fromJson(jsonSkills.getJSONObject(i),
							viewModel.getUserData().getAcadId(), viewModel.getUserData().getSettings().getCategories()));
					}

					// The skills are cached on the matching request in the stored user data, where
					// buildAssessmentModel later finds them through findRequest and findSkill.
					viewModel.getUserData().findRequest(datesId).setSkills(skills);

					showRequestDetails(skills);
				} catch (JSONException e) {
					PelviriaUtils.showNetworkError(getPelviriaActivity());
				}

				progressBar.setVisibility(View.GONE);
			}
		}
	}
