/*
 * Shows one answered exam question. onCreateView reads the serialized question and its list
 * position from the arguments, finds the views, then fills a header with the question text, a
 * numbered plate, a result icon and a media button. For question types other than 6 and 99 it also
 * fills a RecyclerView through ExamResultsAdapter, first inserting a header option into the
 * question's own option list. Type 4 additionally lays out its template row by row, with read-only
 * fields that hold the stored answers.
 */
package core.pelviria.exams;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.IntroVideoDialog;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

/**
 * <p>Class in charged of showing an ExamQuestion details.</p>
 * 
 */
public class QuestionResultFragment extends Fragment implements ExamResultsAdapter.MediaActionListener {

	/**
	 * Zero-based list position; the plate shows it plus one.
	 */
	private int position;
    private RecyclerView recyclerView;
    private ExamResultsAdapter adapter;
    private ExamQuestion question;
    /**
     * Display density, set in onCreateView and read by dpToPx; because it is static, every
     * instance shares the last value written.
     */
    private static float density;
    private ImageView iconView;
    private TextView plateView;
    private TextView textView;
    private LinearLayout linearLayout;
    /**
     * Set to this in onCreateView; the adapter and the click callbacks reach the activity through
     * it.
     */
    private QuestionResultFragment self;
    private View rootView;
    private NestedScrollView scrollView;
    private FrameLayout mediaFrame;
    private ImageView mediaIcon;

