package core.pelviria;

/**
 * Layout resource ids, each naming the generated R.layout value of the same name.
 */
public final class Layouts {
    public static final int curriculum_card_header = R.layout.curriculum_card_header;
    public static final int fragment_course_actions = R.layout.fragment_course_actions;
}
