package core.pelviria.dashboard.employees.member;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

/**
 * 
 * A dialog that lists categories and
 * provides single category filtering functionality.
 *
 */
public class ExamCategoriesFilterDialog extends AppCompatDialogFragment implements ExamCategoryFilterAdapter.ExamCategoryFilterListener{

	/**
	 * The loading indicator.
	 */
	private ProgressBar progressBar;
	
	/**
	 * The header layout.
	 */
	private LinearLayout headerLayout;
	
	/**
	 * The categories container.
	 */
	private LinearLayout categoriesContainer;
	
	/**
	 * The list of categories.
	 */
	private RecyclerView categoriesList;
	
	/**
	 * The footer layout.
	 */
	private RelativeLayout footerLayout;
	
	/**
	 * The dialog listener.
	 */
	private ExamCategoryListener listener;
	
	/**
	 * The selected category's id.
	 */
	private int selectedId;
	
	/**
	 * Performs an asynchronous task that loads categories.
	 */
	private void loadCategories() {
		// Each creation starts a new load task; it is never cancelled when the dialog goes away.
		new MemberDashboardTasks.LoadExamCategoriesTask(taskCallback).execute();
	}
	
	/**
	 * Creates a new instance of the dialog.
	 */
	public static ExamCategoriesFilterDialog newInstance(int selectedId, ExamCategoryListener listener) {
		ExamCategoriesFilterDialog dialog = new ExamCategoriesFilterDialog();
		// Kept in fields; the id is saved with the instance state, the listener is not and is
		// looked up again on submit after recreation.
		dialog.selectedId = selectedId;
		dialog.listener = listener;
		return dialog;
	}
	
	/**
	 * Shows the categories in the categories list.
	 */
	private void showCategories(ExamCategoryList result) {
		// The adapter gets the current id so it can mark the initial row; taps report back through
		// onCategorySelected.
		categoriesList.setAdapter(new ExamCategoryFilterAdapter(result.getCategories(), selectedId, this));
		categoriesList.setLayoutManager(new LinearLayoutManager(getContext()));
		categoriesContainer.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
		// Header and footer get their dismiss handler only once the list is shown.
		headerLayout.setOnClickListener(dismissClickListener);
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.setOnClickListener(dismissClickListener);
	}
	
	/**
	 * The dialog's interface listener.
	 *
	 */
	public interface ExamCategoryListener {
		
		public void onCategorySelected(int selectedId);
	}

	/**
	 * Triggered when a category is selected in the list.
	 */
	@Override
	public void onCategorySelected(int selectedId) {
		// Only stores the choice; the listener hears of it only on submit, and dismissing drops
		// it.
		this.selectedId = selectedId;
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("selectedId", selectedId);
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			selectedId = savedInstanceState.getInt("selectedId", selectedId);
		}
		Context context = getContext();
		
		LayoutInflater localInflater = LayoutInflater.from(context);
		
		View view = localInflater.inflate(R.layout.dialog_exam_categories_filtering, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setView(view);
		AlertDialog dialog = builder.create();
        // Requested before the dialog is shown; the transparent window background leaves the
        // framing to the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        
        progressBar = (ProgressBar)view.findViewById(ViewIds.loading);
        headerLayout = (LinearLayout)view.findViewById(ViewIds.header);
        categoriesContainer = (LinearLayout)view.findViewById(ViewIds.categories_container);
        categoriesList = (RecyclerView)view.findViewById(ViewIds.recycler_categories);
        footerLayout = (RelativeLayout)view.findViewById(ViewIds.footer);
        
        // the submit button
 		Button button = (Button)view.findViewById(ViewIds.btn_submit);
 		button.setOnClickListener(submitClickListener);
        // Started before returning the dialog, so the result may arrive before it is visible.
        loadCategories();
        
        return dialog;
	}

	/**
	 * The callback registered to listen to the asynchronous task that loads categories.
	 */
	private MemberDashboardTasks.CategoriesTaskCallback<ExamCategoryList, Object> taskCallback = new MemberDashboardTasks.CategoriesTaskCallback<ExamCategoryList, Object>() {

		@Override
		public void onProgress(AsyncTask task, Object value) {
		}

		@Override
		public void onSuccess(AsyncTask task, ExamCategoryList result) {
			// On cancel nothing changes and the spinner stays, since only success reveals the
			// list.
			progressBar.setVisibility(View.GONE);
			showCategories(result);
		}

		@Override
		public void onCancel(AsyncTask task) {
			
		}
	};
	
	/**
	 * The click listener added for closing the dialog via header or footer clicks.
	 */
	private View.OnClickListener dismissClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			dismiss();
		}
	};
	
	/**
	 * The click listener added for passing the selected input and closing the dialog
	 */
	private View.OnClickListener submitClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Sends the current id, the starting one if nothing was tapped.
			for (Fragment fragment : getParentFragmentManager().getFragments()) {
				if (listener == null && fragment instanceof ExamCategoryListener) {
					listener = (ExamCategoryListener) fragment;
				}
			}
			if (listener != null) {
				listener.onCategorySelected(selectedId);
			}
			dismiss();
		}
	};

	
}
