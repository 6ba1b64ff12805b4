package app.render;

import app.media.ContentItem;
import app.playback.Player;
import app.playback.PlayerBase;

import java.util.Collections;
import java.util.List;

/** Video engine internals (the player library's own code left in the first commit):  the queue of media periods the analytics follow. */
public final class RenderState {
    public List<ContentItem> items = Collections.emptyList();
    public ContentItem firstItem;
    public ContentItem selectedItem;
    public ContentItem resolvedItem;
    public Object period;
    public Object timeline;

    /** The period playing now: the queue's first when the player's timeline has periods, else none. */
    public static ContentItem resolve(PlayerBase player, List<ContentItem> items, ContentItem firstItem, Object period) {
        if (items.isEmpty() || (player instanceof Player && ((Player) player).currentState() == null)) {
            return null;
        }
        return firstItem;
    }

    /** Takes the player's new timeline. */
    public void update(Object timeline) {
        this.timeline = timeline;
    }
}
