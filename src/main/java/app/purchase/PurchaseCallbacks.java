/*
 * One small object serving several callback roles, driven by two ints: a response code and a mode.
 * After a purchase transaction it announces 2xx responses on the message bus. As a style mapper,
 * the mode picks which colour to read; as a listener event, it forwards the code to each listener.
 */
package app.purchase;

import app.clicks.RegisterClickListener;
import app.functions.ListenerEvent;
import app.functions.Mapper;
import app.util.UriModifier;
import messaging.MessageBus;
import app.player.Player;
import app.player.PlayerListener;

import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.util.engine.StyleUtilEngine;

public final class PurchaseCallbacks implements BelsatroRealmHelper.OnAfterTransactionListener, UriModifier, Mapper, ListenerEvent {
    public final int mode;
    public final int responseCode;

    /**
     * Note the argument order: the first is the response code, the second the mode.
     */
    public PurchaseCallbacks(int i, int i2) {
        this.mode = i2;
        this.responseCode = i;
    }

    @Override
    public final void accept(Object obj) {
        ((RegisterClickListener) obj).handle(this.responseCode);
    }

    @Override
    public final Object modify(Object obj) {
        BelsatroStyle belsatroStyle = (BelsatroStyle) obj;
        // Mode 2 gives the text colour, 3 the secondary colour, and any other mode, including 0
        // and 1, the primary colour. The response code is passed along as the first argument.
        switch (this.mode) {
            case 2:
                return StyleUtilEngine.textColorOf(this.responseCode, belsatroStyle);
            case 3:
                return StyleUtilEngine.secondaryColorOf(this.responseCode, belsatroStyle);
            default:
                return StyleUtilEngine.primaryColorOf(this.responseCode, belsatroStyle);
        }
    }

    @Override
    public final void invoke(Object obj) {
        int i = Player.defaultFlag;
        ((PlayerListener) obj).onEvent(this.responseCode);
    }

    @Override
    public final void onAfterTransaction(boolean z) {
        int i = 0;
        // Only a 2xx response is announced.
        switch (this.mode) {
            case 0:
                if (this.responseCode >= 200 && this.responseCode < 300) {
                    i = 1;
                }
                if (i != 0) {
                    MessageBus.instance.send(50);
                }
                break;
            default:
                int i2 = BuySubscriptionRequest.defaultFlag;
                if (this.responseCode >= 200 && this.responseCode < 300) {
                    i = 1;
                }
                if (i != 0) {
                    MessageBus.instance.send(50);
                }
                break;
        }
    }
}
