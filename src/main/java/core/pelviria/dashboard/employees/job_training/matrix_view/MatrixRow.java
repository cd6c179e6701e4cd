/*
 * Builds one matrix row per user from server JSON, with exactly one cell per header column in
 * header order, so rows line up with the column list. Each cell's text is looked up in the row's
 * columns object by the header id as a string, and may be plain text or an embedded object holding
 * a name and a color.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MatrixRow implements Serializable {
    /**
     * Same length and order as the header list given to fromJson.
     */
    private ArrayList<MatrixColumn> cells;
    private String name;

    public static MatrixRow fromJson(JSONObject json, ArrayList<MatrixColumn> columnHeaderArray) {
        MatrixRow matrixRow = new MatrixRow();

        try {
            matrixRow.setName(json.optString("name", ""));

            ArrayList<MatrixColumn> cellsArray = new ArrayList<>();

            for (MatrixColumn column : columnHeaderArray) {
                MatrixColumn cell = new MatrixColumn();

                cell.setId(column.getId());

                // optString returns a nested JSON object as its text form, which is why the check
                // below looks for a leading brace; a missing key gives an empty string.
                String cellCustomField = json.getJSONObject("columns").optString(String.valueOf(column.getId()));

                // For example, with header id 42, {"42":"Done"} gives label "Done" and color "",
                // while {"42":{"name":"Passed","color":"red"}} gives label "Passed" and color
                // "red". A value that starts with a brace and contains one of those words but is
                // not valid JSON throws here.
                if (cellCustomField != null && cellCustomField.trim().startsWith("{") && (cellCustomField.contains("name") || cellCustomField.contains("color"))) {
                    JSONObject newCellCustomField = new JSONObject(cellCustomField);
                    cell.setLabel(newCellCustomField.optString("name", ""));
                    cell.setColor(newCellCustomField.optString("color", ""));
                } else {
                    cell.setLabel(json.getJSONObject("columns").optString(String.valueOf(column.getId()), ""));
                    cell.setColor("");
                }

                cellsArray.add((cell));
            }

            matrixRow.setCells(cellsArray);

            return matrixRow;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            // Any failure turns the whole row into null.
            return null;
        }
    }

    public static ArrayList<MatrixRow> listFromJson(JSONArray array, ArrayList<MatrixColumn> columnHeaderArray) {
        ArrayList<MatrixRow> matrixRowArrayList = new ArrayList<>();

        try {
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // A row that failed to parse is still added as a null entry, so consumers of
                    // this list must expect nulls.
                    matrixRowArrayList.add(MatrixRow.fromJson(array.getJSONObject(i), columnHeaderArray));
                }
            }
            return matrixRowArrayList;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
    }

    public ArrayList<MatrixColumn> getCells() {
        return cells;
    }

    public String getName() {
        return name;
    }

    public void setCells(ArrayList<MatrixColumn> cells) {
        this.cells = cells;
    }

    public void setName(String name) {
        this.name = name;
    }
}
