/*
 * Models one matrix column, used both as a header parsed from the server's column list and, by
 * MatrixRow, as a per-row cell that carries a label and a color. fromJson reads a single object,
 * and listFromJson maps an array in order.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatrixColumn implements Serializable {
    private long columnId;
    /**
     * color is only ever set on row cells built by MatrixRow, so headers keep it null.
     */
    private String columnLabel, color;

    /**
     * A missing id gives 0 and a missing label gives an empty string. A null argument fails inside
     * the try and yields null.
     */
    public static MatrixColumn fromJson(JSONObject json) {
        MatrixColumn column = new MatrixColumn();

        try {
            column.setId(json.optLong("id", 0));
            column.setLabel(json.optString("label", ""));

            return column;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    /**
     * A null array gives an empty list; an element that is not a JSON object stops the loop and
     * the whole result becomes null.
     */
    public static ArrayList<MatrixColumn> listFromJson(JSONArray array) {
        ArrayList<MatrixColumn> columnArrayList = new ArrayList<>();

        try {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    columnArrayList.add(MatrixColumn.fromJson(array.getJSONObject(i)));
                }
            }
            return columnArrayList;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public String getColor() {
        return color;
    }

    public long getId() {
        return columnId;
    }

    public String getLabel() {
        return columnLabel;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setId(long columnId) {
        this.columnId = columnId;
    }

    public void setLabel(String columnLabel) {
        this.columnLabel = columnLabel;
    }
}
