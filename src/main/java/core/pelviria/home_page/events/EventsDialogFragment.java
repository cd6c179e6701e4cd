/*
 * Lists one day's events, either as a dialog or embedded in CalendarFragment's two-pane container.
 * newInstance puts the events, title and mode into the arguments, and onCreateView reads them back
 * and builds the RecyclerView through setupRecycler with an EventsAdapter. The adapter calls
 * onEventClicked, which picks an activity from the event's date type, link and event type,
 * dismisses this fragment and starts that activity.
 */
package core.pelviria.home_page.events;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.emails.Activity_EmailCourseCard;
import core.pelviria.emails.Activity_EmailCurriculum;
import core.pelviria.events.Activity_EventBundles;
import core.pelviria.events.Activity_EventCard;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class EventsDialogFragment extends AppCompatDialogFragment implements EventsAdapter.EventClickListener {

    private LinearLayoutManager layoutManager;
    RelativeLayout root;
    private TextView dateText;
    private String dateTitle;
    private List<EventItem> events;
    private RecyclerView recyclerView;
    /**
     * When true the fragment sits inside CalendarFragment's layout, which shows the date title
     * itself, so this fragment hides its own title and pads its root.
     */
    private boolean isEmbedded;

    /**
     * Called from onCreateView once recyclerView and dateText are found; the decoration is added
     * to the freshly inflated RecyclerView each time.
     */
    private void setupRecycler(List<EventItem> eventItems) {
        dateText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        dateText.setText(dateTitle);
        dateText.setVisibility(isEmbedded ? View.GONE : View.VISIBLE);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingDecoration(PelviriaUtils.convertDpToPixels(getContext(), 6)));
        recyclerView.setAdapter(new EventsAdapter(getContext(), eventItems, this));
    }

    private class SpacingDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private SpacingDecoration(int spacing) {
            super();
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Example: with 6dp spacing the first row gets 12dp above and 6dp below, and every
            // other row 6dp below.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = spacing * 2; // Double spacing above the first item
                outRect.bottom = spacing;
            } else {
                outRect.bottom = spacing; // Default spacing
            }
        }
    }

    /**
     * The events are copied, so later changes to the caller's map lists do not affect this
     * fragment. They are kept in the arguments too, so a fragment recreated by the system shows
     * the same day.
     */
    public static EventsDialogFragment newInstance(List<EventItem> events, String dateTitle, boolean isEmbedded) {
        EventsDialogFragment fragment = new EventsDialogFragment();
        fragment.events = new ArrayList<>(events);
        fragment.dateTitle = dateTitle;
        fragment.isEmbedded = isEmbedded;
        Bundle args = new Bundle();
        args.putString("dateTitle", dateTitle);
        args.putBoolean("isEmbedded", isEmbedded);
        args.putSerializable("events", (ArrayList<EventItem>) fragment.events);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onEventClicked(EventItem event) {
        PelviriaUtils.logMessage(event.toString());

        Intent intent;
        // Expiration and due dates open the curriculum screen when the link contains "tpId" and
        // the course card otherwise; all other events open the bundle screen when the link
        // contains "bundle" and the event card otherwise, each receiving the event id under its
        // own key.
        if (event.getDateType().equals("expDate") || event.getDateType().equals("dueDate")) {
            if (event.getLink().contains("tpId")) {
                intent = new Intent(getActivity(), Activity_EmailCurriculum.class);
                Bundle bundle = new Bundle();
                bundle.putInt("tpId", event.getId());
                bundle.putInt("acadId", Application_Pelviria.getInstance().getCurrentAcademy().getId());
                intent.putExtras(bundle);
            } else {
                intent = new Intent(getActivity(), Activity_EmailCourseCard.class);
                Bundle bundle = new Bundle();
                bundle.putInt("courseid", event.getId());
                bundle.putInt("acadId", Application_Pelviria.getInstance().getCurrentAcademy().getId());
                bundle.putBoolean("fromPush", false);
                intent.putExtras(bundle);
            }
        }  else {
            if (event.getLink().contains("bundle")) {
                Bundle bundle = new Bundle();
                bundle.putInt("master_id", event.getId());
                bundle.putString("bundle_title", event.getTitle());
                bundle.putInt("sequencial_index", 0);
                // type is 0 for an "iltEvent" in any letter case and 1 for every other event type.
                bundle.putInt("type", !event.getEventType().equalsIgnoreCase("iltEvent") ? 1 : 0);

                intent = new Intent(getActivity(), Activity_EventBundles.class);
                intent.putExtras(bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("event_id", event.getId());
                bundle.putString("event_title", event.getTitle());
                bundle.putInt("sequencial_index", 0);
                bundle.putInt("type", !event.getEventType().equalsIgnoreCase("iltEvent") ? 1 : 0);
                intent  = new Intent(getActivity(), Activity_EventCard.class);
                intent.putExtras(bundle);
            }
        }
        dismiss();
        startActivity(intent);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // Arguments take priority over the fields set in newInstance, so a recreated fragment,
        // whose fields start empty, gets the same title, mode and events.
        if (getArguments() != null) {
            dateTitle = getArguments().getString("dateTitle");
            isEmbedded = getArguments().getBoolean("isEmbedded");
            events = (List<EventItem>) getArguments().getSerializable("events");
        }
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_hp_events, null);
        root = view.findViewById(ViewIds.root);
        if (!isEmbedded) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
            builder.setView(view);

            // Make the dialog background transparent
            Dialog dialog = builder.create();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            // set padding
            root.setPadding(0, PelviriaUtils.convertDpToPixels(context, 50),
                    0, PelviriaUtils.convertDpToPixels(context, 20));
        }

        recyclerView = view.findViewById(ViewIds.recycler_events);
        dateText = view.findViewById(ViewIds.tv_date);

        // A tap on the root view that no child handles dismisses the fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setupRecycler(events);
        return view;
    }
}
