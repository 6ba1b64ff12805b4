/*
 * Handles the two toolbar buttons of ConvoScreenFragment. Code 0 records a channel-deletion event,
 * sends a forced fetch request for the open chat's channel, and then returns to the channel list.
 * Any other code only returns to the list.
 */
package app.bridge;

import android.view.View;

import app.util.StringUtils;
import app.api.FetchRequest;
import app.parser.JsonReaderParser;
import app.parser.RawResponseParser;

public final class ClickActionListener implements View.OnClickListener {
    public final int action;
    public final ConvoScreenFragment fragment;

    public ClickActionListener(ConvoScreenFragment convoScreenFragment, int action) {
        this.action = action;
        this.fragment = convoScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        ConvoScreenFragment convoScreenFragment = this.fragment;
        switch (action) {
            case 0:
                ChatFragment chatFragment = convoScreenFragment.chatFragment;
                // The event and the request are skipped when no chat is open or its arguments lack
                // a chat key, but the screen still drops the chat and shows the list.
                if (chatFragment != null && !StringUtils.isEmpty(chatFragment.arguments == null ? null : chatFragment.arguments.getString("intent_chat_key"))) {
                    ChatFragment currentChat = convoScreenFragment.chatFragment;
                    currentChat.trackEvent("Channel deletion");
                    if (currentChat.channelKey != null) {
                        String channelKey = currentChat.channelKey;
                        JsonReaderParser serializer = new JsonReaderParser();
                        RawResponseParser requestConfig = new RawResponseParser(1);
                        FetchRequest fetchRequest = new FetchRequest("FetchConvoData", serializer, requestConfig);
                        fetchRequest.channelKey = channelKey;
                        fetchRequest.forceRefresh = true;
                        fetchRequest.execute();
                    }
                }
                // Clearing the reference first means a later delete click, with no chat opened
                // since, skips the request.
                convoScreenFragment.chatFragment = null;
                convoScreenFragment.showChannelList();
                return;
            default:
                int mode = ConvoScreenFragment.DEFAULT_MODE;
                convoScreenFragment.showChannelList();
                return;
        }
    }
}
