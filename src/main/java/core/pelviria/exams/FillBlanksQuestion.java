package core.pelviria.exams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FillBlanksQuestion extends ExamQuestion {

	private String template;
	private int blankCount;

	/**
	 * Scans the template string and calculates the number of blank spaces. A blank space is
	 * signified by enclosing square brackets ([]).
	 */
	public void countBlanks() {
		int count = 0;
		// The lazy .*? makes "[a] and [b]" count as 2 rather than 1. Brackets are not matched
		// across line breaks. A null template throws.
		Pattern p = Pattern.compile("\\[.*?\\]");
		Matcher m = p.matcher(template);
		while (m.find()) {
			count++;
		}
		// blankCount stays stale until this method is called again after setTemplate.
		blankCount = count;
	}

	public int getBlankCount() {
		return blankCount;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}
}
