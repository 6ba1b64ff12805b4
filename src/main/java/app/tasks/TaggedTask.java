package app.tasks;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import app.callbacks.DispatchingResultCallback;
import app.contest.ContestScreen;
import app.contest.ui.ContestFragment;
import app.contest.vote.VoteService;
import app.log.Logger2;
import app.model.ResourcePool;
import app.ordering.ContestOrderingAdapter;
import com.belsatro.sdk.util.engine.ShareUtilEngine;

/**
 * A step (kind, target, argument): 16 = after a vote went through, the contest screen reads its
 * vote state and countdown again (posted); 17 = sends the ordering of a ContestOrderingAdapter, a
 * vote for each ranked participant, best first, and hands TRUE to the callback (background);
 * 18 = draws a ContestScreen's share card into the share image and hands the share intent to the
 * activity (background).
 */
public final class TaggedTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaggedTask(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (kind) {
            case 16:
                ((ContestFragment) target).loadContestData();
                return;
            case 17: {
                ContestOrderingAdapter adapter = (ContestOrderingAdapter) target;
                DispatchingResultCallback callback = (DispatchingResultCallback) argument;
                VoteService voteService = VoteService.getInstance();
                // The order is kept as own votes, as the screen sorts them back (MultiplexCallback):
                // of three ranked, the first gets three votes, the second two, the last one.
                java.util.List<String> keys = adapter.getOrderedKeys();
                for (int rank = 0; rank < keys.size(); rank++) {
                    for (int vote = rank; vote < keys.size(); vote++) {
                        voteService.sendVoteAsync(adapter.contestKey, keys.get(rank), null, false);
                    }
                }
                ResourcePool.post(() -> callback.onResult(Boolean.TRUE));
                return;
            }
            case 18: {
                ContestScreen screen = (ContestScreen) target;
                Activity activity = (Activity) argument;
                View card = screen.rootView;
                // A card that was never laid out has nothing to draw.
                if (card == null || card.getWidth() <= 0 || card.getHeight() <= 0) {
                    return;
                }
                Bitmap bitmap = Bitmap.createBitmap(card.getWidth(), card.getHeight(), Bitmap.Config.ARGB_8888);
                card.draw(new Canvas(bitmap));
                ShareUtilEngine shareEngine = new ShareUtilEngine();
                File file = shareEngine.getShareImageFile();
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } catch (IOException e) {
                    Logger2.warn("TaggedTask", "share image not written: %s", e.getMessage());
                    return;
                }
                screen.tempFile = file;
                String text = screen.titleView != null ? String.valueOf(screen.titleView.getText()) : null;
                shareEngine.getShareIntent(activity, text, file, new DispatchingResultCallback(activity, 3));
                return;
            }
            default:
                throw new IllegalStateException("TaggedTask kind " + kind);
        }
    }
}
