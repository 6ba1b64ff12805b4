package start;

import android.content.Intent;
import androidx.test.core.app.ApplicationProvider;
import app.callbacks.ImageClickListener;
import backend.BackendServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedConvProbe {
    static void dump(android.view.View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + AppHost.safeName(v) + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
            + (v instanceof androidx.recyclerview.widget.RecyclerView && ((androidx.recyclerview.widget.RecyclerView) v).getAdapter() != null ? " items=" + ((androidx.recyclerview.widget.RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }
    static void frags(AppHost host) {
        System.out.println("== frags of " + host.top() + " " + (host.top() instanceof com.belsatro.sdk.activity.content.BelsatroScreenActivity ? ((com.belsatro.sdk.activity.content.BelsatroScreenActivity) host.top()).arguments + " type=" + ((com.belsatro.sdk.activity.content.BelsatroScreenActivity) host.top()).contentType + " data=" + ((com.belsatro.sdk.activity.content.BelsatroScreenActivity) host.top()).screenData: ""));
        for (androidx.fragment.app.Fragment fr : ((androidx.fragment.app.FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            System.out.println("== fragment " + fr);
            if (fr instanceof feed2.FeedFragment) { feed2.FeedFragment ff = (feed2.FeedFragment) fr; System.out.println("   feedData=" + ff.feedData + " items=" + ff.adapter.items.size() + " rv=" + ff.recyclerView.getAdapter().getItemCount() + " force=" + ff.forceRefresh + " args=" + ff.arguments); }
        }
    }
    @Test
    public void fetch() throws Exception {
        BackendServer backend = testing.AppTestSupport.startAppAndBackend();
        boolean ok = testing.AppTestSupport.send(new app.feed.FetchFeedRequest("news", null));
        System.out.println("== fetch ok=" + ok);
        com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData f = (com.belsatro.sdk.db.realm.model.feed.BelsatroFeedData) com.belsatro.sdk.db.realm.BelsatroRealmHelper.transaction((com.belsatro.sdk.db.realm.BelsatroRealmHelper.BelsatroTransaction) new app.datastore.DataTransaction("news", 6)).getData();
        System.out.println("== feed " + f + " page=" + (f == null ? null : f.getPage()) + " content=" + (f == null || f.getPage() == null ? null : f.getPage().getContent()));
        for (com.belsatro.sdk.db.realm.model.article.BelsatroArticleData a : f.getPage().getContent()) System.out.println("== art " + a.getKey() + " thumb=" + a.getThumbnail() + " content=" + a.getContent());
        backend.stop();
    }
    @Test
    public void run() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        BackendServer backend = new BackendServer().start(0);
        System.setProperty("belsatro.backend.url", backend.getUrl());
        AppHost host = new AppHost();
        try {
            host.launch(); host.settle(4000); host.settle(4000); frags(host);
            System.out.println("== top " + host.top()); for (String t : host.texts()) System.out.println("   " + t);
            for (String url : System.getProperty("urls", "appnav://feed/news,appnav://convention/expo-2026").split(",")) {
                Intent intent = ImageClickListener.fromUri(url).build(ApplicationProvider.getApplicationContext(), true);
                System.out.println("== open " + url + " " + intent + " " + intent.getExtras());
                if (url.contains("convention")) { android.view.View v = host.find(host.top().getWindow().getDecorView(), "Schedule"); while (!v.isClickable()) v = (android.view.View) v.getParent(); v.performClick(); } else
                host.top().startActivity(intent);
                host.settle(4000);
                System.out.println("== top " + host.top());
                for (String t : host.texts()) System.out.println("   " + t);
                frags(host);
                for (androidx.fragment.app.Fragment fr : ((androidx.fragment.app.FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
                    System.out.println("== fragment " + fr);
                    if (fr instanceof feed2.FeedFragment) { feed2.FeedFragment ff = (feed2.FeedFragment) fr; System.out.println("   feedData=" + ff.feedData + " items=" + ff.adapter.items.size() + " force=" + ff.forceRefresh + " args=" + ff.arguments); }
                }
                app.datastore.CachedDataLoader h = app.datastore.DataHelpers.createFeedHelper("news");
                h.dataConsumer = d -> System.out.println("== helper data " + d);
                h.errorListener = (c, m) -> System.out.println("== helper error " + c + " " + m);
                h.refreshFromServer(true);
                host.settle(3000);
                dump(host.top().getWindow().getDecorView(), "");
            }
        } finally {
            backend.stop();
        }
    }
}
