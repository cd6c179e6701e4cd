package core.pelviria.curricula2;

public class CurriculumItem {
}
