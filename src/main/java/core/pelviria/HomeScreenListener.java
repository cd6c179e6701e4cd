/*
 * Implemented by the home screen and handed to its pages; each method asks it to switch to one
 * section, with onShowContent naming the category and onShowGroups choosing which group list.
 */
package core.pelviria;

/**
 * What the home screen opens when one of its pages asks for another section.
 */
public interface HomeScreenListener {

    void onShowContent(String categoryId);

    void onShowMyEvents();

    void onShowMyCourses();

    void onShowProfile();

    void onShowMyCurricula();

    void onShowGroups(boolean toMyGroups);

    void onShowPolls();

    void onShowFeeds();

    void onShowCourses();

    void onShowEnrolledCourses();

    void onShowMyOnboarding();

    void onShowMyDashboard();

    void onShowJobTrainingDashboard();

    void onShowCurricula();
}
