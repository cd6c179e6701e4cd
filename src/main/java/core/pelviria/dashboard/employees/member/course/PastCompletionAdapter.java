/*
 * Lists a member's past completions; each row has a name, a total time, an external ID field and a
 * save button. Text typed into a row's field is kept per position in externalIds. The save button
 * hands the completion, its position and the chosen ID to a SaveExternalIdListener.
 */
package core.pelviria.dashboard.employees.member.course;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.MemberCompletion;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class PastCompletionAdapter extends RecyclerView.Adapter<PastCompletionAdapter.PastCompletionViewHolder> {
	private Context                   context;
	private List<MemberCompletion>    items;
	private SaveExternalIdListener    listener;
	/**
	 * Indexed by adapter position and sized once from the list given to the constructor.
	 */
	private final String[]            externalIds;
	
	public interface SaveExternalIdListener {
		void onSaveExternalId(MemberCompletion completion, int position, String externalId);
	}
	
	public PastCompletionAdapter(Context context, List<MemberCompletion> completions, SaveExternalIdListener listener) {
		this.context = context;
		this.items = completions;
		this.listener = listener;
		// Entries stay null until the user types; saving without editing uses the item's own ID.
		this.externalIds = new String[completions.size()];
	}
	
	@Override public void onBindViewHolder(final PastCompletionViewHolder holder, final int position) {
		holder.titleText.setText(items.get(position).getName());
		holder.titleText.setTypeface(PelviriaUtils.typeface);
		holder.clockText.setText(items.get(position).getTotalTime());
		holder.clockText.setTypeface(PelviriaUtils.typeface);
		// The button starts disabled on each bind and is enabled only by an existing external ID
		// or by typing at least one character.
		holder.saveButton.setEnabled(false);
		// Removing the watcher before setText keeps the text set during binding from being
		// recorded as user input.
		if (holder.externalIdWatcher != null) holder.externalIdField.removeTextChangedListener(holder.externalIdWatcher);
		
		// An external ID that is null, empty or the literal text "null" counts as absent and
		// leaves the field blank.
		if (items.get(position).getExternalId() != null  && !items.get(position).getExternalId().isEmpty() && !items.get(position).getExternalId().equals("null")) {
			holder.externalIdField.setText(items.get(position).getExternalId());
			holder.saveButton.setEnabled(true);
		} else {
			holder.externalIdField.setText("");
		}
		holder.externalIdField.setTypeface(PelviriaUtils.typeface);
		holder.externalIdField.setHint(PelviriaUtils.translateText(context, "Εxternal ID"));
		// The previous watcher is removed above, so a recycled field only writes to its current position.
		holder.externalIdWatcher = new TextWatcher() {
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change is stored, so clearing the field records an empty string and saving
				// then sends "" instead of the item's own ID. For example, a row with ID A7 whose
				// field is cleared saves an empty ID.
				externalIds[position] = s.toString();
				// Nothing here disables the button, so it stays enabled after the text is cleared.
				if (s.length() > 0)  holder.saveButton.setEnabled(true);
			}
			@Override public void afterTextChanged(Editable s) { }
		};
		holder.externalIdField.addTextChangedListener(holder.externalIdWatcher);
		
		holder.saveButton.setText(PelviriaUtils.translateText(context, "Save"));
		holder.saveButton.setOnClickListener(saveClickListener);
		holder.saveButton.setTag(position);
	}
	
	private View.OnClickListener saveClickListener = new View.OnClickListener() {
		@Override public void onClick(View v) {
			int position = (int) v.getTag();
			InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The soft keyboard is hidden before the listener runs.
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			if (listener != null) listener.onSaveExternalId(items.get(position), position, externalIds[position] != null ? externalIds[position] : items.get(position).getExternalId());
		}
	};
	
	@Override public PastCompletionViewHolder onCreateViewHolder(ViewGroup parent, int type) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_courses_past_completion, parent, false);
		return new PastCompletionViewHolder(view);
	}
	
	@Override public int getItemCount() {
		return items.size();
	}
	
	public class PastCompletionViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		TextView clockText;
		EditText externalIdField;
		Button   saveButton;
		TextWatcher externalIdWatcher;
		
		public PastCompletionViewHolder(View view) {
			super(view);
			
			titleText = (TextView) view.findViewById(ViewIds.tv_assined_enrolled);
			clockText = (TextView) view.findViewById(ViewIds.tv_clock);
			externalIdField = (EditText) view.findViewById(ViewIds.et_add_external_id);
			saveButton = (Button) view.findViewById(ViewIds.btn_save_external);
		}
	}
}