	/**
	 * <p>Opens the image whose url is stored in the clicked view's tag</p>
	 *
	 */
    private View.OnClickListener urlClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the URL that bindMedia stored; a view with no tag is ignored.
			String picture = (String) v.getTag();
			if (picture!=null)
				onImageClicked(picture);
		}
	};
    private View.OnClickListener videoClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			if (url!=null)
                onVideoClicked(url);
		}
	};


	private void showQuestionHeader(){
		String text = question.getText();
			// Types 99 and 6 get no option list (onCreateView skips setupList for them), so their
			// answer is appended to the question text under an "Answer" label.
			if (question.getNumber()==99 || question.getNumber() == 6) {
			text += "<br><br>"+"Answer"+"<br><br>"; 
			if (question.getNumber()==99){
                //se agrega la respuesta
                if (question.getAnswer()!=null && ((ChoiceAttempt)question.getAnswer()).getSelectedIndexes()!=null && ((ChoiceAttempt)question.getAnswer()).getSelectedIndexes().size()>0) {
					// Only the first selected index is shown. For example, a selection of [2]
					// appends the text of option 2.
					int selectedValue = ((ChoiceAttempt)question.getAnswer()).getSelectedIndexes().get(0);
					text += ((ChoiceOption) question.getOptions().get(selectedValue)).getText();
				}
			} else if (question.getNumber()==6){
                if (question.getAnswer()!=null && ((TextAnswer) question.getAnswer()).getTextAnswer()!=null)
                    text +=  ((TextAnswer) question.getAnswer()).getTextAnswer();
            }
        }
		PelviriaUtils.setLinkedHtml(textView, text);
		
		plateView.setText(Integer.toString(position + 1));
		// Status 1 gives the green plate and success icon, and 2 the red plate and failure icon.
		// Any other status, or no answer at all, gives the grey skipped look.
		if (question.getAnswer()!=null){
			switch (question.getAnswer().getStatus()) {
				case 1:
					plateView.setBackgroundResource(R.drawable.green_circle);
					plateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
					iconView.setImageResource(R.drawable.icon_succeed_answer_phone);
					break;
				case 2:
					plateView.setBackgroundResource(R.drawable.red_circle);
					plateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.exam_red));
					iconView.setImageResource(R.drawable.icon_failed_answer_phone);
					break;
				default:
					plateView.setBackgroundResource(R.drawable.white_circle);
					plateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
					iconView.setImageResource(R.drawable.icon_skipped_answer_phone);
					break;
			}
		} else {
			plateView.setBackgroundResource(R.drawable.white_circle);
			plateView.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
			iconView.setImageResource(R.drawable.icon_skipped_answer_phone);
		}

		bindMedia(question);
	}

	private void bindMedia(ExamQuestion question) {

		// Video tiene prioridad
		if (question.getVideoUrl() != null && !question.getVideoUrl().isEmpty()) {
			mediaFrame.setVisibility(View.VISIBLE);
			mediaIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.video_icon_copy));
			mediaFrame.setOnClickListener(videoClickListener);
			// The tag must be a String, because the click listeners cast it back.
			mediaFrame.setTag(question.getVideoUrl());
		} else if (question.getImageUrl() != null && !question.getImageUrl().isEmpty()) {
			mediaFrame.setVisibility(View.VISIBLE);
			mediaIcon.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.images_copy_4));
			mediaFrame.setOnClickListener(urlClickListener);
			mediaFrame.setTag(question.getImageUrl());
		} else {
			mediaFrame.setVisibility(View.GONE);
		}
	}

	private void setupList(){
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

		boolean hasHeader = true;
		try {
			// A header row is added once only. If the first option already carries the header
			// marker it is not added again, because this list is in the serialized question and
			// may be rebuilt. Any failure, such as no options or a non-ExamOption, keeps
			// hasHeader true.
			hasHeader = !question.getOptions().get(0).getValue().equals("***###HEADER###***") ;
		} catch(Exception e){

		}

		// Type 5 gets no header. Types 3 and 4 get option type -2, types 1 and 2 get -1, and any
		// other type gets Integer.MIN_VALUE. The header goes in at index 0, so the real options
		// shift down by one in the list the adapter sees.
		if (question.getNumber()!=5 && hasHeader)
		{
			ExamOption headerAnswer = new ChoiceOption();
			if (question.getNumber()==3 || question.getNumber()==4) {
				headerAnswer = new ChoiceOption();
				headerAnswer.setOptionType(-2);
			}
			else if (question.getNumber()==1 || question.getNumber()==2) headerAnswer.setOptionType(-1);
			else headerAnswer.setOptionType(Integer.MIN_VALUE);
			headerAnswer.setValue("***###HEADER###***");
			question.getOptions().add(0, headerAnswer);
		}

		// The type-4 layout is built into linearLayout before the adapter is created, and it
		// writes the blanks' texts back into the answer's values array.
		if (question.getNumber()==4){
			buildTextLayout(linearLayout, (FillBlanksQuestion) question, (StringArrayAnswer) (((FillBlanksQuestion) question).getAnswer()));
		}

		adapter = new ExamResultsAdapter(getContext(), question, self);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * Line budget for buildTextLayout, counted in characters, not pixels. maxLineChars comes from
	 * measuring sample text against maxLineWidth (pixels), and remainingWidth counts down as words
	 * and blanks fill the current row.
	 */
	private int remainingWidth;
	private int maxLineChars;
	private int maxLineWidth;

	/**
	 * Compares character counts only, so wide and narrow letters cost the same.
	 */
	private boolean fitsWidth(String text) {
		int lenght = text.length();
		return lenght <= remainingWidth;
	}
	private boolean fitsFullLine(String text) {
		int lenght = text.length();
		return lenght <= maxLineChars;
	}
	/**
	 * A blank costs 25 characters of budget, the same amount consumeBlank subtracts.
	 */
	private boolean hasRoomForBlank() {
		return remainingWidth >= 25;
	}
	/**
	 * These argument keys are the ones onCreateView reads back.
	 */
	public static QuestionResultFragment newInstance(int academyId, ExamQuestion question, int position) {
		final Bundle args = new Bundle();
		final QuestionResultFragment fragment = new QuestionResultFragment();
		args.putInt("academyId", academyId);
		args.putSerializable("question", question);
		args.putInt("position", position);
		fragment.setArguments(args);
		return fragment;
	}
	private void consumeWidth(String word) {
		// Example: with 40 characters left, placing "hello" leaves 34.
		remainingWidth -= word.length() + 1; // +1 por espacio
	}

	private void consumeBlank(boolean hasRoom) {
		// Takes off the fixed cost of a blank, which is checked first by hasRoomForBlank or
		// covered by starting a fresh row.
		remainingWidth -= 25;
	}
	private void resetWidth(){
		remainingWidth = maxLineChars;
	}
	private void addRow(LinearLayout container, LinearLayout row){
		container.addView(row);
	}
	private void fillText(EditText textview, String text){
	    textview.setText(text);
	}
	private void buildTextLayout(LinearLayout container, FillBlanksQuestion question, StringArrayAnswer answer) {

	    // The non-greedy pattern cuts at each bracketed token, so "I [x] am [y] here" gives "I ",
	    // " am " and " here". A blank is drawn between each pair of neighbouring parts.
	    String[] parts = question.getTemplate().split("\\[.*?]");
	    int gapCounter = 0;
		// Expected number of blanks; the answer's values array is grown to at least this length
		// before blanks read from it.
		int blanks = question.getBlankCount();

		for (String part : parts) {
			part.equals("");
		}

	    LinearLayout currentRow = createRow();


	    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            dpToPx(34));
	    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

	    container.setPadding(0, 0, 0, 0);

		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		Point size = new Point();
		display.getSize(size);

		int width = size.x;

		//22 OF PADDING 11 for leftside, 11 for rightside
		maxLineWidth = width - PelviriaUtils.convertDpToPixels(getActivity(), 22);
		// When the activity shows info_content_frame, another 330 dp is taken off the usable line
		// width.
		if (getActivity().findViewById(ViewIds.info_content_frame)!=null){
			int maxPadding = 330;
			maxLineWidth -= PelviriaUtils.convertDpToPixels(getActivity(), maxPadding);
		}
		TextView auxView = createTextView();
		Paint p = auxView.getPaint();
		// Paint text size is in pixels, so the 15 dp used to measure the sample is converted
		// first.
		p.setTextSize(PelviriaUtils.convertDpToPixels(getActivity(), 15));
		String maxStringTest = "xyza89abcd efghijk lmnop1323qrstu456 vwxyz789abcdef ghijklmNOp1323qrStU456 vwxYz789 AbCdEfGhIjK lMnOp1323 QrStU456 vWxYz789 AbCdEfGhIjK lMnOp1323 QrStU456 vWxYz789 AbCdEfGhIjK lMnOp1323 QrStU456 vWxYz789 ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz13234567890ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz13234567890ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz132334567890ABCDEFGHIJKLMNOPQRTSUVWXYZabcdefghijklmnopqrstuvwxyz13234567890";
		// Number of characters of the sample text that fit in one line
		for (maxLineChars = 1;maxLineChars<=maxStringTest.length();maxLineChars++){
			// The loop stops at the first prefix length wider than maxLineWidth; if the whole
			// sample fits, maxLineChars ends at the sample length plus one.
			if (p.measureText(maxStringTest,0, maxLineChars) > maxLineWidth){
				break;
			}
		}
		currentRow.setOrientation(LinearLayout.HORIZONTAL);
		// The row budget can only be reset once maxLineChars is known.
		resetWidth();

		    // Texto inicial
		TextView firstTV = createTextView();
		firstTV.setLayoutParams(params);

	        // Procesar cada part
	    for (int i = 0; i < parts.length; i++) {

				String part = parts[i];
				// Each line break becomes a separate "###" token, so the word loop starts a new
				// row there; a literal "###" word in the template does the same. Splitting on
				// single spaces turns runs of spaces into empty words, and each of those costs one
				// character.
				String[] words = part.replace("\r\n", " ### ").replace("\r", " ### ").replace("\n", " ### ").split(" ");
				for (String word : words) {
					if (word.equalsIgnoreCase("###")){
						addRow(container, currentRow);
						currentRow = createRow();
						resetWidth();
					} else if (fitsWidth(word)) {
						// La palabra entra en la línea actual, agregarla
						TextView tv = createTextView();
						tv.setText(word + " ");
						tv.setLayoutParams(params);
						currentRow.addView(tv);
						consumeWidth(word);

					} else {
						// La palabra no cabe, empezar nueva línea
						addRow(container, currentRow);
						currentRow = createRow();
						resetWidth();

						if (fitsFullLine(word)) {
							TextView tv = createTextView();
							tv.setText(word + " ");
							tv.setLayoutParams(params);
							currentRow.addView(tv);
							consumeWidth(word);

						} else {


							// A word longer than a full line is cut into hyphenated pieces. The
							// first piece takes remainingWidth characters (a full line after the
							// reset), and each later piece takes maxLineChars. Example: with
							// maxLineChars 10 and a 25-letter word, timesToDo is (15/10)+1+1 = 3,
							// giving pieces 0-10 and 10-20 with hyphens on rows of their own, then
							// 20-25 on a new row with remainingWidth set to 5.
							int substringFromIndex = 0;
							int substringToIndex = remainingWidth;
							int timesToDo = ((word.length()-substringToIndex)/maxLineChars) + 1;
							timesToDo++;
							for (int s=0; s<timesToDo; s++){
								TextView tlv = createTextView();
								String hyphen = "-";
								if (substringToIndex>word.length()){
									hyphen = "";
									substringToIndex = word.length();
									remainingWidth = maxLineChars - (substringToIndex - substringFromIndex);
								}
								tlv.setText(word.subSequence(substringFromIndex, substringToIndex)+hyphen);
								tlv.setLayoutParams(params);
								currentRow.addView(tlv);
								if (hyphen.equals("")){
									remainingWidth = maxLineChars - (substringToIndex - substringFromIndex);
								} else {
									substringFromIndex = substringToIndex;
									substringToIndex += maxLineChars;
									addRow(container, currentRow);
									currentRow = createRow();
								}
							}

						}
					}
				}





			// n parts give n - 1 blanks. A row with fewer than 25 characters left is closed before
			// its blank.
			if (i < parts.length - 1) {
				// Str gap
				if (hasRoomForBlank()) {
					EditText blank = createBlankField();
					// Gap ids run 0, 1, 2 and so on in template order, and they double as indexes
					// into the answer's values array.
					blank.setId(gapCounter++);
					if (answer!=null){
						// A missing or short values array is replaced by one of length blanks,
						// keeping the entries already there.
						if (answer.getValues() == null)
							answer.setValues(new String[blanks]);
						if (answer.getValues().length < blanks){
							String[] newArray = new String[blanks];
							int oldLenght = answer.getValues().length;
							for (int y = 0; y < oldLenght; y++){
								newArray[y] = answer.getValues()[y];
							}
							answer.setValues(newArray);
						}
						String realAnswer;
						try{
							// A failed read is logged and leaves the blank empty.
							realAnswer = answer.getValues()[blank.getId()];
							fillText(blank, realAnswer);
						} catch (Exception e){
							PelviriaUtils.logException(e);
							realAnswer = "";
							fillText(blank, realAnswer);
						}
						// The field's shown text is written back, so the array holds what the
						// read-only field displays.
						answer.getValues()[blank.getId()] = blank.getText().toString();
					}
					// Every blank is 100 dp wide and 34 dp tall, the same height as the word
					// views.
					RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
							dpToPx(100),
							dpToPx(34));
					inputParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					blank.setLayoutParams(inputParams);
					currentRow.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(34)));
					currentRow.addView(blank);

					// Espacio después del gap
					TextView tv = createTextView();
					tv.setText(" ");
					tv.setLayoutParams(params);
					currentRow.addView(tv);
					consumeBlank(true);
				} else {
					// Not enough room, so the current row is closed and the blank starts a fresh
					// one.
					addRow(container, currentRow);
					currentRow = createRow();
					resetWidth();
					EditText blank = createBlankField();
					// In this branch a values array too short for the gap id is copied into a
					// larger one, so indexing by gap id stays in range.
					blank.setId(gapCounter++);
					if (answer!=null){
						if (answer.getValues() == null)
							answer.setValues(new String[blanks]);
						if (answer.getValues().length < blank.getId()+1){
							String[] newArray = new String[blank.getId()+1];
							for (int y = 0; y < answer.getValues().length; y++){
								newArray[y] = answer.getValues()[y];
							}
							answer.setValues(newArray);
						}
						String realAnswer;
						try{
							realAnswer = answer.getValues()[blank.getId()];
							fillText(blank, realAnswer);
						} catch (Exception e){
							realAnswer = "";
							fillText(blank, realAnswer);
						}
						answer.getValues()[blank.getId()] = blank.getText().toString();
					}

					RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(
							dpToPx(100),
							dpToPx(34));
					inputParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
					blank.setLayoutParams(inputParams);
					currentRow.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(34)));
					currentRow.addView(blank);

					// Espacio después del gap
					TextView tv = createTextView();
					tv.setText(" ");
					tv.setLayoutParams(params);
					currentRow.addView(tv);
					consumeBlank(true);
				}
			}
		}
		// Rows are added only when a break happens, so the last row is added here.
		addRow(container, currentRow);

	}

	/**
	 * Crea un campo vacío con borde
	 */
	private EditText createBlankField() {
		EditText blank = new EditText(getContext());
		blank.setPadding(PelviriaUtils.convertDpToPixels(getContext(), 4), 0, PelviriaUtils.convertDpToPixels(getContext(), 4), 0);
		blank.setGravity(Gravity.CENTER_VERTICAL);
		blank.setLines(1);
		blank.setMaxLines(1);
		blank.setSingleLine();
		blank.setTextSize(15);
		blank.setCursorVisible(true);
		blank.setTextColor(getResources().getColor(R.color.blue_france));
		// Disabled, so the stored answer is shown but cannot be edited.
		blank.setEnabled(false);
		blank.setBackgroundResource(R.drawable.edittext_rounded_corners_exams);
		return blank;
	}

	/**
	 * Crea una nueva fila horizontal
	 */
	private LinearLayout createRow() {
		LinearLayout row = new LinearLayout(getContext());
		row.setOrientation(LinearLayout.HORIZONTAL);
		return row;
	}

	/**
	 * Crea un TextView estándar
	 */
	private TextView createTextView() {
		TextView tv = new TextView(getContext());
		tv.setLineSpacing(0, 1.6f);
		tv.setSingleLine(true);
		tv.setMaxLines(1);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setTextSize(15);
		tv.setTextColor(Color.rgb(39, 39, 39));
		return tv;
	}

	@Override
	public void onVideoClicked(String videoUrl) {
		IntroVideoDialog introVideoDialog = IntroVideoDialog.newInstance(videoUrl, PelviriaUtils.translateText(Application_Pelviria.getInstance(),"video"),true);
		// The tag is the current time in milliseconds, so each shown dialog gets its own tag.
		introVideoDialog.show(self.getActivity().getSupportFragmentManager(), String.valueOf(System.currentTimeMillis()));
	}

	@Override
	public void onImageClicked(String image) {
		Fragment fragment = new PhotoViewerFragment();
		final Bundle argss = new Bundle();
		// The URL goes under "url", and the viewer is added over ViewIds.coordinator instead of
		// replacing what is there.
		if (image != null)
			argss.putString("url", image);
		fragment.setArguments(argss);

		FragmentTransaction ft = self.getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(ViewIds.coordinator, fragment);
		ft.commit();
	}



	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_question_result_details, container, false);
        // self, question, position and density must be set before showQuestionHeader and
        // setupList, which use them.
        self = this;
		final Bundle args = getArguments();
		final int academyId = args.getInt("academyId");
        question = (ExamQuestion) getArguments().getSerializable("question");
		position = args.getInt("position");
		density = getResources().getDisplayMetrics().density;

        plateView = (TextView) rootView.findViewById(ViewIds.plate);
        textView = (TextView) rootView.findViewById(ViewIds.text);
        iconView = (ImageView) rootView.findViewById(ViewIds.icon);
		RelativeLayout headerFill =  (RelativeLayout)rootView.findViewById(ViewIds.header_fill);
        linearLayout = (LinearLayout) rootView.findViewById(ViewIds.linear_layout);
        View dividerView = rootView.findViewById(ViewIds.divider);
        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_view);
		mediaFrame = (FrameLayout) rootView.findViewById(ViewIds.fm_media);
		mediaIcon = (ImageView) rootView.findViewById(ViewIds.iv_media);

		scrollView = (NestedScrollView)rootView.findViewById(ViewIds.parent_scrollview);

        showQuestionHeader();

		// Types 6 and 99 show their answer in the header text, so they get no list; the other
		// types build it and scroll back to the top.
		if (question.getNumber()!=6){
			if (question.getNumber()!=99){
				setupList();
				scrollView.scrollTo(0, 0);
			}
		}
		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	public int dpToPx(int dp) {
		// Truncates: at density 2.75, 34 dp gives 93 px.
		return (int) (dp * density);
	}
}
