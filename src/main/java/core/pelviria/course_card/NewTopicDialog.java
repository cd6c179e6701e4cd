/*
 * newInstance puts the lecture and its position into the arguments and keeps the listener in a
 * field. onCreate reads the arguments back and, after recreation, resolves the listener from the
 * parent fragment. onCreateView sets the translated hints and the typeface, wires Save, and
 * pre-fills both fields from the lecture's current text. Save writes the field contents into the
 * lecture object, calls the listener, then dismisses.
 */
package core.pelviria.course_card;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

/**
 * Edits the title and description of a lecture in place and hands it back with its list position.
 * The lecture and position travel as arguments, and after recreation the listener is the parent
 * fragment that shows the dialog.
 */
public class NewTopicDialog extends AppCompatDialogFragment {
    private LectureElement lecture;
    private OnSaveListener listener;
    private int position;
    private EditText descriptionField;
    private EditText titleField;
    private Button saveButton;

    public interface OnSaveListener {
        void onTopicSaved(LectureElement lecture, int position);
    }

    public static NewTopicDialog newInstance(OnSaveListener listener, LectureElement lecture, int position) {
        NewTopicDialog newTopicDialog = new NewTopicDialog();
        Bundle args = new Bundle();
        args.putSerializable("lecture", lecture);
        args.putInt("position", position);
        newTopicDialog.setArguments(args);
        newTopicDialog.listener = listener;
        return newTopicDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A listener passed to newInstance is kept; only when it is missing, as after recreation,
        // is the parent fragment cast. With no parent fragment this gives null.
        if (listener == null)
            listener = (OnSaveListener) getParentFragment();
        lecture = (LectureElement) getArguments().getSerializable("lecture");
        position = getArguments().getInt("position");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_topic, container);
        titleField = view.findViewById(ViewIds.title);
        titleField.setTypeface(PelviriaUtils.typeface);
        titleField.setHint(PelviriaUtils.translateText(getContext(), "Add Title"));

        descriptionField = view.findViewById(ViewIds.message);
        descriptionField.setTypeface(PelviriaUtils.typeface);
        descriptionField.setHint(PelviriaUtils.translateText(getContext(), "Add Description"));

        saveButton = view.findViewById(ViewIds.save);
        saveButton.setTypeface(PelviriaUtils.typeface);
        saveButton.setText(PelviriaUtils.translateText(getContext(), "Save"));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whatever the fields hold is written, including empty text, so saving with a
                // blank title sets the title to "". The same lecture object and its unchanged
                // position then go to the listener before the dialog closes.
                lecture.setTitle(titleField.getText().toString());
                lecture.setDescription(descriptionField.getText().toString());
                listener.onTopicSaved(lecture, position);
                dismiss();
            }
        });
        // Null or empty values leave the field blank, so its hint shows instead.
        if (lecture.getTitle() != null && !lecture.getTitle().equals("")) {
            titleField.setText(lecture.getTitle());
        }

        if (lecture.getDescription() != null && !lecture.getDescription().equals("")) {
            descriptionField.setText(lecture.getDescription());
        }

        return view;
    }
}
