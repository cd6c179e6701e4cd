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
public class JtCategoriesFilterDialog extends AppCompatDialogFragment implements JtCategoryFilterAdapter.JtCategoryFilterListener{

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
	private JtCategoryListener listener;
	
	/**
	 * The selected category's id.
	 */
	private int selectedId;
	
	/**
	 * Performs an asynchronous task that loads categories.
	 */
	private void loadCategories() {
		// A new load task starts each time the dialog is created, with no cancellation on dismiss.
		new MemberDashboardTasks.LoadJtCategoriesTask(taskCallback).execute();
	}
	
	/**
	 * Creates a new instance of the dialog.
	 */
	public static JtCategoriesFilterDialog newInstance(int selectedId, JtCategoryListener listener) {
		JtCategoriesFilterDialog dialog = new JtCategoriesFilterDialog();
		// Kept in fields; the id is saved with the instance state, the listener is not and is
		// looked up again on submit after recreation.
		dialog.selectedId = selectedId;
		dialog.listener = listener;
		return dialog;
	}
	
	/**
	 * Shows the categories in the categories list.
	 */
	private void showCategories(JtCategoryList result) {
		// The current id lets the adapter mark the initial row; selections return through
		// onCategorySelected.
		categoriesList.setAdapter(new JtCategoryFilterAdapter(result.getCategories(), selectedId, this));
		categoriesList.setLayoutManager(new LinearLayoutManager(getContext()));
		categoriesContainer.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
		// Until the list is shown, header and footer taps do not dismiss.
		headerLayout.setOnClickListener(dismissClickListener);
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.setOnClickListener(dismissClickListener);
	}
	
	/**
	 * The dialog's interface listener.
	 *
	 */
	public interface JtCategoryListener {
		
		public void onCategorySelected(int selectedId);
	}

	/**
	 * Triggered when a category is selected in the list.
	 */
	@Override
	public void onCategorySelected(int selectedId) {
		// Records the choice only; the listener is called on submit, and dismissing discards it.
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
		
		View view = localInflater.inflate(R.layout.dialog_jt_categories_filtering, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setView(view);
		AlertDialog dialog = builder.create();
        // Must precede showing; the transparent background lets the layout supply the visible
        // frame.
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
        // Starts loading before the dialog is returned and shown.
        loadCategories();
        
        return dialog;
	}

	/**
	 * The callback registered to listen to the asynchronous task that loads categories.
	 */
	private MemberDashboardTasks.CategoriesTaskCallback<JtCategoryList, Object> taskCallback = new MemberDashboardTasks.CategoriesTaskCallback<JtCategoryList, Object>() {

		@Override
		public void onProgress(AsyncTask task, Object value) {
		}

		@Override
		public void onSuccess(AsyncTask task, JtCategoryList result) {
			// Only success hides the spinner; a cancelled load leaves it spinning.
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
			// The id sent is the starting one unless a row was tapped.
			for (Fragment fragment : getParentFragmentManager().getFragments()) {
				if (listener == null && fragment instanceof JtCategoryListener) {
					listener = (JtCategoryListener) fragment;
				}
			}
			if (listener != null) {
				listener.onCategorySelected(selectedId);
			}
			dismiss();
		}
	};

	
}
