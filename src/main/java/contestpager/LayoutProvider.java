package contestpager;

import app.callbacks.ContentFragment;

/** The parts a participant pager screen shows around its pages; a null part leaves its frame empty. */
public interface LayoutProvider {
    ContentFragment createHeader();

    ContentFragment createContent();

    ContentFragment createFooter();
}
