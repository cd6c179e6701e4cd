/*
 * Exposes calendar events through LiveData. loadEvents wraps its arguments in a Request and posts
 * it, and switchMap turns each Request into the LiveData that EventsRepository.loadEvents returns.
 * Observers of getEventsData therefore follow only the latest request's source. As a ViewModel it
 * keeps both the request and the result across configuration changes.
 */
package core.pelviria.home_page.events;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

/**
 * Holds the calendar's events. Each loadEvents call starts a new request, and switchMap drops the
 * answer of an earlier request still in flight.
 */
public class CalendarViewModel extends ViewModel {
    private final MutableLiveData<Request> request = new MutableLiveData<>();

    /**
     * Nothing is loaded until loadEvents has set a value and an observer is active on eventsData.
     */
    private final LiveData<EventsResponse> eventsData = Transformations.switchMap(request, new Function<Request, LiveData<EventsResponse>>() {
        @Override
        public LiveData<EventsResponse> apply(Request r) {
            return EventsRepository.loadEvents(r.academyId, r.aboveUnitId, r.categoryId, r.cityId, r.month, r.year, r.myEvents, r.offset, r.unitId);
        }
    });

    public LiveData<EventsResponse> getEventsData() {
        return eventsData;
    }

    public void loadEvents(long academyId, int aboveUnitId, int categoryId, int cityId, int month, int year, boolean myEvents, int offset, int unitId) {
        // setValue must run on the main thread. Identical arguments still start a new load,
        // because each call makes a new Request.
        request.setValue(new Request(academyId, aboveUnitId, categoryId, cityId, month, year, myEvents, offset, unitId));
    }

    private static class Request {
        final long academyId;
        final int aboveUnitId, categoryId, cityId, month, year, offset, unitId;
        final boolean myEvents;

        Request(long academyId, int aboveUnitId, int categoryId, int cityId, int month, int year, boolean myEvents, int offset, int unitId) {
            this.academyId = academyId;
            this.aboveUnitId = aboveUnitId;
            this.categoryId = categoryId;
            this.cityId = cityId;
            this.month = month;
            this.year = year;
            this.myEvents = myEvents;
            this.offset = offset;
            this.unitId = unitId;
        }
    }
}
