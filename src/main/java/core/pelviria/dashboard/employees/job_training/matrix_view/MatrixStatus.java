/*
 * Parses a full matrix response string into its columns, its user rows and two flags. Columns are
 * parsed first because every row is built against them, one cell per column.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class MatrixStatus implements Serializable {
    private ArrayList<MatrixColumn> columns;
    private ArrayList<MatrixRow> rows;
    private boolean more, showMessage;

    /**
     * Expects an object with a status object that holds a columns array and a users object with
     * more, showMessage and data. Input that is not JSON, or a missing status or users object,
     * yields null; a missing columns or data array yields an empty list, and missing flags default
     * to false.
     */
    public static MatrixStatus fromJson(String json) {
        MatrixStatus newStatus = new MatrixStatus();

        try {
            JSONObject nextData = new JSONObject(json);
            JSONObject status = nextData.getJSONObject("status");

            newStatus.setColumns(MatrixColumn.listFromJson(status.optJSONArray("columns")));

            JSONObject usersObject = status.getJSONObject("users");

            newStatus.setMore(usersObject.optBoolean("more", false));
            newStatus.setShowMessage(usersObject.optBoolean("showMessage", false));
            // Reads the columns stored just above, so this call must stay after setColumns.
            newStatus.setRows(MatrixRow.listFromJson(usersObject.optJSONArray("data"), newStatus.getColumns()));

            return newStatus;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public ArrayList<MatrixColumn> getColumns() {
        return columns;
    }

    public ArrayList<MatrixRow> getRows() {
        return rows;
    }

    public boolean isMore() {
        return more;
    }

    public boolean isShowMessage() {
        return showMessage;
    }

    public void setColumns(ArrayList<MatrixColumn> columns) {
        this.columns = columns;
    }

    public void setRows(ArrayList<MatrixRow> rows) {
        this.rows = rows;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

    public void setShowMessage(boolean showMessage) {
        this.showMessage = showMessage;
    }
}
