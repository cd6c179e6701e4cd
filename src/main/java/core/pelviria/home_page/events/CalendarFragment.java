/*
 * Shows a month calendar of academy events as colored dots and lists a day's events when a day
 * with events is tapped. The fragment asks CalendarViewModel for a month when the view is built,
 * when the visible month changes and when the All/My Events filter flips. Each non-null response
 * seen by the observer registered in onCreate is stored in the Serializable CalendarState, grouped
 * per day by groupEventsByDay, and drawn by refreshDecorators as EventDecorator/DotSpan dots, one
 * per category. A tapped day opens EventsDialogFragment as a dialog in the single-pane layout, or
 * embeds it in the events container in the two-pane layout, while CalendarState is what survives
 * recreation through the arguments and the saved instance state.
 */
package core.pelviria.home_page.events;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.LineBackgroundSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;


import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.Academy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class CalendarFragment extends Fragment {

    private TextView dateText, allEventsTab, myEventsTab, viewMoreText, headerText;
    private ImageView headerImage;
    private LinearLayout eventsContainer;
    private CalendarViewModel viewModel;
    private MaterialCalendarView calendarView;
    /**
     * This is filled only after the first response reaches refreshDecorators. Until then it is
     * null, and date selection does nothing.
     */
    Map<CalendarDay, List<EventItem>> eventsByDay;
    /**
     * Set in setupViews when the layout contains the container view; it decides whether a tapped
     * day opens a dialog or embeds the list, and dateText is only looked up when it is true.
     */
    private boolean isTwoPane;
    /**
     * Holds the academy id, display parameters, last response and filter; onCreate reads it from
     * the arguments or saved state, so it exists before setupViews and the observer use it.
     */
    private CalendarState state;
    private FrameLayout viewMoreContainer;
    /**
     * The listener is passed directly, not through arguments, so it is lost when the fragment is
     * recreated by the system, and clicking View More then does nothing.
     */
    private ViewMoreListener viewMoreListener;
    private View.OnClickListener myEventsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!state.myEventsOnly) {
                state.myEventsOnly = true;
                // The month and year passed to loadEvents come from the visible month. The
                // request is sent only when the filter actually changes.
                viewModel.loadEvents(state.academyId, 0, 0, 0, calendarView.getCurrentDate().getMonth() + 1, calendarView.getCurrentDate().getYear(), state.myEventsOnly, 3, 0);
                // The tabs are restyled right away, before the new month's data arrives through
                // the observer.
                updateTabs(state.myEventsOnly);
            }

        }
    };
    private View.OnClickListener allEventsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (state.myEventsOnly) {
                state.myEventsOnly = false;
                // getMonth() + 1 turns the widget's 0-based month into the 1-based number passed
                // on, so March (2) is requested as 3.
                viewModel.loadEvents(state.academyId, 0, 0, 0, calendarView.getCurrentDate().getMonth() + 1, calendarView.getCurrentDate().getYear(), state.myEventsOnly, 3, 0);
                updateTabs(state.myEventsOnly);
            }
        }
    };


    public interface ViewMoreListener {
        void onViewMoreEventsClicked();
    }

    /**
     * The state travels in the arguments under "state", the same key onSaveInstanceState writes,
     * so restoreState reads either bundle the same way.
     */
    public static CalendarFragment newInstance(CalendarState state,
                                               ViewMoreListener viewMoreListener) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(args);
        fragment.viewMoreListener = viewMoreListener;
        return fragment;
    }



    private void restoreState(Bundle bundle) {
        state = (CalendarState) bundle.getSerializable("state");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the arguments, so a recreated fragment keeps the filter
        // and last response from before recreation rather than the initial ones.
        restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);

        // The ViewModel is scoped to this fragment, so it and its LiveData outlive configuration
        // changes of the host.
        viewModel = ViewModelProviders.of(this).get(CalendarViewModel.class);
        viewModel.getEventsData().observe(this, new Observer<EventsResponse>() {
            @Override
            public void onChanged(EventsResponse eventsResponse) {
                // A null response, which the repository posts when its request returns nothing, is
                // ignored, so the dots already drawn stay on screen.
                if (eventsResponse != null) {
                    state.data = eventsResponse;
                    refreshDecorators();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hp_caledar, null);
        setupViews(v);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving the whole state, including myEventsOnly and the last response, lets restoreState
        // bring back the filter after recreation.
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    private void setupViews(View v) {
        // Any exception here is only logged; the steps after the failing one are skipped, so later
        // views may stay unbound.
        try {
            Context ctx = getContext();
            calendarView = v.findViewById(ViewIds.calendarView1);
            // Today is preselected, and the first request below takes its month and year from this
            // selection.
            calendarView.setSelectedDate(CalendarDay.today());

            int weekStart = state.params.getFirstDayOfWeek();
            if (weekStart < 1 || weekStart > 7) weekStart = 7; // fallback to Sunday

            // Example: a weekStart of 1 gives 1 % 7 + 1 = 2 (MONDAY), 7 gives 0 + 1 = 1 (SUNDAY),
            // and an out-of-range value such as 0 is first replaced by 7.
            MaterialCalendarView.StateBuilder builder = calendarView.state().edit();
            // java.time 1 (Monday) .. 7 (Sunday) to java.util.Calendar 2 (MONDAY) .. 1 (SUNDAY).
            builder.setFirstDayOfWeek(weekStart % 7 + 1);
            builder.commit();

            // Initial request for the preselected month; its response reaches the observer
            // registered in onCreate, which draws the dots.
            viewModel.loadEvents(state.academyId, 0, 0, 0, calendarView.getSelectedDate().getMonth() + 1, calendarView.getSelectedDate().getYear(), state.myEventsOnly, 3, 0);
            allEventsTab = v.findViewById(ViewIds.tv_all_events);
            allEventsTab.setTypeface(PelviriaUtils.typeface);
            allEventsTab.setText(PelviriaUtils.translateText(ctx,"All Events"));

            myEventsTab = v.findViewById(ViewIds.tv_my_events);
            myEventsTab.setTypeface(PelviriaUtils.typeface);
            myEventsTab.setText(PelviriaUtils.translateText(ctx,"My Events"));
            myEventsTab.setOnClickListener(myEventsClick);
            allEventsTab.setOnClickListener(allEventsClick);

            viewMoreText = v.findViewById(ViewIds.tv_view_more);
            eventsContainer = v.findViewById(ViewIds.events);
            // The two-pane layout is recognized only by the presence of the container view;
            // dateText is found only in that case, and only the two-pane branch of the date
            // listener uses it.
            if (v.findViewById(ViewIds.container) != null) { // two-pane layout
                LinearLayout container = (LinearLayout) v.findViewById(ViewIds.container);
                dateText = v.findViewById(ViewIds.tv_date);
                isTwoPane = true;
            }
            final Academy academy = Application_Pelviria.getInstance().getCurrentAcademy();
            final boolean isFilter = academy.isEventsFilterEnabled(), socialEvents = academy.isSocialEventsEnabled();
            // Both tabs are shown only when the academy enables both the events filter and social
            // events; otherwise they are hidden, though updateTabs still styles them.
            myEventsTab.setVisibility(isFilter && socialEvents ? View.VISIBLE : View.GONE);
            allEventsTab.setVisibility(isFilter && socialEvents ? View.VISIBLE : View.GONE);
            viewMoreContainer = v.findViewById(ViewIds.view_more);
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewMoreListener != null) {
                        viewMoreListener.onViewMoreEventsClicked();
                    }
                }
            });
            // The View More button is shown only when the params carry an all-events link; the
            // link itself is not read here, since a tap only calls the listener.
            if (state.params.getAllEventsLink() != null) {
                viewMoreContainer.setVisibility(View.VISIBLE);
                viewMoreText.setText(PelviriaUtils.translateText(ctx,"Go to All Events"));
            } else {
                viewMoreContainer.setVisibility(View.GONE);
            }
            // Brand index 6 gets white text on the red rounded background; every other brand index
            // gets blue text on the other rounded background.
            if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corners_background_red));
            }  else {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_france));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.career_path_rounded_corners_background));
            }
            // Styles the tabs for the restored filter, so a recreated fragment shows the saved
            // choice.
            updateTabs(state.myEventsOnly);

            calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
                @Override
                public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                    // Each month change requests the new month with the current filter, shifting
                    // the 0-based month by one as the other requests do.
                    viewModel.loadEvents(state.academyId, 0, 0, 0, date.getMonth() + 1, date.getYear(), state.myEventsOnly, 3, 0);
                }
            });
            calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
                @Override
                public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
                    // Days without events, and every tap before the first response has built
                    // eventsByDay, do nothing.
                    if (eventsByDay != null && eventsByDay.containsKey(date)) {
                        // The month from CalendarDay is 0-based, as getMonthName expects. For
                        // example, March is 2.
                        String dateTitle = PelviriaUtils.getMonthName(date.getMonth()) + " " + date.getDay();

                        EventsDialogFragment dialog = EventsDialogFragment.newInstance(eventsByDay.get(date), dateTitle, isTwoPane);
                        // Single-pane: the list is shown as a dialog on the activity's fragment
                        // manager.
                        if (!isTwoPane) {
                            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                        } else {
                            FragmentManager supportFragmentManager = getActivity()
                                    .getSupportFragmentManager();

                            // Clearing the container drops the previous day's frame from the
                            // layout; the fragment that lived in it is removed separately in the
                            // transaction below.
                            if (eventsContainer != null && eventsContainer.getChildCount() > 0)
                                eventsContainer.removeAllViewsInLayout();

                            dateText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
                            dateText.setText(dateTitle);

                            FrameLayout frame = new FrameLayout(getContext());
                            FrameLayout.LayoutParams params = new
                                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The -50dp top margin matches the 50dp top padding
                            // EventsDialogFragment gives its root when embedded.
                            params.setMargins(PelviriaUtils.dpToPixels(0), PelviriaUtils.dpToPixels(-50), PelviriaUtils.dpToPixels(0), PelviriaUtils.dpToPixels(0));
                            frame.setLayoutParams(params);
                            // fixed id for the frame that hosts the embedded events fragment
                            frame.setId(61);
                            FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
                            // The fragment still registered under id 61 from the previous tap is
                            // removed in the same transaction, so only one embedded list is
                            // attached at a time.
                            Fragment previous = supportFragmentManager.findFragmentById(frame.getId());
                            if (previous != null)
                                fragmentTransaction.remove(previous);
                            fragmentTransaction.add(frame.getId(), dialog, "dialog");
                            fragmentTransaction.commit();
                            // commit only schedules the transaction, so adding the frame to the
                            // container right after it still gives the fragment its host view
                            // before the transaction runs.
                            eventsContainer.addView(frame);
                        }
                    }
                }
            });
            headerText = v.findViewById(ViewIds.tv_header);
            headerText.setText(state.params.getTitle());
            headerImage = v.findViewById(ViewIds.iv_header);
            headerImage.setImageDrawable(ContextCompat.getDrawable(ctx, R.drawable.events_dark));
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Rebuilds every dot from state.data: old decorators are removed, eventsByDay is replaced with
     * a fresh grouping, and each day gets one decorator per distinct category among its events,
     * colored by the first event seen in that category.
     */
    private void refreshDecorators() {
        // Does nothing until setupViews has assigned calendarView; the response stays in
        // state.data either way.
        if (calendarView != null) {
            calendarView.removeDecorators();

            eventsByDay = groupEventsByDay(state.data.getEvents());
            for (CalendarDay day : eventsByDay.keySet()) {
                List<EventItem> eventsForDay = eventsByDay.get(day);
                HashSet<Object> eventIds = new HashSet<>();
                // contrador counts the dots already placed on this day and becomes the next dot's
                // index, so the n-th category's dot sits n * 15 below the first one.
                int contrador = 0;

                for (int i = 0; i < eventsForDay.size(); i++) {
                    if (!eventIds.contains(eventsForDay.get(i).getCategory())) {
                        eventIds.add(eventsForDay.get(i).getCategory());
                        // Example: three events on one day in categories A, B, A give two
                        // decorators with indexes 0 and 1, drawn at offsets 0 and 15 in the colors
                        // of the first A and the first B event.
                        EventDecorator decorator = new EventDecorator(new ArrayList<>(Arrays.asList(day)), contrador, 15, eventsForDay.get(i).getColor());
                        calendarView.addDecorator(decorator);
                        contrador++;
                    }
                }
            }
        }
    }

    /**
     * Everything the fragment needs to rebuild itself; it is serialized whole into the arguments
     * and the saved state, so params and data are written along with it.
     */
    public static class CalendarState implements Serializable {
        final long academyId;
        final CalendarParams params;
        EventsResponse data;
        boolean myEventsOnly;

        public CalendarState(long academyId, long time, CalendarParams params) {
            this.academyId = academyId;
            this.params = params;
            // data starts as an empty response rather than null.
            this.data = new EventsResponse();
            this.myEventsOnly = false;
        }
    }

    /**
     * Marks the given days with one dot; dotIndex times dotSize sets how far below the cell text
     * the dot is drawn, which stacks a day's category dots in a column.
     */
    public class EventDecorator implements DayViewDecorator {
        private final HashSet<CalendarDay> dates;
        private final int dotSize;
        private final String colorHex;
        private final int dotIndex;

        public EventDecorator(List<CalendarDay> dates, int dotIndex, int dotSize, String colorHex) {
            this.dotSize = dotSize;
            this.colorHex = colorHex;
            this.dotIndex = dotIndex;
            this.dates = new HashSet<CalendarDay>(dates);
        }

        @Override
        public void decorate(DayViewFacade view) {
            // The radius is fixed at 4, and the hex color string is parsed each time a cell is
            // decorated.
            view.addSpan(new DotSpan(4, Color.parseColor(colorHex), dotIndex * dotSize));
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Matches by CalendarDay equality, so any value for the same year, month and day is
            // decorated.
            return dates.contains(day);
        }
    }

    /**
     * Draws a filled circle below the text line of a day cell.
     */
    public class DotSpan implements LineBackgroundSpan {
        private final float radius;
        private final int color;
        private final int offset;

        public DotSpan(float radius, int color, int offset) {
            this.radius = radius;
            this.color = color;
            this.offset = offset;
        }

        @Override
        public void drawBackground(Canvas canvas, Paint paint, int left, int right, int top,
                                   int baseline, int bottom, CharSequence text, int start, int end, int lnum) {
            int oldColor = paint.getColor();
            // A color of 0 leaves the paint's current color in place.
            if (color != 0) {
                paint.setColor(color);
            }
            // The circle is centered horizontally and its top sits at bottom + offset; with radius
            // 4 and a dot size of 15, dots 0, 1 and 2 are centered at bottom + 4, + 19 and + 34.
            canvas.drawCircle((left + right) / 2, bottom + radius + offset, radius, paint);
            // The caller's paint is handed back with its original color.
            paint.setColor(oldColor);
        }
    }

    /**
     * Groups events into lists keyed by every calendar day they touch, in the user's time zone; an
     * empty event list gives an empty map.
     */
    private Map<CalendarDay, List<EventItem>> groupEventsByDay(List<EventItem> events) {
        // Create the HashMap where we'll store our events
        Map<CalendarDay, List<EventItem>> eventsMap = new HashMap<CalendarDay, List<EventItem>>();
        // Loop through the list of events
        for (EventItem event : events) {
            // Get the start and end date of the event as Calendar instances
            Calendar calstart = Calendar.getInstance(PelviriaUtils.getUserTimeZone());
            // Times arrive in seconds; the L suffix keeps the multiplication in long arithmetic.
            calstart.setTimeInMillis(event.getStartTime() * 1000L);
            Calendar calend = Calendar.getInstance(PelviriaUtils.getUserTimeZone());
            calend.setTimeInMillis(event.getEndTime() * 1000L);
            // Same day means equal day, month and year in the user's zone, not a duration under 24
            // hours.
            boolean sameDay = (calend.get(Calendar.DAY_OF_MONTH) == calstart.get(Calendar.DAY_OF_MONTH) &&
                    calend.get(Calendar.MONTH) == calstart.get(Calendar.MONTH) && calend.get(Calendar.YEAR) == calstart.get(Calendar.YEAR));
            // If the event spans only one day, add it to the HashMap under that day's date
            if (sameDay) {
                // Calendar months and CalendarDay (material-calendarview 1.4.3) months are both 0-based.
                CalendarDay day = CalendarDay.from(calstart.get(Calendar.YEAR), calstart.get(Calendar.MONTH), calstart.get(Calendar.DAY_OF_MONTH));
                if (eventsMap.containsKey(day)) {
                    // If there is already an entry for this day, add the event to the existing list
                    eventsMap.get(day).add(event);
                } else {
                    // If there is no entry for this day, create a new list with the event
                    List<EventItem> eventsForDay = new ArrayList<EventItem>();
                    eventsForDay.add(event);
                    eventsMap.put(day, eventsForDay);
                }
            } else {
                // If the event spans multiple days, add it to the HashMap under each day the event spans
                CalendarDay start = CalendarDay.from(calstart.get(Calendar.YEAR), calstart.get(Calendar.MONTH), calstart.get(Calendar.DAY_OF_MONTH));
                CalendarDay end = CalendarDay.from(calend.get(Calendar.YEAR), calend.get(Calendar.MONTH), calend.get(Calendar.DAY_OF_MONTH));
                CalendarDay current = CalendarDay.from(calstart.get(Calendar.YEAR), calstart.get(Calendar.MONTH), calstart.get(Calendar.DAY_OF_MONTH));
                // Example: an event from 22:00 on one day to 09:00 two days later is added under
                // three keys, and an end at exactly 00:00 still adds the day it falls on. The body
                // runs before the range test, so the start day is always added, even when the end
                // is earlier.
                do {
                    if (eventsMap.containsKey(current)) {
                        // If there is already an entry for this day, add the event to the existing list
                        eventsMap.get(current).add(event);
                    } else {
                        // If there is no entry for this day, create a new list with the event
                        List<EventItem> eventsForDay = new ArrayList<EventItem>();
                        eventsForDay.add(event);
                        eventsMap.put(current, eventsForDay);
                    }
                    // Move to the next day
                    calstart.add(Calendar.DATE, 1);
                    // The loop continues while the newly advanced day still lies between start and
                    // end.
                    current = CalendarDay.from(calstart.get(Calendar.YEAR), calstart.get(Calendar.MONTH), calstart.get(Calendar.DAY_OF_MONTH));
                } while (current.isInRange(start, end));
            }
        }
        return eventsMap;
    }

    /**
     * Gives the chosen tab the selected ribbon with white text and the other tab the unselected
     * ribbon with grey text; mutate() gives each drawable its own state instead of sharing it with
     * other users of the same resource.
     */
    private void updateTabs(final boolean filtered) {
        Drawable selected = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.calendar_hp_ribbon_selected).mutate());
        Drawable notSelected = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.calendar_hp_ribbon_not_selected).mutate());
        if (filtered) {
            myEventsTab.setBackground(selected);
            myEventsTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            allEventsTab.setBackground(notSelected);
            allEventsTab.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        } else {
            allEventsTab.setBackground(selected);
            allEventsTab.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            myEventsTab.setBackground(notSelected);
            myEventsTab.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));
        }
    }

}
