/*
 * Lets the user write a subject and a message, pick receivers from a searchable member list, and
 * post the message to the server. onCreate wires the views and then takes one of two paths: with
 * no user id it loads every member, and with a user id it preselects that id and hides the search
 * area. Typing in the search field schedules a delayed ComposeTask search, and its results are
 * pre-ticked against selectedIds and shown through FriendsAdapter. The adapter's selection
 * callbacks add or remove ids and show or hide the share bar. The share button checks the fields,
 * disables itself and runs a submit ComposeTask, which finishes the activity when the response
 * reads as a success.
 */
package core.pelviria.inbox;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for composing a new message.
 */
public class Activity_NewMessage extends PelviriaActivity implements FriendsAdapter.MemberSelectionListener
{
	/**
	 * Id of a receiver chosen before the screen opened, read from the extras or from the saved
	 * state. A value of 0 means none was given, and onCreate then loads all members instead.
	 */
	private long userId;
	private EditText subjectField;
	private EditText messageField;
	private EditText searchField;
	private RelativeLayout searchLayout;
	private RelativeLayout messageLayout;
	private RelativeLayout bottomLayout;
	private ImageView cancelButton;
	private ProgressBar loadingBar;
	private TextView shareLabel;
	private TextView countText;
	private TextView friendsLabel;
	private ImageButton shareButton;
	private NestedScrollView scrollView;
	private RecyclerView recyclerView;
	private Button noMembersView;
	private FriendsAdapter adapter;
	private ApiResponseParser resultParser;
	/**
	 * Receiver ids kept as strings in the order they were picked. The submit request sends them as
	 * receivers[0], receivers[1] and so on, and showMembers uses them to tick matching rows in
	 * each new search result.
	 */
	private ArrayList<String> selectedIds = new ArrayList<>();
	private static String autocompleteUrl = PelviriaUtils.mobileBaseUrl + "mailbox/include/autocomplete_new.php";
	/**
	 * Request types for ComposeTask. doInBackground treats any value other than TYPE_SEARCH as a
	 * submit.
	 */
	private static int TYPE_SEARCH = 0;
	private static int TYPE_SUBMIT = 1;
	private static String submitUrl = PelviriaUtils.mobileBaseUrl + "mailbox/include/submit_compose.php";

	// Private inner classes ///////////////////////////////////////

	/**
	 * Extends AsyncTask. Either searches for members
	 * or submits the composed message with its receivers.
	 */
	private class ComposeTask extends AsyncTask<Void, Void, Object>
	{
		// Fields ////////////////////////////////////////////////

		private int requestType;
		/**
		 * A null query adds no q parameter, so the search sends only the academy id. This is used
		 * for the first load and when the search field is emptied.
		 */
		private final String query;
		/**
		 * Built in onPreExecute, which runs on the UI thread, so the background step reads no
		 * views.
		 */
		private HashMap<String, String> submitParams;

		// Constructors //////////////////////////////////////////

		/**
		 * Constructor.
		 *
		 * @param requestType the type of task requested (e.g. search).
		 * @param query       The search query.
		 */
		ComposeTask(int requestType, String query)
		{
			this.requestType = requestType;
			this.query = query;
		}

		// Protected and public overridden methods /////////////////

