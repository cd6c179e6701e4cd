/*
 * Shows a dialog fragment that loads course categories in the background and lists them so that
 * one can be picked. Only Apply reports the pick. The flow is: onCreateDialog builds the view and
 * starts the load, the callback hides the spinner and fills the list, and the list adapter reports
 * taps back through onCategorySelected. The apply button then hands the current selectedId to the
 * FilterApplyListener and closes the dialog. Tapping the header or footer closes it without
 * reporting anything.
 */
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;

public class MemberCategoryFilterDialog extends AppCompatDialogFragment implements CourseCategoryFilterAdapter.CourseCategoryFilterListener {
    private RecyclerView categoryList;
    private LinearLayout header;
    private RelativeLayout footer;
    private LinearLayout categoriesContainer;
    private ProgressBar progressBar;
    private int selectedId;
    private FilterApplyListener filterListener;

    /**
     * Sets the starting selection and the listener straight on the new instance rather than
     * through fragment arguments. selectedId is also what the list adapter marks as chosen when it
     * is first shown.
     */
    public static MemberCategoryFilterDialog newInstance(int selectedId, FilterApplyListener filterListener) {
        MemberCategoryFilterDialog cfd = new MemberCategoryFilterDialog();

        cfd.selectedId = selectedId;
        cfd.filterListener = filterListener;

        return cfd;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context ctx = getContext();

        // A null parent is passed because AlertDialog.Builder attaches the view itself through
        // setView.
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_course_categories_filtering, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, R.style.AppCompatAlertDialogStyle);
        builder.setView(view);
        Dialog dialog = builder.create();
        // The window background is made transparent so that only the inflated layout's own
        // background shows.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressBar = view.findViewById(ViewIds.loading);
        header = view.findViewById(ViewIds.header);
        categoriesContainer = view.findViewById(ViewIds.categories_container);
        categoryList = view.findViewById(ViewIds.recycler_categories);

        footer = view.findViewById(ViewIds.footer);

        Button applyBtn = view.findViewById(ViewIds.btn_submit);
        applyBtn.setOnClickListener(applyListener);

        // Loading starts only after every view field is assigned, because the result callback
        // writes to progressBar, categoryList, header and footer.
        loadCategories();

        return dialog;
    }

    private void loadCategories() {
        MemberTasks.CategoriesTask task = new MemberTasks.CategoriesTask(categoriesCallback);
        // The task is run with an empty argument array, so it gets everything it needs from its
        // constructor.
        task.execute(new String[0]);
    }

    private MemberTasks.DashboardCallback<CourseCategoryList, Object> categoriesCallback = new MemberTasks.DashboardCallback<CourseCategoryList, Object>() {
        @Override
        public void onCancelled(AsyncTask task) {

        }

        @Override
        public void onSuccess(AsyncTask task, Object result) {

        }

        // This is the only callback path that reveals the list. The other two callbacks leave the
        // dialog as it is, with the progress bar still showing.
        @Override
        public void onResult(AsyncTask task, CourseCategoryList result) {
            progressBar.setVisibility(View.GONE);
            showCategories(result);
        }
    };

    private void showCategories(CourseCategoryList result) {
        // The dialog passes itself as the selection listener, so a tap in the list only updates
        // selectedId. Nothing is reported until Apply is pressed.
        CourseCategoryFilterAdapter adapter = new CourseCategoryFilterAdapter(result.getCategories(), selectedId, this);
        categoryList.setAdapter(adapter);
        categoryList.setLayoutManager(new LinearLayoutManager(getContext()));

        categoriesContainer.setVisibility(View.VISIBLE);
        header.setVisibility(View.VISIBLE);
        // The header and footer become tappable only once the categories are shown.
        header.setOnClickListener(dismissListener);
        footer.setVisibility(View.VISIBLE);
        footer.setOnClickListener(dismissListener);
    }

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    private View.OnClickListener applyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reports whatever selectedId holds at that moment. If no category was tapped, that is
            // the value given to newInstance.
            filterListener.onFilterApplied(selectedId);
            dismiss();
        }
    };

    @Override
    public void onCategorySelected(int id) {
        selectedId = id;
    }

    public interface FilterApplyListener {
        public void onFilterApplied(int id);
    }
}
