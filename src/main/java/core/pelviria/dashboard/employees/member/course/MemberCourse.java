package core.pelviria.dashboard.employees.member.course;

import java.io.Serializable;

public class MemberCourse implements Serializable {
}
