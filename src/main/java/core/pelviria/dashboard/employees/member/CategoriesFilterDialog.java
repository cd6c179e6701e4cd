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
public class CategoriesFilterDialog extends AppCompatDialogFragment implements EventCategoryFilterAdapter.EventCategoryFilterListener{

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
	private CategoryListener listener;
	
	/**
	 * The selected category's id.
	 */
	private int selectedId;
	
	/**
	 * Performs an asynchronous task that loads categories.
	 */
	private void loadCategories() {
		// The task is created and started on every call, so each new dialog creation fires a fresh
		// load; nothing cancels it if the dialog is dismissed first.
		new MemberDashboardTasks.LoadCategoriesTask(taskCallback).execute();
	}
	
	/**
	 * Creates a new instance of the dialog.
	 */
	public static CategoriesFilterDialog newInstance(int selectedId, CategoryListener listener) {
		CategoriesFilterDialog dialog = new CategoriesFilterDialog();
		// The listener is kept only in a field, so a fragment recreated by the system looks it up
		// again among its manager's fragments; the id is saved in state.
		dialog.selectedId = selectedId;
		dialog.listener = listener;
		return dialog;
	}
	
	/**
	 * Shows the categories in the categories list.
	 */
	private void showCategories(EventCategoryList result) {
		// The adapter is handed the current selection so the initially chosen row can be marked;
		// later taps come back through onCategorySelected.
		categoriesList.setAdapter(new EventCategoryFilterAdapter(result.getCategories(), selectedId, this));
		categoriesList.setLayoutManager(new LinearLayoutManager(getContext()));
		categoriesContainer.setVisibility(View.VISIBLE);
		headerLayout.setVisibility(View.VISIBLE);
		// Header and footer only dismiss after the list is shown, so taps there while loading do
		// nothing.
		headerLayout.setOnClickListener(dismissClickListener);
		footerLayout.setVisibility(View.VISIBLE);
		footerLayout.setOnClickListener(dismissClickListener);
	}
	
	/**
	 * The dialog's interface listener.
	 *
	 */
	public interface CategoryListener {
		
		public void onCategorySelected(int selectedId);
	}

	/**
	 * Triggered when a category is selected in the list.
	 */
	@Override
	public void onCategorySelected(int selectedId) {
		// Only records the choice; the listener is told only when submit is pressed, so dismissing
		// discards it.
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
		
		View view = localInflater.inflate(R.layout.dialog_events_categories_filter, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		// Sets the inflated layout as the dialog content.
		builder.setView(view);
		AlertDialog dialog = builder.create();
        // Must be requested before the dialog is shown; the transparent background lets the layout
        // draw its own frame.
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
        // Loading starts before the dialog is shown, so onSuccess can run on views that were just
        // bound here.
        loadCategories();
        
        return dialog;
	}

	/**
	 * The callback registered to listen to the asynchronous task that loads categories.
	 */
	private MemberDashboardTasks.CategoriesTaskCallback<EventCategoryList, Object> taskCallback = new MemberDashboardTasks.CategoriesTaskCallback<EventCategoryList, Object>() {

		@Override
		public void onProgress(AsyncTask task, Object value) {
		}

		@Override
		public void onSuccess(AsyncTask task, EventCategoryList result) {
			// The list stays hidden until the load succeeds; on cancel the spinner keeps showing.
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
			// Passes whatever id is current, which is the original one if no row was tapped.
			for (Fragment fragment : getParentFragmentManager().getFragments()) {
				if (listener == null && fragment instanceof CategoryListener) {
					listener = (CategoryListener) fragment;
				}
			}
			if (listener != null) {
				listener.onCategorySelected(selectedId);
			}
			dismiss();
		}
	};

	
}
