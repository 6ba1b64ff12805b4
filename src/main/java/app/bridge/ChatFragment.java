/*
 * Shows one chat channel: a vertical message list, an input bar with a send button, and a
 * separately inflated typing indicator. The channel key is read from the arguments in initViews,
 * so the database queries and trackEvent see it only after that has run. initViews loads the whole
 * history and showContent loads the latest bot message. ChatTransactionCallback feeds either
 * result into the shared message adapter. The handler is created with the fragment and posts the
 * typing-dot animators on that thread's looper.
 */
package app.bridge;

import app.callbacks.ContentFragment;
import app.campaign.ClickHandler;
import app.ui.BelsatroItemAdapter;
import app.animation.TypingDotAnimator;
import app.analytics.AnalyticsEventData;
import app.analytics.AnalyticsTracker;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belsatro.sdk.activity.content.BelsatroScreenActivity;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.convo.ConvoMessageData;
import com.belsatro.sdk.util.engine.TimeUtilEngine;
import com.belsatro.studio.R;

public class ChatFragment extends ContentFragment {
    public static final int DEFAULT_MODE = 0;
    /**
     * Null when there are no arguments or no chat key; the queries then compare channelKey against
     * null and trackEvent adds no label.
     */
    public String channelKey;
    public EditText messageInput;
    public RecyclerView messageList;
    public CardView typingCard;
    public View inputBar;
    public final BelsatroItemAdapter messageAdapter = new BelsatroItemAdapter(3);
    public final Handler handler = new Handler();
    public ImageView typingDot1;
    public ImageView typingDot2;
    public ImageView typingDot3;

    public final void sendMessage(String message) {
        ConvoMessageData convoMessageData = new ConvoMessageData();
        TimeUtilEngine timeUtilEngine = new TimeUtilEngine();
        convoMessageData.setMessage(message);
        convoMessageData.setActorType("user");
        // The key joins the current date's text with the message hash, so equal texts sent while
        // that date string is unchanged produce equal keys.
        this.messageAdapter.addItem(convoMessageData, timeUtilEngine.getDateNow().toString() + message.hashCode());
    }

    // Starts the typing dots one after another
    public final void startTypingAnimation() {
        ImageView[] dots = new ImageView[]{this.typingDot1, this.typingDot2, this.typingDot3};
        // Delays are in milliseconds: the second dot starts 500 ms after the first, and the third
        // 250 ms after the second.
        int[] delays = {0, 500, 750};
        for (int i = 0; i < 3; i++) {
            this.handler.postDelayed(new TypingDotAnimator(21, this, dots[i]), delays[i]);
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    public final void initViews(Bundle savedInstanceState, View view) {
        this.messageList = (RecyclerView) this.rootView.findViewById(R.id.message_list);
        this.messageList.setLayoutManager(new LinearLayoutManager(view.getContext(), 1, false));
        this.messageList.setAdapter(this.messageAdapter);
        this.inputBar = this.rootView.findViewById(R.id.input_bar);
        this.messageInput = (EditText) this.rootView.findViewById(R.id.message);
        ((ImageButton) this.rootView.findViewById(R.id.send)).setOnClickListener(new ClickHandler(this, 13));
        // Inflated without a parent, so the typing card is not attached to the screen here;
        // ChatTransactionCallback later removes it from the adapter.
        View typingView = LayoutInflater.from(getContext()).inflate(R.layout.msg_typing, null);
        this.typingCard = (CardView) typingView.findViewById(R.id.typing_card);
        this.typingDot1 = (ImageView) typingView.findViewById(R.id.dot1);
        this.typingDot2 = (ImageView) typingView.findViewById(R.id.dot2);
        this.typingDot3 = (ImageView) typingView.findViewById(R.id.dot3);
        BaseBundle arguments = this.arguments;
        this.channelKey = arguments != null ? arguments.getString("intent_chat_key") : null;
        // Load the stored messages of this channel
        BelsatroRealmHelper.transaction(new ChatTransactionCallback(this, 3)).onResult(new ChatTransactionCallback(this, 4)).runTransactionAsync();
        this.messageList.scrollToPosition(this.messageAdapter.items.size());
    }

    @Override
    public final void showContent(BelsatroScreenActivity belsatroScreenActivity, Bundle bundle) {
        // Load the latest bot message of this channel
        BelsatroRealmHelper.transaction(new ChatTransactionCallback(this, 0)).onResult(new ChatTransactionCallback(this, 1)).runTransactionAsync();
        this.messageList.scrollToPosition(this.messageAdapter.items.size() - 1);
    }

    /** Tracks an action in this chat (category "convo", the channel key as label). */
    public final void trackEvent(String action) {
        AnalyticsEventData event = new AnalyticsEventData();
        event.category = "convo";
        event.action = action;
        // With no channel key the event carries only its category and action.
        if (channelKey != null) {
            event.actions.add(channelKey);
        }
        AnalyticsTracker.track(event);
    }

    /** Hides the soft keyboard; does nothing once the view is gone. */
    public final void hideKeyboard() {
        // These checks skip the call once the fragment has lost its activity or root view; flag 0
        // requests no special hide behaviour.
        if (getActivity() != null && rootView != null) {
            ((android.view.inputmethod.InputMethodManager) getActivity().getSystemService(android.content.Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        }
    }
}
