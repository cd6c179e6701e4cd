package core.pelviria.exams;

/**
 * Callback for an answer chosen by its id string, with a lock flag.
 */
interface ExamStartCallback{

	public void onAnswerSelected(String id, boolean isLocked);
}
