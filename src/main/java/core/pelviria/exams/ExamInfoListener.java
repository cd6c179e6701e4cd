package core.pelviria.exams;

/**
 * Callback that receives a selected text as a plain string.
 */
interface ExamInfoListener{
	
	public void onTextSelected(String text);
}
