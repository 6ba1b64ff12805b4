/*
 * Builds the timeline in two passes chained through ResourcePool.post. The default kind keeps the
 * slots that belong to the given day and have a venue row, and takes a pooled card for each. When
 * the pool is empty it creates one. It then posts kind 1 with the cards. Kind 1 binds and sizes
 * each card from its start minute and duration, and applies the favourites filter. It then
 * detaches the previously visible cards, stores the new list on the view and ends the timeline
 * load task.
 */
package app.convention.view;

import app.log.Logger2;

import app.model.ResourcePool;

import callback.ResourceFactory;

import com.belsatro.sdk.activity.convention.BelsatroConventionView;
import com.belsatro.sdk.db.realm.model.convention.BelsatroConventionDayData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroTimeSlotData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public final class ConventionTimelineRunnable implements Runnable {
    public final BelsatroConventionView view;
    public final List timeSlots;
    public final BelsatroConventionDayData day;
    public final int kind;

    public ConventionTimelineRunnable(BelsatroConventionView view, List timeSlots, BelsatroConventionDayData day, int kind) {
        this.kind = kind;
        this.view = view;
        this.timeSlots = timeSlots;
        this.day = day;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                List cards = timeSlots;
                for (Object object : cards) {
                    TimeslotCard card = (TimeslotCard) object;
                    BelsatroTimeSlotData timeSlot = card.timeSlot;
                    // A card without a slot is skipped entirely, including the favourites flag.
                    if (timeSlot == null) {
                        continue;
                    }

                    BelsatroConventionDayData day = this.day;
                    // Without a day there is no origin to measure offsets from, so only the
                    // favourites flag is applied.
                    if (day != null) {
                        card.bind(timeSlot, null, null);

                        long timeslotDuration = timeSlot.getEnd().getTime() - timeSlot.getStart().getTime();
                        Calendar timeslotStart = Calendar.getInstance();
                        timeslotStart.setTime(timeSlot.getStart());
                        Calendar dayStart = Calendar.getInstance();
                        dayStart.setTime(day.getStart());

                        // Both times are reduced to minutes since midnight and their dates are
                        // ignored, e.g. 09:30 gives 570.
                        int dayStartMinute = (int) (dayStart.get(Calendar.MINUTE) + TimeUnit.HOURS.toMinutes(dayStart.get(Calendar.HOUR_OF_DAY)));
                        int slotStartMinute = (int) (timeslotStart.get(Calendar.MINUTE) + TimeUnit.HOURS.toMinutes(timeslotStart.get(Calendar.HOUR_OF_DAY)));
                        int minutesDiff = slotStartMinute - dayStartMinute;
                        // A slot whose clock time is earlier than the day start counts as after
                        // midnight. For example, a day starting at 22:00 (1320) and a slot at
                        // 01:00 (60) give -1260, plus 1440, which is 180.
                        if (minutesDiff < 0) {
                            minutesDiff += TimeUnit.DAYS.toMinutes(1);
                        }

                        // The offset is the minutes times minuteWidth, plus onePx. The width is
                        // the whole-minute duration times minuteWidth, minus onePx, so
                        // back-to-back slots leave a one-pixel gap. For example, a 90-minute slot
                        // with minuteWidth 4 and onePx 1 is 359 px wide.
                        card.startOffset = BelsatroConventionView.onePx + (BelsatroConventionView.minuteWidth * minutesDiff);
                        card.cardWidth = (int) (TimeUnit.MILLISECONDS.toMinutes(timeslotDuration) * BelsatroConventionView.minuteWidth) - BelsatroConventionView.onePx;
                        BelsatroUtil.view(card.itemView).setViewWidth(card.cardWidth);

                        int offset = BelsatroUtil.view().dpToPx(8.0F);
                        // Title and time text are capped at the smaller of centerOffset minus 8dp
                        // and the card width. Detail text gets a further 26dp less.
                        int maxWidth = Math.min(BelsatroConventionView.centerOffset - offset, card.cardWidth);
                        card.titleText.setMaxWidth(maxWidth);
                        card.timeText.setMaxWidth(maxWidth);

                        maxWidth -= BelsatroUtil.view().dpToPx(26.0F);
                        card.detailText.setMaxWidth(maxWidth);
                    }
                    card.setFavouritesOnly(view.favouritesOnly);
                }

                // Detach previous views
                for (Object object : view.visibleCards) {
                    TimeslotCard card = (TimeslotCard) object;
                    // Only cards that are still attached are removed. This runnable does not add
                    // the new cards to the container itself.
                    if (card.itemView.getParent() != null) {
                        view.cardContainer.removeView(card.itemView);
                    }
                }

                view.timeslotCards = cards;
                view.endTask("task_timeline_load");
                view.checkLoadingState();
                break;
            }

            default: {
                ArrayList<TimeslotCard> cards = new ArrayList<>();
                for (BelsatroTimeSlotData timeslot : (List<BelsatroTimeSlotData>) timeSlots) {
                    String dayId = timeslot.getDayId();

                    // skip timeslot if day is invalid
                    if (day == null || StringUtils.isEmpty(dayId) || !dayId.equals(day.getId())) {
                        continue;
                    }

                    // skip timeslot if no row for its venue
                    VenueRow row = (VenueRow) view.venueViews.get(timeslot.getVenueID());
                    if (row == null) {
                        continue;
                    }

                    // take a card from the pool, creating one when none is free
                    ResourcePool pool = view.resourcePool;
                    Object resource;
                    // The pool's queue and in-use map are touched only inside synchronized blocks
                    // on the pool. Creating a new card happens outside the lock.
                    synchronized (pool) {
                        resource = ((Queue) pool.available).poll();
                    }
                    if (resource == null) {
                        resource = ((ResourceFactory) pool.factory).createViewHolder();
                        Logger2.info("C-ResourcePool", "new resource created used[%s]", ((Map) pool.inUse).size());
                    }
                    synchronized (pool) {
                        ((Map) pool.inUse).put(resource.hashCode(), resource);
                    }
                    Logger2.log("C-ResourcePool", "acquire()=%s poolSize[%s] used[%s]", 0, false, true,
                            ((Queue) pool.available).size(), ((Map) pool.inUse).size());

                    TimeslotCard card = (TimeslotCard) resource;
                    card.timeSlot = timeslot;
                    cards.add(card);
                }
                // The second pass is posted even when no card was collected, so the task still
                // ends and the old cards are still detached.
                ResourcePool.post(new ConventionTimelineRunnable(view, cards, day, 1));
            }
        }
    }
}
