package core.pelviria.course_card.image_viewer;

public class ImageItem {
}
