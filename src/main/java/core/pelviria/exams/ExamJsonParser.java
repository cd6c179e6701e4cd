/*
 * parseQuestions walks the array in order and builds one ExamQuestion per entry. parseQuestion
 * picks the question class by type, then fills the shared fields, the options through parseOption
 * and, when present, the answer through parseAnswer. The type number is passed down so options and
 * answers take the matching class: matching options for type 5, gaps and text arrays for type 4,
 * typed text for type 6, and choices with selected indexes otherwise. Missing optional keys take
 * defaults, but a malformed answer throws JSONException out of parseQuestions and stops the whole
 * list.
 */
package core.pelviria.exams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads an attempt's questions from mobile/exams2.php. Each question has "id", "type" (1 multiple
 * selection, 2 multiple choice, 3 true/false, 4 fill in the gaps, 5 matching, 6 open ended),
 * "text", "points", "image", "video", "shuffle", its "options" and, for a resumed or finished
 * attempt, the user's "answer" (option indexes, gap texts or the typed text) with its status
 * ("realstatus", 1 right, 2 wrong) and the points it "earned".
 */
public class ExamJsonParser {

	public static ArrayList<ExamQuestion> parseQuestions(JSONArray array) throws JSONException {
		ArrayList<ExamQuestion> questions = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			questions.add(parseQuestion(array.getJSONObject(i)));
		}
		return questions;
	}

	private static ExamQuestion parseQuestion(JSONObject json) throws JSONException {
		// A missing type reads as 0, so the question takes the TrueFalseQuestion and choice-option
		// path.
		int type = json.optInt("type", 0);
		ExamQuestion question;
		// The question fragments and the exam view read every other type as a TrueFalseQuestion.
		if (type == 4) {
			FillBlanksQuestion fill = new FillBlanksQuestion();
			fill.setTemplate(json.optString("template", ""));
			fill.countBlanks();
			question = fill;
		} else {
			question = new TrueFalseQuestion();
		}
		question.setId(json.optInt("id", 0));
		// The raw type number is kept through setNumber.
		question.setNumber(type);
		question.setText(json.optString("text", ""));
		question.setPoints(json.optInt("points", 0));
		question.setImageUrl(json.optString("image", null));
		question.setVideoUrl(json.optString("video", null));
		question.setShuffleOptions(json.optBoolean("shuffle", false));

		ArrayList<ExamOption> options = new ArrayList<>();
		JSONArray jsonOptions = json.optJSONArray("options");
		// With no options array the question gets an empty list, never null.
		for (int i = 0; jsonOptions != null && i < jsonOptions.length(); i++) {
			options.add(parseOption(type, jsonOptions.getJSONObject(i)));
		}
		question.setOptions(options);

		// A key holding JSON null counts as no answer, so the question is left without a parsed
		// answer.
		if (json.has("answer") && !json.isNull("answer")) {
			question.setAnswer(parseAnswer(type, json));
			// Without realstatus the answer keeps the status it already had; otherwise 1 marks it
			// right and 2 wrong.
			question.getAnswer().setStatus(json.optInt("realstatus", question.getAnswer().getStatus()));
			// The earned points go into the answer's wrong count, or 0 when the key is missing.
			question.getAnswer().setWrongCount(json.optInt("earned", 0));
		}
		return question;
	}

	private static ExamOption parseOption(int type, JSONObject json) {
		ExamOption option;
		if (type == 5) {
			MatchingOption matching = new MatchingOption();
			matching.setTitle(json.optString("title", ""));
			matching.setDescription(json.optString("description", ""));
			matching.setImageUrl(json.optString("image", null));
			matching.setThumbnailUrl(json.optString("thumbnail", null));
			option = matching;
		} else if (type == 4) {
			FillGapResult gap = new FillGapResult();
			JSONArray answers = json.optJSONArray("answers");
			for (int i = 0; answers != null && i < answers.length(); i++) {
				gap.getAnswers().add(answers.optString(i));
			}
			option = gap;
		} else {
			ChoiceOption choice = new ChoiceOption();
			choice.setText(json.optString("text", ""));
			choice.setCorrect(json.optBoolean("correct", false));
			choice.setImageUrl(json.optString("image", null));
			choice.setAudioUrl(json.optString("audio", null));
			option = choice;
		}
		option.setValue(json.optString("value", ""));
		option.setPoints(json.optInt("points", 0));
		option.setFeedback(json.optString("feedback", null));
		return option;
	}

	private static AnswerBase parseAnswer(int type, JSONObject json) throws JSONException {
		if (type == 6) {
			TextAnswer answer = new TextAnswer();
			answer.setTextAnswer(json.optString("answer", ""));
			return answer;
		}
		// Every type other than 6 needs an array here; a string or a number throws JSONException.
		JSONArray values = json.getJSONArray("answer");
		if (type == 4) {
			StringArrayAnswer answer = new StringArrayAnswer();
			String[] texts = new String[values.length()];
			// optString turns a non-string entry into text, so a gap answer of 5 becomes "5".
			for (int i = 0; i < texts.length; i++) texts[i] = values.optString(i);
			answer.setValues(texts);
			return answer;
		}
		ChoiceAttempt answer = new ChoiceAttempt();
		// getInt accepts numbers and numeric strings; any other value throws.
		for (int i = 0; i < values.length(); i++) answer.getSelectedIndexes().add(values.getInt(i));
		return answer;
	}
}
