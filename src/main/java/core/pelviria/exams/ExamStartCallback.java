package core.pelviria.exams;

/**
 * Result of StartExamTask: the server response and whether the attempt is resumed.
 */
interface ExamStartCallback{

	public void onExamStartResponse(String response, boolean shouldResume);
}
