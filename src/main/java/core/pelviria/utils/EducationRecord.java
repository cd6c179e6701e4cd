package core.pelviria.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Education records of the signed-in user, kept in memory for the session.
 */
public class EducationRecord {

    private static final List<EducationRecord> records = new ArrayList<>();

    /**
     * Forgets the records when the user logs out.
     */
    public static void clear() {
        records.clear();
    }
}
