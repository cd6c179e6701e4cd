package core.pelviria;

/**
 * View ids, each naming the ViewIds field of the same name.
 */
public final class id {
    public static final int content_frame = ViewIds.content_frame;
    public static final int first_row = ViewIds.first_row;
    public static final int footer = ViewIds.footer;
    public static final int icon_retake = ViewIds.icon_retake;
    public static final int icon_status = ViewIds.icon_status;
    public static final int lnrv_date = ViewIds.lnrv_date;
    public static final int lnrv_registered = ViewIds.lnrv_registered;
    public static final int name = ViewIds.name;
    public static final int retake = ViewIds.retake;
    public static final int rltv_attendance = ViewIds.rltv_attendance;
    public static final int root = ViewIds.root;
    public static final int status = ViewIds.status;
    public static final int tv_attendance = ViewIds.tv_attendance;
    public static final int tv_best_attempt_label = ViewIds.tv_best_attempt_label;
    public static final int tv_best_attempt_value = ViewIds.tv_best_attempt_value;
    public static final int tv_best_score_label = ViewIds.tv_best_score_label;
    public static final int tv_best_score_value = ViewIds.tv_best_score_value;
    public static final int tv_date_label = ViewIds.tv_date_label;
    public static final int tv_date_value = ViewIds.tv_date_value;
}
