/*
 * Checks MatrixStatus.fromJson on small server answers. A user's sparse, out-of-order map of
 * column ids must become a dense list of cells in the order of the declared columns. Missing data
 * must give null rather than empty objects.
 */
package core.pelviria.dashboard.employees.job_training.matrix_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/**
 * The rule the matrix view rests on: each row gets one cell per column, in the columns' order,
 * from an object cell (label and colour), a plain value, or nothing.
 */
public class MatrixStatusTest {

    @Test
    public void rowsGetOneCellPerColumnInColumnOrder() {
        // Ben's map gives column 2 before column 1 and leaves out column 3, so the expected cells
        // show both reordering by the columns array and a filler for the gap.
        MatrixStatus status = MatrixStatus.fromJson("{\"status\":{\"columns\":[{\"id\":1,\"label\":\"Greet\"},{\"id\":2,\"label\":\"Book\"},{\"id\":3,\"label\":\"Bill\"}],"
                + "\"users\":{\"more\":true,\"data\":[{\"name\":\"Ben\",\"columns\":{\"2\":\"Open\",\"1\":{\"name\":\"Done\",\"color\":\"#2e7d32\"}}}]}}}");

        List<MatrixColumn> cells = status.getRows().get(0).getCells();
        assertEquals(3, cells.size());
        assertEquals("Done", cells.get(0).getLabel());
        assertEquals("#2e7d32", cells.get(0).getColor());
        assertEquals("Open", cells.get(1).getLabel());
        // A plain string value becomes the label, with an empty colour rather than null.
        assertEquals("", cells.get(1).getColor());
        // The filler for column 3 has an empty label but still carries that column's id.
        assertEquals("", cells.get(2).getLabel());
        assertEquals(3, cells.get(2).getId());
    }

    @Test
    public void aRowWithoutColumnsComesBackNullAndNoStatusIsNoMatrix() {
        MatrixStatus status = MatrixStatus.fromJson("{\"status\":{\"columns\":[{\"id\":1,\"label\":\"Greet\"}],\"users\":{\"data\":[{\"name\":\"Ben\"}]}}}");
        // Ben has no columns map, so his whole row is expected to be null, not a row of fillers;
        // readers of getRows must allow null entries.
        assertNull(status.getRows().get(0));
        // Without a top-level status object, the whole result is null.
        assertNull(MatrixStatus.fromJson("{\"users\":{}}"));
    }
}
