/*
 * Lists languages, each with a tick image whose selected state mirrors the language's hidden flag.
 * A tap flips the view's state and writes it back to the Language object, so the caller reads the
 * choices straight from the shared items list. Row positions are stored as view tags so one shared
 * click listener can find its item.
 */
package core.pelviria.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ArrayList<Language> items;

    LanguageAdapter(ArrayList<Language> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One listener serves every row; the tag set at bind time gives the index, so tapping an
     * unselected tick in row 2 selects it and sets items.get(2) hidden to true.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            items.get((Integer) v.getTag()).setHidden(v.isSelected());
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {

        ((LanguageViewHolder) h).rootLayout.setTag(position);
        ((LanguageViewHolder) h).languageName.setText(items.get(position).getName());
        ((LanguageViewHolder) h).checkBox.setSelected(items.get(position).getHidden());
        ((LanguageViewHolder) h).checkBox.setTag(position);
        ((LanguageViewHolder) h).checkBox.setOnClickListener(itemClickListener);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.default_language_item, parent, false);
        return new LanguageViewHolder(v);

    }

    private class LanguageViewHolder extends RecyclerView.ViewHolder {


        private LinearLayout rootLayout;
        private TextView languageName;
        private ImageView checkBox;


        LanguageViewHolder(View v) {
            super(v);
            rootLayout = (LinearLayout) v.findViewById(ViewIds.root_linear);
            languageName = (TextView) v.findViewById(ViewIds.tv_lang);
            languageName.setTypeface(PelviriaUtils.typeface);
            checkBox = (ImageView) v.findViewById(ViewIds.check_box);

        }

    }
}
