/*
 * A question type whose id and number live in its own fields, so setId, setNumber, getId and
 * getNumber never touch the base class values. It also tracks an answered flag.
 */
package core.pelviria.exams;

public class TrueFalseQuestion extends ExamQuestion {

   private int number2;
    private boolean answered = false;
    private int questionId;

    @Override
    public void setNumber(int number) {
        number2 = number;
    }

    public boolean isAnswered() {
        return answered;
    }

    public void setAnswered(boolean b) {
        answered = b;
    }


	@Override
	public int getId() {
		return questionId;
	}


	@Override
	public int getNumber() {
		return number2;
	}


	@Override
	public void setId(int questionId) {
		this.questionId=questionId;
	}


	
}
