package core.pelviria.discussion;

public class Activity_Comments extends core.pelviria.utils.PelviriaActivity {
}
