/*
 * Runnable used for error dialog actions: type 0 reloads the fragment's content (retry), and any
 * other type makes the fragment go back.
 */
package app.callbacks;

public final class FragmentTask implements Runnable {

    public final int actionType;
    public final ContentFragment fragment;

    public FragmentTask(ContentFragment fragment, int actionType) {
        this.actionType = actionType;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0:
                fragment.loadContent();
                break;
            default:
                fragment.goBack();
                break;
        }
    }
}
