/*
 * Collects a list of email addresses in a dialog and hands the finished list to the host activity.
 * A text watcher checks every edit against the platform email pattern and turns the add button on
 * only when it matches. Add appends the input to the list, clears the field and refreshes the
 * adapter. Done passes the list to the listener taken from the host in onAttach. The list and
 * adapter are only created in onCreateDialog, so the click listeners rely on that having run
 * first.
 */
package core.pelviria.groups;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.regex.Matcher;

public class AddEmailDialog extends AppCompatDialogFragment
{

	private ImageButton addButton;
	private EmailAdapter emailAdapter;
	private RecyclerView emailsRecycler;
	private EditText emailInput;
	private OnEmailsAddedListener callback;
	private Button doneButton;

	/**
	 * Shared by the add listener, the adapter and the done callback. It is replaced with a new
	 * empty list each time onCreateDialog runs, so entries added to an earlier dialog instance are
	 * not carried over.
	 */
	private ArrayList<String> emails;

	private TextWatcher emailWatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
		{
			// matches() requires the whole text to be an address, so a partial entry such as "a@b"
			// or text with a trailing space leaves the button disabled.
			Matcher matcher = Patterns.EMAIL_ADDRESS.matcher(charSequence);
			updateAddButton(matcher.matches());
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

		@Override
		public void afterTextChanged(Editable editable) {}
	};

	private void updateAddButton(boolean aValid)
	{
		// Besides changing the drawable, this removes the click listener when the input is
		// invalid, so a tap on the grey button does nothing at all.
		addButton.setBackgroundResource(aValid ? R.drawable.blue_full_circle : R.drawable.grey_circle);
		addButton.setOnClickListener(aValid ? addClickListener : null);
	}

	private View.OnClickListener addClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Duplicates are not checked, so the same address can be added twice. Clearing the
			// field then fires the watcher with empty text, which does not match, so the button
			// goes grey again.
			emails.add(emailInput.getText().toString());
			emailInput.setText("");
			if (emailAdapter != null)
			{
				emailAdapter.setEmails(emails);
			}
		}
	};

	private View.OnClickListener doneClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// Passes the same list instance the adapter displays, not a copy.
			callback.onEmailsAdded(emails);
		}
	};

	@Override
	public void onAttach(Context aContext)
	{
		super.onAttach(aContext);

		// If the host does not implement the listener, only a log message and an error are shown,
		// and callback stays unset.
		if (aContext instanceof OnEmailsAddedListener)
		{
			callback = (OnEmailsAddedListener) aContext;
		}
		else
		{
			PelviriaUtils.logMessage(aContext.toString() + " must implement OnEmailsAddedListener");
			PelviriaUtils.showNetworkError(getActivity());
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle aSavedInstanceState)
	{
		View view = LayoutInflater.from(getContext()).inflate(R.layout.add_email, null);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setView(view);
		AlertDialog dialog = builder.create();

		emailInput = view.findViewById(ViewIds.et_input);
		emailInput.setTypeface(PelviriaUtils.typeface);
		emailInput.setHint(PelviriaUtils.translateText(getActivity(), "Enter email address"));
		emailInput.addTextChangedListener(emailWatcher);
		addButton = view.findViewById(ViewIds.btn_add);
		// The input starts empty, so the button starts grey with no listener.
		updateAddButton(false);
		emailsRecycler = view.findViewById(ViewIds.recycler_emails);

		doneButton = view.findViewById(ViewIds.btn_done);
		doneButton.setTypeface(PelviriaUtils.typeface);
		doneButton.setText(PelviriaUtils.translateText(getActivity(), "Done"));
		doneButton.setOnClickListener(doneClickListener);

		// Initialize with an empty ArrayList
		emails = new ArrayList<>();

		// Initialize the adapter with the empty list
		emailAdapter = new EmailAdapter(getContext(), emails);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		emailsRecycler.setLayoutManager(layoutManager);
		emailsRecycler.setHasFixedSize(false);

		// Set the adapter
		emailsRecycler.setAdapter(emailAdapter);
		return dialog;
	}


	/**
	 * Implemented by the host activity to receive the final address list when Done is tapped.
	 */
	interface OnEmailsAddedListener
	{
		void onEmailsAdded(ArrayList<String> aEmails);
	}



}
