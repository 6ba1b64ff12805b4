package app.sorting;

import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

import java.util.Comparator;

/** Orders a list by the mode's key (mode 5: vote packages by vote count, smallest first). */
public final class ModeComparator implements Comparator<Object> {
    public final int mode;

    public ModeComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object first, Object second) {
        return Integer.compare(((BelsatroShopPackage) first).getVoteCount(), ((BelsatroShopPackage) second).getVoteCount());
    }
}
