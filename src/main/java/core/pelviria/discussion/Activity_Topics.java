package core.pelviria.discussion;

public class Activity_Topics extends core.pelviria.utils.PelviriaActivity {
}
