package contestpager;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.fragment.BaseFragment;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;

/**
 * A contest's participants one page each (fragment.TaggedCallback's contest loader default): the
 * layout provider's header, content and footer around a pager that starts at participantKey.
 */
public abstract class ParticipantPagerFragment extends BaseFragment {
    public BelsatroContestData contest;
    public LayoutProvider layoutProvider;
    public ViewGroup headerContainer;
    public ViewGroup contentContainer;
    public ViewGroup footerContainer;
    public Bundle args;
    public String participantKey;
    public ViewPager pager;
    public Adapter participantAdapter;

    /** The pager's participants, in page order. */
    public interface Adapter {
        void add(Object participant, String key);

        void clear();

        void notifyDataChanged();
    }

    /** Shows the child in the frame, in place of what the frame held. */
    public void replaceChild(int frameId, Fragment child, boolean addToBack) {
        androidx.fragment.app.FragmentTransaction transaction = getChildFragmentManager().beginTransaction().replace(frameId, child);
        if (addToBack) {
            transaction.addToBackStack(null);
        }
        transaction.commitAllowingStateLoss();
    }

    /** The participant of the page at position is the one shown. */
    public abstract void showParticipant(int position);
}
