/*
 * Describes an update policy as a policy string, a title and an article to show with it, all
 * read-only Realm fields.
 */
package com.belsatro.sdk.db.realm.model.app;

import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import io.realm.RealmObject;

public class BelsatroUpdatePolicy extends RealmObject {

    private String policy;

    private String title;

    private BelsatroArticleData article;

    public String getPolicy() {
        return policy;
    }

    public String getTitle() {
        return title;
    }

    public BelsatroArticleData getArticle() {
        return article;
    }
}
