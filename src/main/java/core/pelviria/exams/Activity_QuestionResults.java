/*
 * Shows the result of each question of an exam in a list and opens a detail screen for the
 * question that is tapped. The question list and exam title come from the launching intent's
 * extras on first creation, or from the saved-state bundle after recreation. onSaveInstanceState
 * writes them back under the same "exam" and "title" keys, so both paths read the same data. The
 * activity passes itself to QuestionResultAdapter as the context and as the click listener, and
 * onResultClick forwards the tapped question and its list position to
 * Activity_QuestionResultDetails.
 */
package core.pelviria.exams;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class Activity_QuestionResults extends PelviriaActivity implements
		QuestionResultAdapter.OnResultClickListener {
	private ArrayList<ExamQuestion> questions;	
	private String examTitle;
	TextView textView;
	RecyclerView rv;
	@Override
	public void onResultClick(ExamQuestion q, int position) {
		// The question travels as a Serializable extra, so the detail screen gets its own
		// deserialized instance of it.
		Bundle b = new Bundle();
    	b.putSerializable("question", q);
    	b.putInt("position", position);
    	Intent i = new Intent(Activity_QuestionResults.this,Activity_QuestionResultDetails.class);
    	i.putExtras(b);
    	startActivity(i);
		PelviriaUtils.logMessage(q.toString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_results);
		
		// A null savedInstanceState means a fresh launch, so the intent is the only source. After
		// recreation the intent is not read again, and the values saved in onSaveInstanceState are
		// used instead.
		if (savedInstanceState == null) {
			questions = (ArrayList<ExamQuestion>) getIntent().getExtras().getSerializable("exam");
			examTitle = getIntent().getExtras().getString("title");
		} else {			
			questions = (ArrayList<ExamQuestion>) savedInstanceState.getSerializable("exam");
			examTitle = savedInstanceState.getString("title");
		}
		setToolbarTitle(examTitle);
		
		textView = (TextView) findViewById(ViewIds.textView1);
        textView.setTypeface(PelviriaUtils.typeface);
        textView.setText(PelviriaUtils.translateSafe("View Results & Feedback"));
        
        rv = (RecyclerView) findViewById(ViewIds.recycler);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        rv.setLayoutManager(llm);
        // The same list instance read above is handed to the adapter, so the adapter and
        // onSaveInstanceState work on one list.
        QuestionResultAdapter qra = new QuestionResultAdapter(this, questions, this);
        rv.setAdapter(qra);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The toolbar's home/up arrow closes this screen and returns to whatever started it.
		case android.R.id.home:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// These keys must stay identical to the ones read in the else branch of onCreate, or a
		// recreated activity gets null data.
		outState.putSerializable("exam", questions);
		outState.putString("title", examTitle);
	}
}
