package contestpager;

import app.callbacks.ContentFragment;
import app.participant.ParticipantFragment;

/** A rating contest's pager parts: the participant, whose page carries the rating, as content. */
public final class RatingLayoutProvider implements LayoutProvider {
    @Override
    public ContentFragment createHeader() {
        return null;
    }

    @Override
    public ContentFragment createContent() {
        return new ParticipantFragment();
    }

    @Override
    public ContentFragment createFooter() {
        return null;
    }
}
