package core.pelviria.dashboard.employees.member.course;

import java.io.Serializable;

public class ActionResponse implements Serializable {
}
