package common;

import app.callbacks.ContentFragment;
import app.participant.ParticipantFragment;
import contestpager.LayoutProvider;

/** Pager parts by kind; 9 is a contest's default participant pager: the participant as content. */
public final class MultiProvider implements LayoutProvider {
    public final int kind;
    public final int variant;

    public MultiProvider(int kind, int variant) {
        this.kind = kind;
        this.variant = variant;
    }

    @Override
    public ContentFragment createHeader() {
        return null;
    }

    @Override
    public ContentFragment createContent() {
        return kind == 9 ? new ParticipantFragment() : null;
    }

    @Override
    public ContentFragment createFooter() {
        return null;
    }
}
