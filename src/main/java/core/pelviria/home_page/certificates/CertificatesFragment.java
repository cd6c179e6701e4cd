package core.pelviria.home_page.certificates;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.DrawableRes;
import core.pelviria.LayoutIds;
import core.pelviria.ViewIds;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.profile.Activity_Certifications;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.SpacingItemDecoration;

import java.io.Serializable;

/**
 * Home page section with the user's certificates. A certificate and "view more" both open the
 * user's certifications screen.
 */
public class CertificatesFragment extends Fragment {

    private CertificatesState state;

    public static class CertificatesState implements Serializable {
        final long academyId;
        final long userId;
        final CertificatesSection section;

        public CertificatesState(long academyId, long userId, CertificatesSection section) {
            this.academyId = academyId;
            this.userId = userId;
            this.section = section;
        }
    }

    public static CertificatesFragment newInstance(CertificatesState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        CertificatesFragment f = new CertificatesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (CertificatesState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_hp_announcements, null);
        setupViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    private void setupViews(View root) {
        try {
            Context ctx = getContext();
            RecyclerView recycler = root.findViewById(ViewIds.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler.addItemDecoration(new SpacingItemDecoration(ctx));
            recycler.setAdapter(new SectionCardAdapter<CertificatesSection.Certificate>(state.section.getItems()) {
                @Override
                protected String getTitle(CertificatesSection.Certificate item) {
                    return item.title;
                }

                @Override
                protected String getSubtitle(CertificatesSection.Certificate item) {
                    return item.date;
                }

                @Override
                protected String getImageUrl(CertificatesSection.Certificate item) {
                    return item.image;
                }

                @Override
                protected void onItemClick(CertificatesSection.Certificate item) {
                    openCertifications();
                }
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.certifications_icon));

            TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
            FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(state.section.hasMore() ? View.VISIBLE : View.GONE);
            viewMoreText.setText(state.section.getShowMoreTitle());
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCertifications();
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    private void openCertifications() {
        Intent i = new Intent(getActivity(), Activity_Certifications.class);
        i.putExtra("userId", state.userId);
        startActivity(i);
    }
}
