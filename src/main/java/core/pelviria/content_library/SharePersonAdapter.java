/*
 * RecyclerView adapter listing Academy entries to share with. Each row has an avatar, a name and a
 * checkbox whose checked state comes from the caller's selectedPeople list. onBindViewHolder fills
 * the row and attaches a click handler that reports a select or deselect to the
 * PersonSelectionListener, based on the checkbox, and then rebinds every row. The adapter never
 * changes selectedPeople itself, so the checkboxes follow whatever the listener does to that
 * shared list.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.ScaledImageView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class SharePersonAdapter extends RecyclerView.Adapter<SharePersonAdapter.PersonViewHolder> {

    private ArrayList<Academy> people;
    private PersonSelectionListener listener;
    private ArrayList<Academy> selectedPeople;
    private SharePersonAdapter self;
    private ImageLoader imageLoader;
    /**
     * Only controls the checkbox: it is VISIBLE when true and GONE when false, taking no space.
     */
    private final boolean checkable; 
    private final Context context; 
   

    public SharePersonAdapter(Context context,ArrayList<Academy> people,PersonSelectionListener listener,ArrayList<Academy> selectedPeople, boolean checkable){
        this.people = people;
        this.listener = listener;
        this.selectedPeople = selectedPeople;
        self = this;
        imageLoader = new ImageLoader(context,false);
        this.context = context;
        this.checkable = checkable;
    }

    public class PersonViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public CheckBox checkBox;
        public ScaledImageView avatar;
        public TextView nameText;
        public FrameLayout disabledOverlay;
        public int position;

        public PersonViewHolder(View view) {
            super(view);
            itemView = view;
            checkBox = (CheckBox) view.findViewById(ViewIds.check_box);
            avatar = (ScaledImageView) view.findViewById(ViewIds.profile_image);
            nameText = (TextView) view.findViewById(ViewIds.name);
            disabledOverlay = (FrameLayout) view.findViewById(ViewIds.disabled_overlay);
        }

        @Override
        public String toString() {
            return super.toString() + " '" + nameText.getText() + "'";
        }

    }

    @Override
    public PersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.share_person_row, parent, false);

        return new PersonViewHolder(itemView);
    }

    /**
     * Linear scan by id. Any entry with an equal id counts, and an empty list gives false.
     */
    private boolean isPersonSelected(int id){
        for(int i =0; i < selectedPeople.size(); i++){
            if(selectedPeople.get(i).getId() == id){
                return true;
            }
        }

        return false;
    }

    @Override
    public void onBindViewHolder(final PersonViewHolder holder, final int position) {

        // The position is stored on the holder so the click handler can look up the bound person.
        holder.position = position;

        holder.checkBox.setChecked(isPersonSelected(people.get(position).getId()));
        holder.checkBox.setVisibility(this.checkable ? View.VISIBLE : View.GONE);
        // The default image is set first, so a recycled row does not keep showing an earlier
        // person's avatar until the new load finishes.
        holder.avatar.setImageResource(R.drawable.default_academy);

        // Personal entries use a fixed image and a translated label and start no image load. Other
        // entries show their name and load their image URL.
        if(people.get(position).isPersonal()){
            holder.avatar.setImageResource(R.drawable.pelviria);
            holder.nameText.setText(PelviriaUtils.translateText(context, "Me in Pelviria"));
        }else {
            holder.nameText.setText(people.get(position).getName());
            imageLoader.loadImage(people.get(position).getImageUrl(), holder.avatar);
        }

        // The holder is put in the row's tag so the handler can read it back from the clicked
        // view.
        holder.itemView.setTag(holder);
        // A new handler is attached on each bind, replacing the one from the row's earlier
        // binding.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    PersonViewHolder viewHolder = (PersonViewHolder) v.getTag();

                    if (viewHolder.checkBox.isChecked()) {
                        listener.onPersonDeselected(people.get(viewHolder.position));
                    } else {
                        // The selected callback also gets the position captured at bind time. Both
                        // callbacks use the same value, since the holder's position is set in the
                        // same bind.
                        listener.onPersonSelected(people.get(viewHolder.position),position);
                    }

                    // The rebind only runs when a listener exists. It refreshes every checkbox
                    // from selectedPeople.
                    self.notifyDataSetChanged();
                }
            }
        });

        // The overlay is hidden for every row, so no entry shows as disabled.
        holder.disabledOverlay.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return people.size();
    }

    public interface PersonSelectionListener {
        public void onPersonSelected(Academy person,int position);
        public void onPersonDeselected(Academy person);
    }
}
