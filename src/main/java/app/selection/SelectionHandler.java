package app.selection;

import app.adapter.SelectionListener;
import app.bridge.ChannelListFragment;
import app.core.AppContext;
import app.format.PriceFormatter;
import app.shop.ui.ShopFragment;
import app.util.StringUtils;

import com.belsatro.sdk.R;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;

/**
 * A changed selection in a list (mode 2: the vote shop's package grid): the selected package
 * becomes the shop's, the header shows it and the buy button's text is formatted for it. Mode 1
 * (a convo's channel list): the tapped channel goes to the list's listener, which opens its chat.
 */
public final class SelectionHandler implements SelectionListener {
    public final Object target;
    public final int mode;

    public SelectionHandler(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public boolean setSelected(long stableId, boolean selected) {
        if (mode == 1) {
            ChannelListFragment list = (ChannelListFragment) target;
            Object channel = list.adapter.dataById.get(list.adapter.getIdForStableId(stableId));
            if (selected && channel != null && list.listener != null) {
                list.listener.onResult(channel);
            }
            return true;
        }
        ShopFragment shop = (ShopFragment) target;
        BelsatroShopPackage selectedPackage = null;
        for (Object item : shop.adapter.getSelectedItems()) {
            selectedPackage = (BelsatroShopPackage) item;
        }
        shop.selectedPackage = selectedPackage;
        if (shop.itemHolder != null && shop.isHolderValid()) {
            shop.itemHolder.bind();
        }
        if (shop.shopData != null && shop.purchaseButton != null) {
            String text = shop.shopData.getOkButton() != null ? shop.shopData.getOkButton().getText() : null;
            if (StringUtils.isEmpty(text)) {
                text = AppContext.getString(R.string.buy_button);
            }
            PriceFormatter formatter = new PriceFormatter(shop.shopData, selectedPackage);
            formatter.contestData = shop.contestData;
            formatter.participantData = shop.participantData;
            shop.purchaseButton.setText(formatter.format(text));
        }
        return true;
    }
}