		@Override
		protected Object doInBackground(Void... params)
		{
			// Build the API URL for the search.
			String url = autocompleteUrl + "?acadId=" + Application_Pelviria.getInstance().getCurrentAcademy().getId();
			// Append the query, if specified.
			if (query != null)
			{
				// URLEncoder turns reserved characters into a URL-safe form; for example "ann lee"
				// is sent as "ann+lee". If UTF-8 is rejected, the raw text is appended instead.
				try
				{
					url += "&q=" + URLEncoder.encode(query, "UTF-8");
				}
				catch (UnsupportedEncodingException e)
				{
					url += "&q=" + query;
				}
			}

			// Send the request and get the result.
			Object result;
			// The URL built above is used only for searches, because a submit posts to submitUrl.
			// A null search response stays null, and onPostExecute then shows the network error.
			if (requestType == TYPE_SEARCH)
			{
				String response = ApiClient.INSTANCE.get(Activity_NewMessage.this, url, true);
				result = response;
				if (result != null)
				{
					result = resultParser.parseSearchResults(response);
				}
			}
			else
			{
				// The raw response string is returned without parsing, and onPostExecute decides
				// from its text whether the submit worked.
				String response = ApiClient.INSTANCE.post(Activity_NewMessage.this, submitUrl, 1, submitParams, null,
						true);
				result = response;
			}

			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result)
		{
			try
			{
				// A null result undoes the pending UI state for the request type before the error
				// shows: it hides the spinner for a search and re-enables the share button for a
				// submit.
				if (result == null)
				{
					if (requestType == TYPE_SEARCH)
					{
						loadingBar.setVisibility(View.GONE);
					}
					else
					{
						shareButton.setEnabled(true);
					}
					PelviriaUtils.showNetworkError(Activity_NewMessage.this);
				}
				else
				{
					// Update the UI with the result.
					if (requestType == TYPE_SEARCH)
					{
						loadingBar.setVisibility(View.GONE);
						// The cast depends on parseSearchResults returning an ArrayList of
						// TrainingRecord. Any other type lands in the catch block as a network
						// error.
						if (((ArrayList<TrainingRecord>)result).size()>0){
							noMembersView.setVisibility(View.GONE);
							showMembers((ArrayList<TrainingRecord>)result);}
						else{
							// An empty result hides the list and shows the "No friends found"
							// button in its place.
							recyclerView.setVisibility(View.GONE);
							noMembersView.setVisibility(View.VISIBLE);}
						}
					else
					{
						// The button is enabled again once the request completes, with or without
						// a result.
						shareButton.setEnabled(true);
						// Success is a plain substring test: both "result" and "success" must
						// appear somewhere in the response. For example, {"result":"success"}
						// passes. Any other reply keeps the screen open with the typed text
						// intact.
						if (((String)result).contains("result") && ((String) result).contains("success"))
						{
							finish();
						}
						else
						{
							PelviriaUtils.showNetworkError(Activity_NewMessage.this);
						}
					}
				}
			}
			catch (Exception ex)
			{
				// The spinner is hidden or the button re-enabled on the lines before each cast, so
				// a failed cast here still leaves the screen usable.
				PelviriaUtils.logException(ex);
				PelviriaUtils.showNetworkError(Activity_NewMessage.this);
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			if (requestType == TYPE_SEARCH)
			{
				loadingBar.setVisibility(View.VISIBLE);
			}
			else
			{
				// Example: with selectedIds ["12","40"], the request carries subject, message,
				// receivers[0]=12, receivers[1]=40 and acadId.
				submitParams = new HashMap<>();
				submitParams.put("subject", subjectField.getText().toString());
				submitParams.put("message", messageField.getText().toString());
				for (int i = 0; i < selectedIds.size(); i++)
				{
					submitParams.put("receivers[" + i + "]", selectedIds.get(i));
				}
				submitParams.put("acadId", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
			}
		}
	}

	// Private fields //////////////////////////////////////////////

	/**
	 * The text change listener for the search text.
	 */
	private TextWatcher searchWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
			// Nothing to do here.
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Nothing to do here.
		}

