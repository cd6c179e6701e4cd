package core.pelviria;

/**
 * Layout resource ids, each naming the generated R.layout value of the same name.
 */
public final class layout {
    public static final int activity_members_dashboard_past_completion = R.layout.activity_members_dashboard_past_completion;
    public static final int row_step_events = R.layout.row_step_events;
    public static final int row_step_exams = R.layout.row_step_exams;
}
