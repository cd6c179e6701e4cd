/*
 * Renders the certificates section from a serialized state. setupViews hands bindSection a card
 * adapter over the section's certificates, along with the header text, the icon, the more flag and
 * title, and a listener for the link. Both a card tap and the link go through openCertifications,
 * which starts Activity_Certifications for the stored user id. Any exception while binding is
 * logged, and the section is left as far as it got.
 */
package core.pelviria.home_page.certificates;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.profile.Activity_Certifications;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Home page section with the user's certificates. A certificate and "view more" both open the
 * user's certifications screen.
 */
public class CertificatesFragment extends SectionFragment<CertificatesFragment.CertificatesState> {


    /**
     * Everything the fragment needs, serialized into its arguments so it outlives recreation;
     * academyId is stored but not read in this class.
     */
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

    /**
     * Puts the state under the "state" argument key, and the framework keeps arguments when it
     * recreates the fragment.
     */
    public static CertificatesFragment newInstance(CertificatesState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        CertificatesFragment f = new CertificatesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void setupViews(View root) {
        try {
            // Title, date and image are passed through exactly as the section parsed them.
            bindSection(root, new SectionCardAdapter<CertificatesSection.Certificate>(state.section.getItems()) {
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
            }, state.section.getHeaderText(), R.drawable.certifications_icon, state.section.hasMore(), state.section.getShowMoreTitle(), new View.OnClickListener() {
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
        // Sent as a long extra, so the receiving screen has to read it as a long.
        i.putExtra("userId", state.userId);
        startActivity(i);
    }
}