		// Only two cases queue a search. Empty text searches with no query, which gives the full
		// list, and more than two characters searches with the text. One or two characters leave
		// the current list as it is.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Queue a search if enough characters are entered.
            final String text = s.toString();
            if (s.length() == 0){
                // The Runnable runs 500 ms later and searches only if the field still holds the
                // same text. For example, if "ann" is typed and then "anna" within 500 ms, the
                // "ann" check sees "anna" and skips, so only "anna" is searched.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // If after a small delay the same text is still there, search.
                        if (text.equals(searchField.getText().toString()))
                        {
                            ComposeTask search = new ComposeTask(TYPE_SEARCH, null);
                            search.execute();
                        }
                    }
                }, 500);
            }
			if (s.length() > 2)
			{
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						// If after a small delay the same text is still there, search.
						if (text.equals(searchField.getText().toString()))
						{
							ComposeTask search = new ComposeTask(TYPE_SEARCH, text);
							search.execute();
						}
					}
				}, 500);
			}
		}
	};

	/**
	 * The cancel button click listener.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener()
	{
		// Clearing the text also fires the watcher with empty text, which reloads the full list
		// after 500 ms.
		@Override
		public void onClick(View v)
		{
			// Empty the search text.
			searchField.setText("");

			// Make sure layout is correctly displayed.
			if (messageLayout.getVisibility() == View.GONE)
			{
				messageLayout.setVisibility(View.VISIBLE);
				positionSearchLayout(false);
			}
		}
	};

	/**
	 * Click listener for share button.
	 */
	private View.OnClickListener shareClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The button is disabled before the request is sent, so repeated taps can't post the
			// message twice. onPostExecute enables it again.
			if (validateInput())
			{
				v.setEnabled(false);
				submitMessage();
			}
		}
	};

	// Private methods /////////////////////////////////////////////

	private void setShareMode(boolean visible){
		// The share bar and button show only while at least one receiver is picked, and the count
		// is refreshed only while they are visible.
		bottomLayout.setVisibility(visible ? View.VISIBLE:View.GONE);
		shareButton.setVisibility(visible?View.VISIBLE:View.GONE);
		if (visible)
			countText.setText(String.valueOf(selectedIds.size()));
	}

	/**
	 * Checks the subject and message inputs.
	 */
	private boolean validateInput()
	{
		// Validate subject and message inputs. Both are required.
		if (subjectField.getText().toString().equals("") && messageField.getText().toString().equals(""))
		{
			// Both fields empty gives one combined prompt. Exactly one empty field falls through
			// to the specific prompt below. Text made only of spaces is not equal to "", so it
			// counts as filled.
			PelviriaUtils.showMessage(this, "Please add subject and message");
			return false;
		}
		if (!subjectField.getText().toString().equals("") && !messageField.getText().toString().equals(""))
		{
			return true;
		}

		PelviriaUtils.showMessage(this, subjectField.getText().toString().equals("")
				? "Please add subject" : "Please add message");
		return false;
	}

	/**
	 * Position the search layout.
	 *
	 * @param fillScreen True to fill the screen, false to render under the message area.
	 */
	private void positionSearchLayout(boolean fillScreen)
	{
		// Fresh params are built on every call, so a rule from the previous mode doesn't carry
		// over. Full screen pins the layout to the top while the message area is gone; otherwise
		// it sits below rel_message.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		params.addRule(fillScreen ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		if (!fillScreen)
		{
			params.addRule(RelativeLayout.BELOW, ViewIds.rel_message);
		}
		searchLayout.setLayoutParams(params);

		// Scroll to top.
		scrollView.scrollTo(0, 0);
	}

	/**
	 * Displays the members.
	 * @param members The members to display.
	 */
	private void showMembers(ArrayList<TrainingRecord> members){
		// A record whose id matches a selected id, compared as strings ignoring case, is marked
		// completed. The adapter draws that flag as the checkbox, so receivers picked earlier stay
		// ticked in a new result list.
		if (selectedIds != null && !selectedIds.isEmpty() && members != null && !members.isEmpty()){
			for (TrainingRecord record : members){
				for (String id : selectedIds){
					if (id.equalsIgnoreCase(String.valueOf(record.getId()))){
						record.setCompleted(true);
						break;
					}
				}
			}
		}
		recyclerView.setVisibility(View.VISIBLE);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);
		// A new adapter is made for each result list, and its selection callbacks come back to
		// this activity.
		adapter = new FriendsAdapter(members, this);
		recyclerView.setAdapter(adapter);
		// With nested scrolling turned off, the list scrolls together with the outer
		// NestedScrollView.
		recyclerView.setNestedScrollingEnabled(false);
	}

	/**
	 * Loads all members.
	 */
	private void loadAllMembers(){
		ComposeTask composeTask = new ComposeTask(TYPE_SEARCH, null);
		composeTask.execute();
	}

	/**
	 * Submits the message.
	 */
	private void submitMessage(){
		ComposeTask composeTask = new ComposeTask(TYPE_SUBMIT, null);
		composeTask.execute();
	}

	/**
	 * Reads the user id.
	 * @param source The source bundle.
	 */
	private void readUserId(Bundle source){
		// A null bundle, for example when the activity starts with no extras, throws here and
		// leaves userId at 0.
		try{
			userId = source.getLong("userId", 0);
		}catch(Throwable ex){
			userId = 0;
		}
	}

	// Callbacks ///////////////////////////////////////////////////

	@Override
	public void onMemberSelected(TrainingRecord member){
		// Adds the id and then shows or refreshes the share bar with the new count.
		selectedIds.add(String.valueOf(member.getId()));
		setShareMode(selectedIds.size()>0);
	}

	@Override
	public void onMemberDeselected(TrainingRecord member){
		// Removes the first matching id string. The bar hides once no receivers remain.
		selectedIds.remove(String.valueOf(member.getId()));
		setShareMode(selectedIds.size()>0);
	}

	@Override
	public void onBackPressed()
	{
		// Handle layout back button nicely
		if (messageLayout.getVisibility() == View.GONE)
		{
			messageLayout.setVisibility(View.VISIBLE);
			positionSearchLayout(false);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_message);
		// Saved state comes first so that userId, written in onSaveInstanceState, survives
		// recreation.
		Bundle sourceBundle = (savedInstanceState == null)
				? getIntent().getExtras()
				: savedInstanceState;
		readUserId(sourceBundle);
		setToolbarTitle(PelviriaUtils.translateSafe("New message"));
		setupActionBar();

		// Set the result parser.
		resultParser = new ApiResponseParser(this);

		// Set up the views.

		subjectField = (EditText) findViewById(ViewIds.et_subject);
		subjectField.setTypeface(PelviriaUtils.typeface);
		subjectField.setHint(PelviriaUtils.translateText(this, "Subject"));
		messageField = (EditText) findViewById(ViewIds.et_message);
		messageField.setTypeface(PelviriaUtils.typeface);
		messageField.setHint(PelviriaUtils.translateText(this, "Write a message…"));
		searchField = (EditText) findViewById(ViewIds.search);
		searchField.setTypeface(PelviriaUtils.typeface);
		searchField.setHint(PelviriaUtils.translateText(this, "Search"));
		// Gaining focus hides the message area and lets the search fill the screen. Losing focus
		// changes nothing; back or cancel restores the layout.
		searchField.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (!hasFocus)
				{
					return;
				}

				// Handle layout when focused.
				if (messageLayout.getVisibility() == View.VISIBLE)
				{
					messageLayout.setVisibility(View.GONE);
					positionSearchLayout(true);
				}
			}
		});
		searchField.addTextChangedListener(searchWatcher);
		messageLayout = (RelativeLayout) findViewById(ViewIds.rel_message);
		searchLayout = (RelativeLayout) findViewById(ViewIds.rel_search);
		bottomLayout = (RelativeLayout) findViewById(ViewIds.bottom_relative);
		cancelButton = (ImageView) findViewById(ViewIds.cancel);
		cancelButton.setOnClickListener(cancelClickListener);
		loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
		shareLabel = (TextView) findViewById(ViewIds.tv_share_it);
		shareLabel.setTypeface(PelviriaUtils.typeface);
		shareLabel.setText(PelviriaUtils.translateText(this, "Share it to"));
		countText = (TextView) findViewById(ViewIds.tv_number);
		countText.setTypeface(PelviriaUtils.typeface);
		friendsLabel = (TextView) findViewById(ViewIds.tv_friends);
		friendsLabel.setTypeface(PelviriaUtils.typeface);
		friendsLabel.setText(PelviriaUtils.translateText(this, "friends"));
		shareButton = (ImageButton) findViewById(ViewIds.share);
		shareButton.setOnClickListener(shareClickListener);
		scrollView = (NestedScrollView) findViewById(ViewIds.scrollView);
		recyclerView = (RecyclerView) findViewById(ViewIds.recycler);
		noMembersView = (Button) findViewById(ViewIds.no_members);
		noMembersView.setTypeface(PelviriaUtils.typeface);
		noMembersView.setText(PelviriaUtils.translateText(this, "No friends found"));
		// A given user id becomes the only receiver, and the search area is hidden so the receiver
		// can't be changed. setShareMode below then shows a count of 1.
		if (userId == 0){ // If user id = 0, then show all members to share to.
			loadAllMembers();
		}
		else{// We are sending a message to a specific user.
			selectedIds.add(String.valueOf(userId));
			searchLayout.setVisibility(View.GONE);
		}
		setShareMode(selectedIds.size()>0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// The toolbar home button closes the screen directly, without the layout handling that
		// onBackPressed does.
		if (id == android.R.id.home)
		{
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		outState.putLong("userId", userId);
		super.onSaveInstanceState(outState);
	}

}
