/*
 * Creates a new course or edits an existing one. onCreate reads isCreate and courseId and starts
 * an ApiRequestTask for the create info or the course's editing info; onStepSelected takes the
 * loaded model and installs the form, plus the category picker when the layout has a frame for it.
 * The CourseFormListener setters only store each field here. The save button either advances to
 * the picker or validates and posts the course, and onItemAdded, onItemUpdated and onStatusChanged
 * broadcast the result locally and close the screen or open the course card.
 */
package core.pelviria.course_card;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import core.pelviria.Course;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.skillsManualAssessment.UserPerformanceSpinnerAdapter;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_EditCourse extends PelviriaActivity implements CategoryPickerFragment.CategorySelectedListener, CourseFormFragment.CourseFormListener, CourseCardCallback {
	private Application_Pelviria app;
	/**
	 * Set by the form through setCategory, while selectedCategory comes from the picker through
	 * onCategorySet; buildCourseJson parses both keys as integers.
	 */
	private UserPerformanceSpinnerAdapter.SpinnerItem academyCategory;
    private String courseTitle;
    private String courseDescription;
    private UserPerformanceSpinnerAdapter.SpinnerItem selectedCategory;
    private String courseLevel;
    /**
     * On first launch these come from the intent, defaulting to create mode and id 0; after
     * recreation they come from the saved state.
     */
    private boolean isCreate;
    private int courseId;

    private Integer courseRating,complianceCourse,courseDiscussions,licence2,expirationMonths,copyright,licence;
    private String courseLanguage;

    private Activity_EditCourse activity;
    private Button saveButton;

    private ProgressBar loadingBar;

    /**
     * True when the layout has a separate categories frame: form and picker are then shown
     * together, save validates and posts in one step, and back closes the screen. Otherwise the
     * picker replaces the form as a second step.
     */
    private boolean hasCategoriesFrame;
    private AsyncTask loadTask;
    private String licenceLink;


	@Override
	public void showErrorMessage(String message) {
	
	}

	


	

	@Override
	public void onCategorySet(boolean bool, UserPerformanceSpinnerAdapter.SpinnerItem category) {
		this.selectedCategory=category;


	}

	@Override
	public void onStepSelected(final CourseModel model) {
		// A null model is shown as a network error. Otherwise the save listener reads the button's
		// tag at click time, so one listener serves both the add step and the save step.
		if(model !=null) {


			saveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (v.getTag().equals("add")) {
						proceedToCategories(v,model);
					}
					else {
						saveCourse();

					}

				}

			});
			if(hasCategoriesFrame){
			// commitNow adds the fragments synchronously, so the info fragment that the validation
			// code looks up by tag exists once the loading bar hides.
			CategoryPickerFragment categoryFragment = CategoryPickerFragment.newInstance(isCreate, model.getCategories(),model.getCourse(),activity);
			FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
			fragmentManager.add(ViewIds.content_frame_categories, categoryFragment, "categories");
			fragmentManager.commitNow();
			}
			CourseFormFragment infoFragment=CourseFormFragment.newInstance(isCreate,courseId,model,activity,activity);
			FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();

			fragmentManager.replace(ViewIds.content_frame, infoFragment,"info");
			fragmentManager.commitNow();
			hideLoading(); }
		else{
			PelviriaUtils.showNetworkError(activity);
			hideLoading();
		}

	}

	@Override
	public void onItemAdded(CourseInfo course) {
		// A new course flags the current user for refresh and then fetches its course card for the
		// current academy; on null, save is re-enabled because saveCourse disabled it before
		// posting.
		if(course!=null) {
			app.getCurrentUser().setRefreshNeeded(true);
			String destUrl=PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?version=2&action=get_course_card&courseId="+course.getId()+"&acadId=" + Application_Pelviria.getInstance().getCurrentUser().getAcademyId();
			new CourseReloadTask(course.getId(),activity,true).execute(destUrl);

		}
		else {
			PelviriaUtils.showNetworkError(activity);
			enableSaveButton();
		}

	}

	@Override
	public void onItemUpdated(CourseInfo course) {
		// update-course carries the whole course, while update-course-list carries only the id,
		// title and both category ids and names; the button stays disabled on success because the
		// screen finishes.
		if(course!=null) {
			Intent intent = new Intent("update-course");
			intent.putExtra("course", course);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			Intent notifyListIntent = new Intent("update-course-list");
			notifyListIntent.putExtra("courseId", course.getId());
			notifyListIntent.putExtra("courseTitle", course.getTitle());
			notifyListIntent.putExtra("academyCategoryId", course.getAcademyCategoryId());
			notifyListIntent.putExtra("academyCategoryName", course.getAcademyCategoryName());
			notifyListIntent.putExtra("categoryId", course.getCategoryId());
			notifyListIntent.putExtra("categoryName", course.getCategoryName());
			LocalBroadcastManager.getInstance(this).sendBroadcast(notifyListIntent);
			finish();
			PelviriaUtils.logMessage(course.toString());
		}
		else {
			PelviriaUtils.showNetworkError(activity);
			enableSaveButton();
		}

	}

	@Override
	public void onCourseCardParsed(JSONObject response) {

	}

	@Override
	public void setCompliance(Integer compliance) {
		this.complianceCourse=compliance;

	}

	@Override
	public void setExpiryMonths(Integer months) {
		this.expirationMonths=months;

	}

	@Override
	public void setLicenceLink(String licenceLink) {
		this.licenceLink=licenceLink;

	}

	@Override
	public void setDiscussionBoard(Integer discussions) {
		this.courseDiscussions=discussions;

	}

	@Override
	public void setLevel(String level) {
		this.courseLevel=level;

	}

	@Override
	public void setLanguage(String language) {
		this.courseLanguage=language;

	}

	@Override
	public void setTitle(String title) {
		this.courseTitle=title;

	}

	@Override
	public void setDescription(String desc) {
		this.courseDescription=desc;

	}

	@Override
	public void setCategory(UserPerformanceSpinnerAdapter.SpinnerItem category) {
		this.academyCategory=category;

	}

	@Override
	public void setLicence(Integer copyright) {
		this.copyright=copyright;

	}

	@Override
	public void setCommercialUse(Integer cu) {
		this.licence=cu;

	}

	@Override
	public void setModifications(Integer m) {
		this.licence2=m;

	}

	@Override
	public void setReviewRate(Integer rate) {
		this.courseRating=rate;

	}
	
	@Override
	public void onBackPressed() {
		// super runs first; in the two-step layout it pops the picker back to the form through the
		// back-stack entry from proceedToCategories, and the button then returns to add mode. With
		// a categories frame the screen finishes.
		super.onBackPressed();
		PelviriaUtils.logMessage("backpressed");
		if(hasCategoriesFrame) {
		finish();	
		}
		else {
			saveButton.setText(PelviriaUtils.translateText(activity,"Add to Category"));
			saveButton.setTag("add");
		}
		
		
	}

	


	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.activity_edit_course);

		// A null bundle means a first launch; on recreation the values saved by
		// onSaveInstanceState are used.
		if(b==null) {
			isCreate = getIntent().getBooleanExtra("isCreate",true);
			courseId = getIntent().getIntExtra("courseId",0);
		}
		else {
			isCreate =b.getBoolean("isCreate");
			courseId=b.getInt("courseId");
		}
		loadingBar=(ProgressBar) findViewById(ViewIds.loading_bar);
		showLoading();

		activity = this;
		app=(Application_Pelviria) getApplication();
		setToolbarTitle(isCreate ? PelviriaUtils.translateSafe("Create Course") : PelviriaUtils.translateSafe("Edit Course"));



		setupActionBar();

		if(findViewById(ViewIds.content_frame_categories)!=null) {
			hasCategoriesFrame=true;
		}
		
		saveButton = (Button) findViewById(ViewIds.btn_save_course);
		
		// Layouts with a categories frame save directly, so the button starts as create or save
		// with tag save; the two-step layout starts with tag add and its text is not set here.
		if(findViewById(ViewIds.content_frame_categories)!=null) {
			hasCategoriesFrame=true;
		if(isCreate) {
			saveButton.setText(PelviriaUtils.translateText(activity,"Create Course"));
		}
		else {
			saveButton.setText(PelviriaUtils.translateText(activity,"Save Course"));
		}
		saveButton.setTag("save");
		}
		else {
			saveButton.setTag("add");
		}
		if(isCreate) {
			// The query part goes as a second argument: get_create_course_info with the academy id
			// when creating, get_course_editing_info with courseId when editing.
			loadTask=new ApiRequestTask(this).execute(PelviriaUtils.mobileBaseUrl+"mobile/course_edit.php","?action=get_create_course_info&acadId="+app.getCurrentUser().getAcademyId());
		}
		else {
			loadTask=new ApiRequestTask(this).execute(PelviriaUtils.mobileBaseUrl+"mobile/course_edit.php","?action=get_course_editing_info&courseId="+courseId);
		}
		
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// After finishing on the home button, control still falls through to the superclass for
		// the return value.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();

		}

		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The request is reissued only if no load task exists yet. onSaveInstanceState cancels an
		// unfinished task and clears it, so the load is reissued here.
		if(loadTask==null) {

			if(isCreate) {
				loadTask=new ApiRequestTask(this).execute(PelviriaUtils.mobileBaseUrl+"mobile/course_edit.php","?action=get_create_course_info&acadId="+app.getCurrentUser().getAcademyId());
			}
			else {
				loadTask=new ApiRequestTask(this).execute(PelviriaUtils.mobileBaseUrl+"mobile/course_edit.php","?action=get_course_editing_info&courseId="+courseId);
			}

		}

	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only the mode and the course id are saved; form values held in fields are not put in the
		// bundle.
		outState.putBoolean("isCreate",isCreate);
		outState.putInt("courseId",courseId);
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	@Override
	public void showMessage(String successMessage) {
	
	}

	@Override
	public void onDataReset() {
		// runOnUiThread keeps the button change on the main thread whichever thread delivers the
		// reset.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				disableSaveButton();			}
		});

	}

	public void enableSaveButton()
	{
		this.saveButton.setEnabled(true);
	}

	public void disableSaveButton(){
		this.saveButton.setEnabled(false);
	}

	public void hideLoading(){
		loadingBar.setVisibility(View.GONE);
	}
	public void showLoading(){
		loadingBar.setVisibility(View.VISIBLE);
	}

	public void proceedToCategories(View v,CourseModel model) {
		if(courseTitle==null || courseTitle.length()<3 || courseTitle.length()>255) {
			CourseFormFragment infoFragment=(CourseFormFragment) getSupportFragmentManager().findFragmentByTag("info");
			infoFragment.highlightField(1);
			return;

		}
		if(copyright==2) {
			Pattern urlPattern = Pattern.compile("^(https?|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
			if (!urlPattern.matcher(licenceLink).matches()) {
				CourseFormFragment infoFragment = (CourseFormFragment) getSupportFragmentManager().findFragmentByTag("info");
				infoFragment.highlightField(2);
				return;
			}

		}
		if(isCreate) {
			saveButton.setText(PelviriaUtils.translateText(activity,"Create Course"));
		}
		else {
			saveButton.setText(PelviriaUtils.translateText(activity,"Save Course"));
		}
		// The picker replaces the form in content_frame with the transaction on the back stack, so
		// Back restores the form; the tag then switches to save so the next click saves.
		CategoryPickerFragment categoryFragment = CategoryPickerFragment.newInstance(isCreate, model.getCategories(),model.getCourse(),activity);
		FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
		fragmentManager.addToBackStack("info");
		fragmentManager.replace(ViewIds.content_frame, categoryFragment, "categories");
		fragmentManager.commit();
		v.setTag("save");

}

	public void saveCourse() {
		// The form checks run here only with a categories frame, since that layout has no add
		// step; the two-step layout ran them in proceedToCategories. A category is required in
		// every layout.
		if(hasCategoriesFrame) {
			if(courseTitle==null || courseTitle.length()<3 || courseTitle.length()>255) {
				CourseFormFragment infoFragment=(CourseFormFragment) getSupportFragmentManager().findFragmentByTag("info");
				infoFragment.highlightField(1);
				return;

			}
		if(copyright==2) {
			Pattern urlPattern = Pattern.compile("^(https?|http)://[-a-zA-Z0-9+&@#/%?=~_|!:,.;]*[-a-zA-Z0-9+&@#/%=~_|]");
			if (!urlPattern.matcher(licenceLink).matches()) {
				CourseFormFragment infoFragment = (CourseFormFragment) getSupportFragmentManager().findFragmentByTag("info");
				infoFragment.highlightField(2);
				return;
			}

		}}
		if(selectedCategory==null) {
			PelviriaUtils.showMessage(activity,PelviriaUtils.translateText(activity,"Select some category"));
			return;
		}
		// Disabled before posting so repeated taps cannot send twice; the result handlers
		// re-enable it when they receive null.
		disableSaveButton();
		JSONObject params=buildCourseJson(isCreate);
		// New courses go to SaveNewCourseTask and edits to CourseInfoTask, both given the JSON as
		// a string.
		if(isCreate) {

			new SaveNewCourseTask(activity).execute(params.toString());

		}
		else {
			new CourseInfoTask(activity).execute(params.toString());
		}

	}

	public JSONObject buildCourseJson(Boolean isCreate) {
		JSONObject jObjParams = new JSONObject();
		try {
			jObjParams.put("title",courseTitle);
			jObjParams.put("description",courseDescription);
			JSONObject jObjCategory=new JSONObject();
			jObjCategory.put("id", Integer.parseInt(this.selectedCategory.key));
			jObjCategory.put("name",this.selectedCategory.label);
			jObjParams.put("category",jObjCategory);
			JSONObject jObjAcadCat=new JSONObject();
			jObjAcadCat.put("id",Integer.parseInt(this.academyCategory.key));
			jObjAcadCat.put("name",this.academyCategory.label);
			jObjParams.put("academyCategory",jObjAcadCat);
			jObjParams.put("level",courseLevel);
			jObjParams.put("academyId",app.getCurrentUser().getAcademyId());
			jObjParams.put("complianceCourse",complianceCourse==null?1:complianceCourse);
			jObjParams.put("courseRating",courseRating!=null ? courseRating:1);
			jObjParams.put("courseDiscussions", courseDiscussions==null?0:courseDiscussions);
			jObjParams.put("copyright", copyright);
			if(copyright==2) {
				jObjParams.put("licence", licence==null ? 4 : licence);
				jObjParams.put("licence2", licence2);
			
			}
			jObjParams.put("language", courseLanguage);
			jObjParams.put("expirationMonths", expirationMonths);
			jObjParams.put("licencelink", licenceLink!=null?licenceLink:"");
			// The id is added only when editing; a create carries none.
			if(!isCreate) {
				jObjParams.put("id",courseId);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}


		return jObjParams;
}
		

	@Override
	public void onCourseCardFetched(String content) {
	
	}






	@Override
	public void onReplySaved(String reply) {
	
	}

	@Override
	public void onRefresh() {
	
	}

	@Override
	public void hideProgress() {
	
	}

	@Override
	public void onTitleChanged(String title) {
		
	}

	@Override
	public void onStatusChanged(Course course, boolean isDraft) {
		if(course!=null) {
			// The new course is broadcast locally, then its card opens with id, title, image,
			// coupon and progress truncated to an int, and this screen finishes.
			Intent intent = new Intent("update-course-insert-new");
			intent.putExtra("newCourse", course);
			PelviriaUtils.logMessage(course.toString());
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			Intent cardIntent=new Intent(activity, Activity_CourseCard.class);
			Bundle b=new Bundle();
			b.putInt("courseId",course.getId());
			b.putString("courseTitle",course.getTitle());
			b.putString("imageUrl",course.getImageUrl());
			b.putInt("progress",(int) course.getProgress());
			// Mode 4 when the course awaits enrolment approval, else 1 if enrolled, else 2; an
			// enrolled course not awaiting approval gets 1.
			int mode=course.isWaitingEnrollApproval()==true?4:course.isEnrolled() ? 1 : 2;

			b.putInt("mode",mode);
			b.putString("coupon",course.getCouponCode());
			cardIntent.putExtras(b);
			startActivity(cardIntent);
			finish();

		}
		else {
			PelviriaUtils.showNetworkError(activity);
			enableSaveButton();
		}
	}

	@Override
	public void onMessageReceived(String message) {
	
	}
}
