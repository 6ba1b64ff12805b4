/*
 * Runs the convention schedule view from the start screen's Schedule tab against a local backend.
 * The seed's day and slot times are shifted forward first, so the slots lie in the future. The
 * @Before method launches the app, taps Schedule and waits until a BelsatroConventionView with
 * timeslot cards is on screen; each test then works on the view field. The tests cover the
 * timeline layout, the list view with sorting, search, favourites, reminders, hearts that survive
 * reopening, and links to articles. The await helper polls the app for a condition, and tap climbs
 * to a clickable ancestor; reminders are read back from WorkManager by the ConventionNotifications
 * tag.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import androidx.test.core.app.ApplicationProvider;
import androidx.work.WorkInfo;

import app.callbacks.ImageClickListener;
import app.convention.view.TimeslotCard;
import app.core.AppContext;
import backend.BackendServer;
import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.activity.search.BelsatroSearchView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import notification.ConventionNotifications;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The convention schedule (seed "expo-2026": two days, three venues, twelve slots) from the start screen's Schedule tab. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w360dp-h1400dp")
public class ConventionRunTest {
    private final AppHost host = new AppHost();
    private BackendServer backend;
    /**
     * The await in start() sets this field, and heartStaysAfterTheScreenReopens sets it again for
     * each reopened screen.
     */
    private BelsatroConventionView view;

    @Before
    public void start() throws Exception {
        backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        // The seed's days move to tomorrow and the day after, so slots are still to come whenever this runs.
        long shift = ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 20), LocalDate.now(ZoneOffset.UTC).plusDays(1));
        // Day objects and timeslot objects go into one list so that a single loop shifts both
        // start and end on all of them before the app is launched.
        List<JsonObject> dated = new ArrayList<>();
        for (JsonElement day : backend.find("conventions", "key", "expo-2026").getAsJsonArray("days")) {
            dated.add(day.getAsJsonObject());
        }
        for (JsonElement slot : backend.list("timeslots")) {
            dated.add(slot.getAsJsonObject());
        }
        // For example, if today in UTC is 2026-12-25, the shift is the days from 2026-12-20 to
        // 2026-12-26, which is 6, so "2026-12-20T09:00:00Z" becomes "2026-12-26T09:00:00Z".
        for (JsonObject o : dated) {
            for (String field : new String[] {"start", "end"}) {
                // Instant.parse needs an ISO-8601 instant with a zone, and toString writes the
                // shifted value back in the same form.
                o.addProperty(field, Instant.parse(o.get(field).getAsString()).plus(shift, ChronoUnit.DAYS).toString());
            }
        }
        host.launch();
        // The Schedule text is awaited before the tap, because tap would fail on a null view.
        await(() -> host.find(decor(), "Schedule") != null);
        tap(host.find(decor(), "Schedule"));
        // The assignment inside the condition leaves the last view found in the field for the
        // tests.
        await(() -> (view = find(decor(), BelsatroConventionView.class)) != null && !view.timeslotCards.isEmpty());
    }

    @After
    public void stop() {
        backend.stop();
    }

    private View decor() {
        return host.top().getWindow().getDecorView();
    }

    /**
     * The loop climbs from the found view, often a text, to its nearest clickable ancestor, and
     * assumes one exists.
     */
    private void tap(View v) throws Exception {
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        host.settle(300);
    }

    private void await(BooleanSupplier condition) throws Exception {
        // The loop polls at most 40 times 250 ms, so 10 s of app time, and stops as soon as the
        // condition holds.
        for (int i = 0; i < 40 && !condition.getAsBoolean(); i++) {
            host.settle(250);
        }
        // The condition is checked once more here, and the failure message lists the texts on
        // screen.
        assertTrue(host.texts().toString(), condition.getAsBoolean());
    }

    /**
     * Does a depth-first search that checks the view itself before its children and returns the
     * first match, or null if nothing matches. The method is static, so FeedRunTest uses it too.
     */
    static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private List<String> cardTitles() {
        List<String> titles = new ArrayList<>();
        for (TimeslotCard card : view.timeslotCards) {
            // Cards without a bound timeSlot are skipped.
            if (card.timeSlot != null) {
                titles.add(card.timeSlot.getTitle());
            }
        }
        return titles;
    }

    private List<String> listTitles() {
        List<String> titles = new ArrayList<>();
        // Only the rows holding BelsatroTimeSlotData are counted, so rows of other types do not
        // affect the titles.
        for (int i = 0; i < view.conventionList.adapter.items.size(); i++) {
            Object data = view.conventionList.adapter.getItemData(i);
            if (data instanceof BelsatroTimeSlotData) {
                titles.add(((BelsatroTimeSlotData) data).getTitle());
            }
        }
        return titles;
    }

    @Test
    public void daysAndSlotsOnTheirVenueRowsAtTheirTimes() throws Exception {
        List<String> texts = host.texts();
        assertTrue(texts.toString(), texts.contains("venue_subtitle: Hall A") && texts.contains("venue_subtitle: Main stage"));
        // Twelve slots came in pages of two; the first day's six are on the timeline.
        assertEquals(List.of("Opening", "Photo workshop", "Lunch concert", "Lighting talk", "Editing workshop", "Contest results"), cardTitles());
        TimeslotCard opening = view.timeslotCards.get(0);
        // minuteWidth is the horizontal size of one minute on the timeline; every offset and width
        // below is a multiple of it.
        int minute = BelsatroConventionView.minuteWidth;
        // 09:00 on a day from 08:00, one hour long: 7 dp a minute, a pixel's gap between cards.
        assertEquals(BelsatroConventionView.onePx + 60 * minute, opening.startOffset);
        // The card ends at onePx + 60m + 60m − onePx = 120m, where m is minuteWidth. A card
        // starting at 10:00 would begin at onePx + 120m, which leaves the one-pixel gap.
        assertEquals(60 * minute - BelsatroConventionView.onePx, opening.cardWidth);
        // Scrolling to the card and settling lets it be laid out in cardContainer before its
        // parent and margins are checked.
        view.timeScroll.scrollTo(opening.startOffset, 0);
        host.settle(500);
        assertSame(view.cardContainer, opening.itemView.getParent());
        ViewGroup.MarginLayoutParams at = (ViewGroup.MarginLayoutParams) opening.itemView.getLayoutParams();
        assertEquals(opening.startOffset, at.leftMargin);
        // The top margin matches the venue row's top, which puts the card on its venue's row.
        assertEquals(view.venueViews.get("hall-a").view.getTop(), at.topMargin);
        TimeslotCard workshop = view.timeslotCards.get(1);
        view.timeScroll.scrollTo(workshop.startOffset, 0);
        host.settle(500);
        assertEquals(view.venueViews.get("hall-b").view.getTop(), ((ViewGroup.MarginLayoutParams) workshop.itemView.getLayoutParams()).topMargin);
        // The hall-b row lies below the first row, so a zero top margin could not pass here by
        // accident.
        assertTrue(view.venueViews.get("hall-b").view.getTop() > 0);
        // The second day's tab.
        tap(view.dayTabs.getChildAt(1));
        await(() -> cardTitles().contains("Jazz hour"));
        assertEquals(List.of("Morning talk", "Drone workshop", "Jazz hour", "Panel", "Print workshop", "Closing"), cardTitles());
    }

    @Test
    public void listSearchFavouritesAndReminders() throws Exception {
        tap(view.listToggle);
        await(() -> listTitles().size() == 6);
        assertEquals(View.VISIBLE, view.conventionList.getVisibility());
        assertEquals(List.of("Opening", "Photo workshop", "Lunch concert", "Lighting talk", "Editing workshop", "Contest results"), listTitles());
        // By venue: the venues' order, each venue's slots by time.
        tap(view.sortByVenueButton);
        // Sorted by venue, the slots are grouped in the order of the venues, and each venue's
        // slots keep their time order.
        await(() -> listTitles().equals(List.of("Opening", "Lighting talk", "Photo workshop", "Editing workshop", "Lunch concert", "Contest results")));
        tap(view.sortByTimeButton);
        // Going back to time order puts "Photo workshop" second again, as in the first list.
        await(() -> listTitles().get(1).equals("Photo workshop"));
        // A search word leaves the matching slots of every day.
        tap(view.searchToggle);
        ((EditText) view.findViewById(com.belsatro.sdk.R.id.search_box_text_input)).setText("workshop");
        // The search covers both days, so its four workshops come two from each day.
        await(() -> listTitles().size() == 4);
        assertEquals(List.of("Photo workshop", "Editing workshop", "Drone workshop", "Print workshop"), listTitles());
        // The heart of one slot, then the favourites filter (the day's slots): that slot alone.
        TimeslotCard photo = null;
        // Only the holders attached to the RecyclerView are searched, and the loop keeps the last
        // one whose slot is "Photo workshop".
        RecyclerView list = view.conventionList.findViewById(com.belsatro.sdk.R.id.recycler);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            if (holder instanceof TimeslotCard && "Photo workshop".equals(((TimeslotCard) holder).timeSlot.getTitle())) {
                photo = (TimeslotCard) holder;
            }
        }
        photo.favouriteView.performClick();
        // An effectively final copy is needed so the lambda can capture the holder.
        TimeslotCard favoured = photo;
        await(() -> favoured.favourite);
        WorkManagerImpl work = WorkManagerImpl.getInstance(ApplicationProvider.getApplicationContext());
        // Favouring one slot enqueues exactly one reminder work item.
        await(() -> enqueued(work).size() == 1);
        // The first work id is kept so a later check can show that the reminder was replaced, not
        // left as it was.
        String first = enqueued(work).get(0).getId().toString();
        ((EditText) view.findViewById(com.belsatro.sdk.R.id.search_box_text_input)).setText("");
        tap(view.favouriteButton);
        await(() -> listTitles().equals(List.of("Photo workshop")));
        // A reminder 30 minutes before instead of 15: kept.
        NumberPicker picker = view.notificationSettings.reminderPicker;
        // Calling the picker's listener directly, from 15 to 30, has the same effect as a user
        // turning the picker.
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, 15, 30);
        assertEquals(30, AppContext.instance.preferences.getInt(15, "time_before_convention_notification"));
        // The favoured slot's reminder is scheduled again with the new lead time.
        await(() -> enqueued(work).size() == 1 && !first.equals(enqueued(work).get(0).getId().toString()));
        String id = enqueued(work).get(0).getId().toString();
        // The query runs on another thread because Room rejects queries on the main thread by
        // default; get() blocks until it returns.
        WorkSpec spec = java.util.concurrent.CompletableFuture.supplyAsync(() -> work.getWorkDatabase().workSpecDao().getWorkSpec(id)).get();
        long startsAt = Instant.parse(backend.find("timeslots", "key", "ts-2").get("start").getAsString()).toEpochMilli();
        // The expected delay is the slot's shifted start minus 30 minutes minus now; for a start
        // 20 h away that is about 19.5 h. The 60 000 ms tolerance covers the time between
        // scheduling and this check.
        assertEquals(startsAt - TimeUnit.MINUTES.toMillis(30) - System.currentTimeMillis(), spec.initialDelay, 60000);
        assertEquals("Photo workshop", spec.input.getString("notification_title"));
        // Reminders off: none left.
        view.notificationSettings.enabledCheckBox.setChecked(false);
        // Unchecking the reminders checkbox must cancel every enqueued reminder.
        await(() -> enqueued(work).isEmpty());
    }

    @Test
    public void searchHintFillsTheBoxAndClearEmptiesIt() throws Exception {
        tap(view.listToggle);
        tap(view.searchToggle);
        BelsatroSearchView search = view.searchView;
        // The convention's search helps are the hints; a tapped hint is the search.
        await(() -> search.hintList.getVisibility() == View.VISIBLE && host.find(search.hintList, "music") != null);
        tap(host.find(search.hintList, "workshop"));
        assertEquals("workshop", search.searchInput.getText().toString());
        await(() -> listTitles().size() == 4);
        tap(search.clearButton);
        assertEquals("", search.searchInput.getText().toString());
        // Clearing the search brings back the day's full six slots.
        await(() -> listTitles().size() == 6);
    }

    @Test
    public void heartStaysAfterTheScreenReopens() throws Exception {
        // The loop runs twice, first setting the heart and then clearing it, so both states are
        // checked after reopening.
        for (boolean on : new boolean[] {true, false}) {
            TimeslotCard opening = view.timeslotCards.get(0);
            tap(opening.favouriteView);
            await(() -> opening.favourite == on);
            // The schedule in a screen of its own, as its link opens it: the slot's heart as it was left.
            host.open(ImageClickListener.fromUri("belsatro://convention/expo-2026").build(host.top(), true));
            // The view field now points at the reopened screen's view, whose first card must carry
            // the heart as it was left.
            await(() -> (view = find(decor(), BelsatroConventionView.class)) != null && !view.timeslotCards.isEmpty()
                    && Boolean.valueOf(on).equals(view.timeslotCards.get(0).favouriteView.favourite));
        }
    }

    @Test
    public void slotAndVenueWithAnArticleOpenIt() throws Exception {
        // The seed's Opening slot and Main stage venue name articles: a tap opens the article.
        tap(view.timeslotCards.get(0).itemView);
        await(() -> host.texts().contains("Expo 2026 schedule"));
        // Finishing the article screen returns to the schedule, so the venue row can be tapped
        // next.
        host.top().finish();
        host.settle(500);
        tap(view.venueViews.get("stage").clickTarget);
        await(() -> host.texts().contains("Welcome"));
        assertEquals("welcome", host.top().getIntent().getStringExtra("intent_article_key"));
    }

    /**
     * Collects only the ENQUEUED work under the reminder tag, so cancelled or finished entries
     * still in WorkManager are ignored. Checked exceptions from get() are wrapped in an
     * AssertionError so the method can be called inside await lambdas.
     */
    private static List<WorkInfo> enqueued(WorkManagerImpl work) {
        try {
            List<WorkInfo> infos = new ArrayList<>();
            for (WorkInfo info : work.getWorkInfosByTag(ConventionNotifications.TAG).get()) {
                if (info.getState() == WorkInfo.State.ENQUEUED) {
                    infos.add(info);
                }
            }
            return infos;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
