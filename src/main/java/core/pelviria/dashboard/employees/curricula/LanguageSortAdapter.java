/*
 * Lists languages as single-choice radio rows for the sort dialog and reports each tap to a
 * LanguageSelectListener. The current choice is kept as an S_Language object, and every bind
 * derives the checked row from it with indexOf. A tap replaces that object and rebinds all rows.
 * The reported S_Sorting carries the language's index as its value and its text as its key, which
 * is what the dialog's default check compares.
 */
package core.pelviria.dashboard.employees.curricula;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.S_Sorting;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class LanguageSortAdapter extends RecyclerView.Adapter<LanguageSortAdapter.LanguageViewHolder> {
   private Context context;
   private List<S_Language> languages;
   private LanguageSelectListener listener;
   private S_Language selectedLanguage;
   /**
    * Recomputed on every bind from selectedLanguage, so the value written in the click handler is
    * overwritten by the next bind.
    */
   private int selectedPosition = -1;
   private LanguageSortAdapter self;
   private OnClickListener rowClickListener = new OnClickListener() {
      @Override
      public void onClick(View view) {
         // Both the radio button and the row frame carry the adapter position as their tag, so a
         // tap on either lands here.
         int position = (Integer)view.getTag();
         LanguageSortAdapter.this.selectedPosition = position;
         LanguageSortAdapter.this.notifyDataSetChanged();
         LanguageSortAdapter.this.selectedLanguage = LanguageSortAdapter.this.languages.get(position);
         // self is this adapter, so this second full refresh runs after selectedLanguage is
         // updated, and the rebound rows then check the tapped position.
         LanguageSortAdapter.this.self.notifyDataSetChanged();
         if (LanguageSortAdapter.this.listener != null) {
            // Built fresh from the tapped language: a language with index 3 and text French gives
            // value 3 and key French.
            LanguageSortAdapter.this.listener.onLanguageSelected(new S_Sorting(LanguageSortAdapter.this.languages.get(position).getIndex(), LanguageSortAdapter.this.languages.get(position).getText(), 2));
         }

      }
   };

   public LanguageSortAdapter(Context context, List<S_Language> languages, S_Language selectedLanguage, LanguageSortAdapter.LanguageSelectListener listener) {
      this.context = context;
      this.languages = languages;
      this.selectedLanguage = selectedLanguage;
      this.self = this;
      this.listener = listener;
   }

   @Override
   public void onBindViewHolder(LanguageSortAdapter.LanguageViewHolder holder, int position) {
      // indexOf uses equals, so if selectedLanguage is not in the list the result is -1 and no row
      // is checked.
      this.selectedPosition = this.languages.indexOf(this.selectedLanguage);
      holder.radioButton.setChecked(position == this.selectedPosition);
      holder.label.setTypeface(PelviriaUtils.typeface);
      holder.label.setText(this.languages.get(position).getText());
      holder.radioButton.setTag(position);
      holder.radioButton.setOnClickListener(this.rowClickListener);
      holder.label.setBackgroundColor(Color.WHITE);
      holder.frame.setOnClickListener(this.rowClickListener);
      holder.frame.setTag(position);
   }

   @Override
   public LanguageSortAdapter.LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new LanguageSortAdapter.LanguageViewHolder(LayoutInflater.from(this.context).inflate(R.layout.element_dashboard_curriculum_sorting_group, parent, false));
   }

   @Override
   public int getItemCount() {
      return this.languages.size();
   }

   public interface LanguageSelectListener {
      void onLanguageSelected(S_Sorting sorting);
   }

   class LanguageViewHolder extends RecyclerView.ViewHolder {
      RadioButton radioButton;
      TextView label;
      FrameLayout frame;

      public LanguageViewHolder(View itemView) {
         super(itemView);
         this.radioButton = (RadioButton)itemView.findViewById(ViewIds.radioButton);
         this.label = (TextView)itemView.findViewById(ViewIds.spinner_dropdown_text);
         this.frame = (FrameLayout)itemView.findViewById(ViewIds.radioButton_frame);
      }
   }
}
