/*
 * Shows five certificate sections on the profile layout, each a list with its own "view more"
 * button. onCreate reads the input from the "state" extra and pairs list i with button i, section
 * type i of CertificateProfile. It observes each section and only then calls model.load, so no
 * result is missed. Each change rebuilds that section's adapter, shows or hides the button and
 * points it at Activity_Certifications with the current items.
 */
package core.pelviria.my_certificates;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.binding.FragmentMyProfileBinding;
import core.pelviria.profile.Activity_Certifications;
import core.pelviria.profile.CertificationsInfo;
import core.pelviria.profile.ProfileFieldItem;
import core.pelviria.utils.PelviriaActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's certificates (extra "state", a MyCertificatesState.Input): the first certificates of
 * each kind, each kind with a "View More" that opens its full list.
 */
public class Activity_MyCertificates extends PelviriaActivity {

    /**
     * Read from the "state" extra in onCreate and used later by the view-more clicks for the user
     * id.
     */
    private MyCertificatesState.Input input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        input = (MyCertificatesState.Input) getIntent().getSerializableExtra("state");
        FragmentMyProfileBinding binding = FragmentMyProfileBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());
        CertificateProfile model = ViewModelProviders.of(this).get(CertificateProfile.class);
        binding.setLifecycleOwner(this);
        binding.setModel(model);

        // The two arrays line up by index: section i uses lists[i] and viewMoreButtons[i], so both
        // must keep the same length and order.
        RecyclerView[] lists = {binding.certificatesRecyclerView, binding.coursesRecyclerView, binding.skillsRecyclerView,
                binding.badgesRecyclerView, binding.tagsRecyclerView};
        View[] viewMoreButtons = {binding.shareButton, binding.printButton, binding.exportButton, binding.editButton, binding.deleteButton};
        for (int i = 0; i < lists.length; i++) {
            // The index is also the section type sent to the model and to Activity_Certifications,
            // so reordering the arrays changes which section each view shows.
            final int type = i;
            final RecyclerView list = lists[i];
            final View viewMore = viewMoreButtons[i];
            list.setLayoutManager(new LinearLayoutManager(this));
            model.getSection(type).observe(this, new Observer<CertificationsInfo>() {
                @Override
                public void onChanged(@Nullable final CertificationsInfo info) {
                    // A null section shows an empty list and hides the button.
                    final ArrayList<ProfileFieldItem> items = info == null ? new ArrayList<ProfileFieldItem>() : info.getCertifications();
                    list.setAdapter(new TitleAdapter(items));
                    viewMore.setVisibility(info != null && info.hasMore() ? View.VISIBLE : View.GONE);
                    // The listener is replaced on every change, so a click always opens the latest
                    // items of that section.
                    viewMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Activity_MyCertificates.this, Activity_Certifications.class);
                            intent.putExtra("userId", input.userId);
                            intent.putExtra("type", type);
                            intent.putExtra("certifications", items);
                            // An empty "types" list is sent along with the user id, type and
                            // items.
                            intent.putExtra("types", new ArrayList<>());
                            startActivity(intent);
                        }
                    });
                }
            });
        }
        // Called after all observers are attached.
        model.load(input);
    }

    /**
     * One row per certificate, showing its name.
     */
    private static class TitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ProfileFieldItem> items;

        TitleAdapter(List<ProfileFieldItem> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(items.get(position).getKey());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
