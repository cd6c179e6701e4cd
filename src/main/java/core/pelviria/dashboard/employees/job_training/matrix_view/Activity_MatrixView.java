/*
 * Reads a filter set from the intent extras, builds a scrollable table in code and asks
 * MatrixViewModel for the users JSON. Each new LiveData value is parsed with
 * MatrixStatus.fromJson, and the table is rebuilt from scratch. A null payload or a failed parse
 * shows a network error and leaves the table as it was. The export menu item sends the same
 * filters and the title to exportCsv and tells the user to check their downloads.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import core.pelviria.R;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

/**
 * The matrix of one job training: a row per trainee, a column per task, each cell showing the
 * trainee's state of that task in its color. The unit and job filters, due date, filter and search
 * come from the members list that opens it; the menu exports the same matrix as CSV.
 */
public class Activity_MatrixView extends PelviriaActivity {

    private MatrixViewModel viewModel;
    private TableLayout table;
    /**
     * Every filter is kept as a string. Numeric extras are turned into text on arrival, so the
     * view model receives strings only.
     */
    private String typeId, aboveUnitId, unitId, jobId, jobTrainingId, filterBy, key, dueDate, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_academy_control_panel);

        Bundle extras = getIntent().getExtras();
        // extras is used without a null check, so this screen must be started with an intent that
        // carries extras.
        typeId = extras.getString("org_filter_type_id");
        aboveUnitId = extras.getString("org_filter_above_unit_id");
        unitId = extras.getString("org_filter_unit_id");
        jobId = extras.getString("org_filter_job_id");
        title = extras.getString("title");
        // getLong returns 0 when "jt_id" is absent, so a missing id becomes the string "0".
        jobTrainingId = String.valueOf(extras.getLong("jt_id"));
        // getInt also defaults to 0, so a missing due date is sent as "0".
        dueDate = String.valueOf(extras.getInt("due_date"));
        filterBy = extras.getString("filter_by");
        key = extras.getString("key_search");

        // A ScrollView takes a single child, hence the nesting. The horizontal view inside the
        // vertical one lets a wide, long matrix scroll both ways.
        table = new TableLayout(this);
        HorizontalScrollView horizontal = new HorizontalScrollView(this);
        horizontal.addView(table);
        ScrollView vertical = new ScrollView(this);
        vertical.addView(horizontal);
        ((FrameLayout) findViewById(R.id.content_frame)).addView(vertical);

        viewModel = ViewModelProviders.of(this).get(MatrixViewModel.class);
        // The observer is bound to this activity's lifecycle, so values arrive only while the
        // screen is started.
        viewModel.getUsers().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String json) {
                MatrixStatus status = json == null ? null : MatrixStatus.fromJson(json);
                if (status == null) {
                    PelviriaUtils.showNetworkError(Activity_MatrixView.this);
                    return;
                }
                showMatrix(status);
            }
        });
        // The sort is fixed to "ASC" on "name", the same pair the export sends, so the CSV matches
        // what the table shows.
        viewModel.fetchUsers(filterBy, jobTrainingId, typeId, aboveUnitId, unitId, jobId, key, 0, "ASC", "name", dueDate);

        setToolbarTitle(title);
    }

    private void showMatrix(MatrixStatus status) {
        // Clears the old rows first; otherwise a new value would append a second matrix under the
        // first.
        table.removeAllViews();
        TableRow header = new TableRow(this);
        // Each data row starts with a name cell, so an empty corner cell keeps column labels above
        // their cells.
        header.addView(cell("", null));
        for (MatrixColumn column : status.getColumns()) {
            header.addView(cell(column.getLabel(), null));
        }
        table.addView(header);
        for (MatrixRow row : status.getRows()) {
            // Rows that failed to parse come back as null and are left out.
            if (row == null)
                continue;
            TableRow tableRow = new TableRow(this);
            tableRow.addView(cell(row.getName(), null));
            // Row cells reuse MatrixColumn, taking its label as text and its color as background.
            for (MatrixColumn value : row.getCells()) {
                tableRow.addView(cell(value.getLabel(), value.getColor()));
            }
            table.addView(tableRow);
        }
    }

    /**
     * A null or empty color keeps the default background. Otherwise parseColor needs a color
     * string such as "#FF0000".
     */
    private TextView cell(String text, String color) {
        TextView view = new TextView(this);
        // The 8 dp of padding is converted to pixels for this screen's density.
        int padding = PelviriaUtils.convertDpToPixels(this, 8);
        view.setPadding(padding, padding, padding, padding);
        view.setText(text);
        if (!TextUtils.isEmpty(color))
            view.setBackgroundColor(Color.parseColor(color));
        return view;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is the value onOptionsItemSelected matches to start the export.
        menu.add(0, 1, 0, PelviriaUtils.translateSafe("Export"));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            viewModel.exportCsv(filterBy, jobTrainingId, typeId, aboveUnitId, unitId, jobId, key, "ASC", "name", dueDate, title);
            // Shown as soon as the request is started, not when the file is ready.
            PelviriaUtils.showMessage(this, PelviriaUtils.translateText(this, "The report is on the way! Please check your downloads"));
            return true;
        }
        // Any other item, such as the toolbar's home button, goes to the base class.
        return super.onOptionsItemSelected(item);
    }
}
