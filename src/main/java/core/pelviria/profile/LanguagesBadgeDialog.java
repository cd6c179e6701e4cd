/*
 * Shows either a list of the user's languages or a single badge in an AlertDialog, chosen by the
 * "type" argument: 0 for languages, anything else for a badge. onCreateDialog reads the type, the
 * language list and the badge from the arguments, inflates the matching layout, and then
 * populateView fills it in. newInstance builds only the languages form.
 */
package core.pelviria.profile;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class LanguagesBadgeDialog extends AppCompatDialogFragment {

    public static final String TAG = LanguagesBadgeDialog.class.getSimpleName();

    /**
     * Decides both the layout inflated in onCreateDialog and the branch taken in populateView, so
     * the two always have to agree.
     */
    private int type; //0Languages 1Badges

    private List<Language> languages;
    private ProfileFieldDefinition badge;

    public static LanguagesBadgeDialog newInstance(ArrayList<Language> languages) {
        LanguagesBadgeDialog dialog = new LanguagesBadgeDialog();

        Bundle args = new Bundle();
        args.putInt("type", 0);
        args.putSerializable("languages", languages);

        dialog.setArguments(args);

        return dialog;
    }

    /**
     * Needs the view inflated from the layout that matches the type, because each branch looks up
     * ids found only in that layout: the flags recycler for languages, and the badge image and
     * texts otherwise.
     */
    private void populateView(int type, View v) {
        Context context = this.getContext();

        TextView tv_title = v.findViewById(ViewIds.tv_title);
        tv_title.setBackgroundColor(PelviriaUtils.getPrimaryColor());
        tv_title.setTextColor(PelviriaUtils.getGreyTextColor());
        tv_title.setTypeface(PelviriaUtils.typeface);

        if (type == 0) {
            tv_title.setText(PelviriaUtils.translateSafe("Your Languages"));

            RecyclerView recyclerView = v.findViewById(ViewIds.flags_recycler);
            LanguagesBadgeAdapter adapter = new LanguagesBadgeAdapter(this.languages);

            recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
        } else {
            // The badge's fields are reused for display: type as the title, value as the image URL
            // that Picasso loads with a placeholder, label as the description and hint as the
            // award count.
            tv_title.setText(this.badge.getType());

            TextView tv_desc = v.findViewById(ViewIds.tv_badge_desc);
            ImageView image = v.findViewById(ViewIds.image_badge);

            TextView tv_awarded = v.findViewById(ViewIds.tv_awarded);
            tv_awarded.setTypeface(PelviriaUtils.typeface);

            RequestCreator requestCreator = Picasso.with(context).load(this.badge.getValue());
            requestCreator.placeholder(R.drawable.post_default_badge_image);
            requestCreator.into(image);

            tv_desc.setTypeface(PelviriaUtils.typeface);

            // An empty label hides the description instead of leaving a blank line.
            if (this.badge.getLabel().equals(""))
                tv_desc.setVisibility(View.GONE);
            else
                tv_desc.setText(this.badge.getLabel());

            String times;

            // The hint is shown as the count, so "1" reads as "Awarded 1 time" and any other
            // value, such as "3", reads as "Awarded 3 times", with each word translated.
            if (this.badge.getHint().equalsIgnoreCase("1"))
                times = "time";
            else
                times = "times";

            tv_awarded.setText(PelviriaUtils.translateSafe("Awarded") + " " + this.badge.getHint() + " " + PelviriaUtils.translateSafe(times));
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Context context = this.getContext();
        Bundle args = this.getArguments();
        this.type = args.getInt("type");
        // Unchecked cast of the serialized list. The languages can be null in the badge form and
        // the badge null in the languages form; each branch of populateView touches only its own
        // field.
        this.languages = (List<Language>)args.getSerializable("languages");
        this.badge = (ProfileFieldDefinition) args.getSerializable("badge");

        View v = LayoutInflater.from(context).inflate((this.type == 0) ? R.layout.dialog_flags : R.layout.dialog_badge, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setView(v);

        AlertDialog dialog = builder.create();

        // The view is filled after create because the builder already holds it; populateView needs
        // only the view tree, not a shown dialog.
        this.populateView(this.type, v);

        return dialog;
    }
}
