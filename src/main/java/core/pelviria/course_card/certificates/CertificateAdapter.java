/*
 * Shows certificates as rows with a title and an expired label, and passes a tap on any
 * certificate that is not expired to the listener given at construction. The owner supplies the
 * list through setCertificates and must call notifyDataSetChanged itself, because the setter only
 * assigns. Each bind attaches a new click handler that holds that row's certificate.
 */
package core.pelviria.course_card.certificates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Certificate;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class CertificateAdapter extends RecyclerView.Adapter<CertificateAdapter.CertificateViewHolder> {

    /**
     * Starts null and is assigned only by setCertificates. getItemCount and onBindViewHolder read
     * it directly, so a list must be set before the RecyclerView counts items.
     */
    private List<Certificate> certificates;

    private ItemClickListener listener;

    public CertificateAdapter(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public CertificateAdapter.CertificateViewHolder onCreateViewHolder(ViewGroup parent,
                                                                       int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View view = inflater.inflate(R.layout.row_course_certificate, parent, false);

        return new CertificateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CertificateViewHolder holder, int position) {

        final Certificate certificate = certificates.get(position);

        holder.bind(certificate);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on expired rows are dropped here, so the listener only receives
                // certificates whose isExpired is false.
                if (certificate.isExpired()) return;
                listener.onCertificateSelected(certificate);
            }
        });

    }

    @Override
    public int getItemCount() {
        return certificates.size();
    }

    public void setCertificates(List<Certificate> certificates) {
        this.certificates = certificates;
    }

    public static class CertificateViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;
        TextView expiredView;

        public CertificateViewHolder(View v) {
            super(v);

            titleView = v.findViewById(ViewIds.text);
            expiredView = v.findViewById(ViewIds.expired);
            // The label text does not change from row to row, so it is set once when the holder is
            // created instead of on every bind.
            expiredView.setText(PelviriaUtils.translateText(v.getContext(), "Expired"));

        }

        public void bind(Certificate certification) {

            titleView.setText(certification.getTitle());
            // Recycled holders keep the previous row's visibility, so it is set on both branches;
            // GONE also takes the label out of the layout.
            expiredView.setVisibility(certification.isExpired() ? View.VISIBLE : View.GONE);

        }
    }

    interface ItemClickListener {
        void onCertificateSelected(Certificate certificate);
    }

}
