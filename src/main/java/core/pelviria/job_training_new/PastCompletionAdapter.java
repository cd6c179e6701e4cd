/*
 * Shows CompletedTask records in a RecyclerView. For each record it shows the title, whether and
 * when the trainer and the trainee signed off, the score and performance text, and the uploaded
 * and revised files. setItems replaces the whole list and redraws it. onCreateViewHolder inflates
 * one row layout and records the parent's Context, which onBindViewHolder then uses for drawables,
 * colours and text. A tap on a Download button passes the file's path and its last path segment to
 * the FileDownloadListener given to setListener.
 */
package core.pelviria.job_training_new;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class PastCompletionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setItems is first called.
     */
    private ArrayList<CompletedTask> items;
    /**
     * Assigned only in onCreateViewHolder. Binding can use it because RecyclerView creates a
     * holder before binding any row into it.
     */
    private Context context;
    /**
     * Read only when a Download button is tapped, not when a row is bound.
     */
    private  FileDownloadListener listener;
    public PastCompletionAdapter() {
        this.items = new ArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws every row.
     */
    public void setItems(ArrayList<CompletedTask> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setListener(FileDownloadListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns this holder type, so this check passes for every
        // row.
        if (holder instanceof PastCompletionViewHolder){
            final PastCompletionViewHolder viewHolder = (PastCompletionViewHolder)holder;
            final CompletedTask item = items.get(position);

            viewHolder.presentationTitle.setText(item.getTitle());
            //Trainer
            if (item.getTrainerSignedDate() != 0) {
                viewHolder.trainerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked_copy_3));
                viewHolder.trainerStatusTitle.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                viewHolder.trainerStatusTitle.setText(PelviriaUtils.translateSafe("Signed off by Trainer"));
                viewHolder.trainerSignedDate.setVisibility(View.VISIBLE);
                viewHolder.trainerSignedDate.setText(PelviriaUtils.formatLocalTime(item.getTrainerSignedDate(), "MMM dd, yyyy hh:mm:ss aa"));
            } else {
                viewHolder.trainerIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pending_icon));
                viewHolder.trainerStatusTitle.setTextColor(context.getResources().getColor(R.color.exam_red));
                viewHolder.trainerStatusTitle.setText(PelviriaUtils.translateSafe("Trainer hasn't signed off"));
                viewHolder.trainerSignedDate.setVisibility(View.GONE);
            }
            //Trainee
            if (item.getTraineeSignedDate() != 0) {
                viewHolder.traineeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_checked_copy_3));
                viewHolder.traineeStatusTitle.setTextColor(context.getResources().getColor(R.color.ribbon_green));
                viewHolder.traineeStatusTitle.setText(PelviriaUtils.translateSafe("Signed off by Trainee"));
                viewHolder.traineeSignedDate.setVisibility(View.VISIBLE);
                viewHolder.traineeSignedDate.setText(PelviriaUtils.formatLocalTime(item.getTraineeSignedDate(), "MMM dd, yyyy hh:mm:ss aa"));


            } else {
                viewHolder.traineeIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.pending_icon));
                viewHolder.traineeStatusTitle.setTextColor(context.getResources().getColor(R.color.exam_red));
                viewHolder.traineeStatusTitle.setText(PelviriaUtils.translateSafe("Trainee hasn't signed off"));
                viewHolder.traineeSignedDate.setVisibility(View.GONE);
            }

            viewHolder.scoreLabel.setText(PelviriaUtils.translateSafe("Score") + ":");
            // A null score or performance text is shown as a dash.
            viewHolder.scoreValue.setText(item.getScoreText() == null ? "-" : item.getScoreText());

            viewHolder.performanceLabel.setText(PelviriaUtils.translateSafe("Performance") + ":");
            viewHolder.performanceValue.setText(item.getPerformanceText() != null ? item.getPerformanceText() : "-");

            viewHolder.uploadedFileLabel.setText(PelviriaUtils.translateSafe("Uploaded file:"));
            // A non-empty path means a file exists. The shown name is the text after the last '/':
            // "docs/a/report.pdf" has its last slash at index 6, so substring(7) gives
            // "report.pdf". A path with no slash is shown whole, because lastIndexOf returns -1
            // and the substring starts at 0. The timestamp string goes through Long.parseLong, so
            // it must be a decimal number here or binding throws NumberFormatException.
            if (item.getUploadedFile().getFilePath() != null && !item.getUploadedFile().getFilePath().isEmpty()){
                String filename = item.getUploadedFile().getFilePath().substring(item.getUploadedFile().getFilePath().lastIndexOf('/') + 1);
                viewHolder.uploadedFileSection.setVisibility(View.VISIBLE);
                viewHolder.uploadedFileName.setText(filename);
                viewHolder.uploadedFileName.setTextColor(context.getResources().getColor(R.color.dark_blue_fonts));
                viewHolder.uploadedFileDate.setVisibility(View.VISIBLE);
                viewHolder.uploadedFileDate.setText(PelviriaUtils.formatLocalTime(Long.parseLong(item.getUploadedFile().getTimestamp()), "MMM dd, yyyy hh:mm:ss aa"));
                viewHolder.uploadedDownloadContainer.setVisibility(View.VISIBLE);
                viewHolder.uploadedDownloadLabel.setText(PelviriaUtils.translateSafe("Download"));
                // A new listener replaces the holder's previous one on each bind, so a recycled
                // row downloads the item it now shows. The path and name are recomputed from the
                // captured item when the button is tapped.
                viewHolder.uploadedDownloadContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String filepath = item.getUploadedFile().getFilePath();
                        String filename = item.getUploadedFile().getFilePath().substring(item.getUploadedFile().getFilePath().lastIndexOf('/') + 1);
                        // setListener must be called before any Download tap, because the listener
                        // is used here without a null check.
                        listener.onFileDownload(filepath,filename);
                    }
                });
            }else {
                // With no path the Download button is hidden. A timestamp of "0" then shows a grey
                // "No file uploaded" text with no date. Any other timestamp hides the file section
                // and formats the parsed timestamp into the date view.
                viewHolder.uploadedDownloadContainer.setVisibility(View.GONE);
                if (item.getUploadedFile().getTimestamp().equals("0")) {
                    viewHolder.uploadedFileSection.setVisibility(View.VISIBLE);
                    viewHolder.uploadedFileName.setText(PelviriaUtils.translateSafe("No file uploaded"));
                    viewHolder.uploadedFileName.setTextColor(context.getResources().getColor(R.color.grey_text));
                    viewHolder.uploadedFileDate.setVisibility(View.GONE);
                }else{
                    viewHolder.uploadedFileSection.setVisibility(View.GONE);
                    viewHolder.uploadedFileDate.setVisibility(View.VISIBLE);
                    viewHolder.uploadedFileDate.setText(PelviriaUtils.formatLocalTime(Long.parseLong(item.getUploadedFile().getTimestamp()), "MMM dd, yyyy hh:mm:ss aa"));
                }

            }

            // The revised file follows the same rules as the uploaded file above, using its own
            // views and the same download listener.
            viewHolder.revisedFileLabel.setText(PelviriaUtils.translateSafe("Revised file:"));
            if (item.getRevisedFile().getFilePath() != null && !item.getRevisedFile().getFilePath().isEmpty()){
                String filename = item.getRevisedFile().getFilePath().substring(item.getRevisedFile().getFilePath().lastIndexOf('/') + 1);
                viewHolder.revisedFileSection.setVisibility(View.VISIBLE);
                viewHolder.revisedFileName.setText(filename);
                viewHolder.revisedFileName.setTextColor(context.getResources().getColor(R.color.dark_blue_fonts));
                viewHolder.revisedFileDate.setVisibility(View.VISIBLE);
                viewHolder.revisedFileDate.setText(PelviriaUtils.formatLocalTime(Long.parseLong(item.getRevisedFile().getTimestamp()), "MMM dd, yyyy hh:mm:ss aa"));
                viewHolder.revisedDownloadContainer.setVisibility(View.VISIBLE);
                viewHolder.revisedDownloadLabel.setText(PelviriaUtils.translateSafe("Download"));
                viewHolder.revisedDownloadContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String filepath = item.getRevisedFile().getFilePath();
                        String filename = item.getRevisedFile().getFilePath().substring(item.getRevisedFile().getFilePath().lastIndexOf('/') + 1);
                        listener.onFileDownload(filepath,filename);
                    }
                });
            }else {
                viewHolder.revisedDownloadContainer.setVisibility(View.GONE);
                if (item.getRevisedFile().getTimestamp().equals("0")) {
                    viewHolder.revisedFileSection.setVisibility(View.VISIBLE);
                    viewHolder.revisedFileName.setText(PelviriaUtils.translateSafe("No file uploaded"));
                    viewHolder.revisedFileName.setTextColor(context.getResources().getColor(R.color.grey_text));
                    viewHolder.revisedFileDate.setVisibility(View.GONE);
                }else{
                    viewHolder.revisedFileSection.setVisibility(View.GONE);
                    viewHolder.revisedFileDate.setVisibility(View.VISIBLE);
                    viewHolder.revisedFileDate.setText(PelviriaUtils.formatLocalTime(Long.parseLong(item.getRevisedFile().getTimestamp()), "MMM dd, yyyy hh:mm:ss aa"));
                }

            }

        }
    }

    /**
     * Records the parent's Context for binding and inflates the row with attachToRoot false,
     * because RecyclerView adds the view itself. viewType is ignored since all rows share one
     * layout.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.jt_past_completion, parent, false);
        return new PastCompletionViewHolder(v);
    }

    /**
     * Looks up every child view once when the row is created, so binding only has to set values.
     */
    public class PastCompletionViewHolder extends RecyclerView.ViewHolder {

        private TextView presentationTitle;
        private ImageView trainerIcon;
        private TextView trainerStatusTitle;
        private TextView trainerSignedDate;
        private ImageView traineeIcon;
        private TextView traineeStatusTitle;
        private TextView traineeSignedDate;
        private TextView scoreLabel;
        private TextView scoreValue;
        private TextView performanceLabel;
        private TextView performanceValue;
        private TextView uploadedFileLabel;
        private TextView uploadedFileName;
        private TextView uploadedFileDate;
        private TextView uploadedDownloadLabel;
        private LinearLayout uploadedFileSection;
        private LinearLayout uploadedDownloadContainer;
        private TextView revisedFileLabel;
        private TextView revisedFileName;
        private TextView revisedFileDate;
        private TextView revisedDownloadLabel;
        private LinearLayout revisedFileSection;
        private LinearLayout revisedDownloadContainer;

        public PastCompletionViewHolder(@NonNull View itemView) {
            super(itemView);
            presentationTitle = itemView.findViewById(ViewIds.presentation_title);
            trainerIcon = itemView.findViewById(ViewIds.trainer_signed_off_icon);
            trainerStatusTitle = itemView.findViewById(ViewIds.trainer_signed_off_title);
            trainerSignedDate = itemView.findViewById(ViewIds.trainer_signed_off_date);
            traineeIcon = itemView.findViewById(ViewIds.trainee_signed_off_icon);
            traineeStatusTitle = itemView.findViewById(ViewIds.trainee_signed_off_title);
            traineeSignedDate = itemView.findViewById(ViewIds.trainee_signed_off_date);
            scoreLabel = itemView.findViewById(ViewIds.score_title);
            scoreValue = itemView.findViewById(ViewIds.score_value);
            performanceLabel = itemView.findViewById(ViewIds.performance_title);
            performanceValue = itemView.findViewById(ViewIds.performance_value);
            uploadedFileLabel = itemView.findViewById(ViewIds.uploaded_file_title);
            uploadedFileName = itemView.findViewById(ViewIds.uploaded_file_name);
            uploadedFileDate = itemView.findViewById(ViewIds.uploaded_file_date);
            uploadedDownloadLabel = itemView.findViewById(ViewIds.uploaded_file_download_button_title);
            uploadedFileSection = itemView.findViewById(ViewIds.section_download_uploaded_file);
            uploadedDownloadContainer = itemView.findViewById(ViewIds.uploaded_file_download_button_container);
            revisedFileLabel = itemView.findViewById(ViewIds.revised_file_title);
            revisedFileName = itemView.findViewById(ViewIds.revised_file_name);
            revisedFileDate = itemView.findViewById(ViewIds.revised_file_date);
            revisedDownloadLabel = itemView.findViewById(ViewIds.revised_file_download_button_title);
            revisedFileSection = itemView.findViewById(ViewIds.section_download_revised_file);
            revisedDownloadContainer = itemView.findViewById(ViewIds.revised_file_download_button_container);
        }
    }

    /**
     * filepath is the path exactly as stored in the record; filename is the text after its last
     * '/'.
     */
    public interface FileDownloadListener {
        void onFileDownload(String filepath,String filename);
    }
}
