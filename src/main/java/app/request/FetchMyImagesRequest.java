package app.request;

import app.core.AppContext;
import app.core.UserSession;

import app.web.JsonRequestSerializer;
import app.web.RequestConfig;

import app.realm.RegisterTransactionTask;

import T8.B_2;

import app.log.Logger2;

import b8.p_2;

import com.belsatro.sdk.db.realm.BelsatroRealm;
import com.belsatro.sdk.db.realm.BelsatroRealmHelper;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.service.web.request.ApiRequest;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import io.realm.Realm;
import io.realm.RealmSet;

import java.io.IOException;
import java.util.HashMap;
import com.belsatro.studio.R;

public final class FetchMyImagesRequest extends ApiRequest {

    public static final int IMAGE_LIST_TYPE = 0;

    public final String userId;
    public final String nextPage;

    /**
     * A null nextUrl requests the first page. The cursor is also part of the request name, so each
     * page request is named apart.
     */
    public FetchMyImagesRequest(String nextUrl) {
        super("FetchMyImages[" + nextUrl + "]", new JsonRequestSerializer(), new RequestConfig(1));
        this.userId = UserSession.getUserKey();
        this.nextPage = nextUrl;
        requiresSession = true;
        useAuthToken = true;
    }

    @Override
    public final void handleSuccessResponse(int responseCode, Object response) {
        i8.b_2 result = (i8.b_2) response;
        if (result == null) {
            return;
        }
        // Parsed images are only gathered here; they are written together in one synchronous Realm
        // transaction after parsing. A read failure is rethrown as RuntimeException before
        // anything is written.
        RealmSet<BelsatroImageData> images = new RealmSet<>();
        p_2 gson = BelsatroRealm.getGsonParser();
        try {
            result.c();
            while (result.b0()) {
                String name = result.i0();
                switch (name) {
                    case "images":
                        result.a();
                        while (result.b0()) {
                            BelsatroImageData image = (BelsatroImageData) gson.d(result, BelsatroImageData.class);
                            // Entries that parse to null are dropped; only top-level "images"
                            // entries are kept, and all other names are skipped.
                            if (image != null) {
                                images.add(image);
                                Logger2.info(tag, "ImageData[%s] read", image.getKey());
                            }
                        }
                        result.C();
                        break;
                    default:
                        Logger2.verbose(tag, "Skipping[%s]: ", name);
                        result.u0();
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        BelsatroRealmHelper.transaction((Realm.Transaction) new RegisterTransactionTask(2, this, images)).runTransactionSync();
    }

    @Override
    public final void handleErrorResponse(int responseCode, Object error) {
    }

    @Override
    public final void configureRequest(B_2 connection) {
        String getGamesUrl = AppContext.getString(R.string.rest_image_path);
        HashMap<String, String> params = new HashMap<>();
        params.put("u", UserSession.getUserKey());
        // The next parameter is added only when a page cursor exists.
        if (nextPage != null) {
            params.put("next", nextPage);
        }
        String url = BelsatroUtil.api().makeApiUrl(getGamesUrl, params);
        connection.c.c("Accept-Encoding");
        connection.f(url);
        connection.c();
    }

}
