/*
 * Lists the academy's badges, fetching PAGE at a time through BadgeViewModel, with the current
 * list size as the offset. A scroll near the end calls loadPage, which allows one request at a
 * time and none once the end is reached. Each response is parsed, appended and counted to decide
 * whether more may follow. Tapping a row opens Activity_AwardBadge for that badge with
 * award/revoke mode off.
 */
package core.pelviria.award_badges;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.groups.Activity_AwardBadge;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The academy's badges, loaded page by page; a tap opens the badge.
 */
public class Activity_AwardBadges extends PelviriaActivity {

    /**
     * Page size sent with each request; a page of exactly this many is taken to mean more may
     * follow.
     */
    private static final int PAGE = 20;

    private final List<Badge> badges = new ArrayList<>();
    private BadgeViewModel viewModel;
    private long academyId;
    private boolean hasMore = true;
    private boolean loading;
    /**
     * True when the ViewModel already holds a result at creation, which happens when it outlived
     * an earlier instance of this activity. The first delivery is then that old result, and it is
     * dropped. Otherwise it would be appended to the new empty list ahead of the page that
     * loadPage requests afresh from offset 0.
     */
    private boolean skipCached;
    private RecyclerView.Adapter<BadgeHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        setupActionBar(PelviriaUtils.translateSafe("Award Badges"));
        // 0 when the extra is missing, and that 0 is sent as is.
        academyId = getIntent().getLongExtra("academyId", 0);
        ((TextView) findViewById(R.id.list_empty)).setText(PelviriaUtils.translateSafe("No badges to show"));
        RecyclerView recycler = findViewById(R.id.list_recycler);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recycler.setLayoutManager(manager);
        adapter = new RecyclerView.Adapter<BadgeHolder>() {
            @Override
            public BadgeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new BadgeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_group_badge, parent, false));
            }

            @Override
            public void onBindViewHolder(BadgeHolder holder, int position) {
                holder.bind(badges.get(position));
            }

            @Override
            public int getItemCount() {
                return badges.size();
            }
        };
        recycler.setAdapter(adapter);
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Loads when one of the last two rows is visible, e.g. with 20 badges as soon as
                // row 18 shows; loadPage ignores calls while a request is running.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= badges.size() - 2) loadPage();
            }
        });
        viewModel = new ViewModelProvider(this).get(BadgeViewModel.class);
        skipCached = viewModel.getResult().getValue() != null;
        viewModel.getResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String response) {
                if (skipCached) {
                    skipCached = false;
                    return;
                }
                loading = false;
                findViewById(R.id.list_progress).setVisibility(View.GONE);
                // A null response and a null parse result both count as failure, which shows an
                // error and stops paging.
                BadgeList page = response == null ? null : BadgeList.parse(response);
                if (page == null) {
                    PelviriaUtils.showNetworkError(Activity_AwardBadges.this);
                    hasMore = false;
                } else if (page.getBadges() == null) {
                    // A response with no badge list ends paging without an error.
                    hasMore = false;
                } else {
                    badges.addAll(page.getBadges());
                    // E.g. 20 badges means another request may follow; 13 means the end.
                    hasMore = page.getBadges().size() == PAGE;
                    adapter.notifyDataSetChanged();
                }
                // Re-evaluated after every response, so the empty message also shows after a
                // failure on the first page.
                findViewById(R.id.list_empty).setVisibility(badges.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        loadPage();
    }

    private void loadPage() {
        if (loading || !hasMore) return;
        loading = true;
        // badges.size() is the offset: after two full pages the next request starts at 40.
        viewModel.loadBadges(PelviriaUtils.mobileBaseUrl + "badges/ajax/list.php?action=getAcademyBadges", badges.size(), PAGE, academyId);
    }

    private class BadgeHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final TextView title;

        BadgeHolder(View view) {
            super(view);
            image = view.findViewById(R.id.badge_image);
            title = view.findViewById(R.id.badge_title);
        }

        void bind(final Badge badge) {
            title.setText(badge.getTitle());
            if (!StringUtils.isEmpty(badge.getImage())) Picasso.with(Activity_AwardBadges.this).load(badge.getImage()).into(image);
            else {
                // Cancels any load still running for this recycled view, so an earlier badge's
                // image cannot arrive after the clear.
                Picasso.with(Activity_AwardBadges.this).cancelRequest(image);
                image.setImageDrawable(null);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Activity_AwardBadges.this, Activity_AwardBadge.class);
                    intent.putExtra("badgeId", badge.getId());
                    intent.putExtra("awardRevokeBadgeMode", false);
                    startActivity(intent);
                }
            });
        }
    }
}
