package app.video.player;

import S7.ActionHandler;

import player.Player;

/** Posted after prepare: starts the progress updates for the view's player, if it still has it. */
public final class PlayerReadyTask implements Runnable {
    public final Player player;
    public final ActionHandler actionHandler;
    public final VideoPlayerView view;

    public PlayerReadyTask(Player player, ActionHandler actionHandler, VideoPlayerView view) {
        this.player = player;
        this.actionHandler = actionHandler;
        this.view = view;
    }

    @Override
    public void run() {
        if (view.player == player) {
            view.removeCallbacks(actionHandler);
            actionHandler.run();
        }
    }
}
