package core.pelviria.exams;

/**
 * Result of ExamInfoTask: the exam info response.
 */
interface ExamInfoListener{
	
	public void onExamInfoLoaded(String response);
}
