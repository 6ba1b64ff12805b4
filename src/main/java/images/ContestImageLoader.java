package images;

import app.image3.ImageRequest;
import app.imagesize.ImageSize;

import com.belsatro.sdk.db.realm.model.article.ArticleFieldData;
import com.belsatro.sdk.db.realm.model.article.BelsatroArticleData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.convention.BelsatroVenueData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.purchase.BelsatroShopPackage;
import com.belsatro.sdk.db.realm.model.survey.BelsatroInputValueData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.util.StringUtils;

/**
 * The image request of a model's image, by its image key. A model with no image gives a request
 * with no key, which shows the placeholder.
 */
public final class ContestImageLoader {

    private ContestImageLoader() {
    }

    public static ImageRequest load(String imageKey) {
        return BelsatroUtil.image().getImageChooserForKey(StringUtils.isEmpty(imageKey) ? null : imageKey);
    }

    public static ImageRequest load(BelsatroImageData image) {
        return load(keyOf(image, null));
    }

    /** The image at a size; the server keeps one file an image, so every size asks for it. */
    public static ImageRequest createRequest(BelsatroImageData image, ImageSize size) {
        return load(image);
    }

    /** A shop package's thumbnail: the package has no image field, so its picture is stored under its key. */
    public static ImageRequest load(BelsatroShopPackage shopPackage) {
        return load(shopPackage == null ? null : shopPackage.getKey());
    }

    /** A profile's picture: the profile has no image field, so its picture is stored under its key. */
    public static ImageRequest load(BelsatroMyProfile profile) {
        return load(profile == null ? null : profile.getKey());
    }

    public static ImageRequest load(BelsatroContestData contest) {
        return load(contest == null ? null : keyOf(contest.getImage(), contest.getImageKey()));
    }

    public static ImageRequest load(BelsatroVenueData venue) {
        return load(venue == null ? null : keyOf(venue.getImage(), null));
    }

    /** A survey answer's picture (the selectable image tiles). */
    public static ImageRequest load(BelsatroInputValueData value) {
        return load(value == null ? null : keyOf(value.getImage(), null));
    }

    public static ImageRequest load(BelsatroParticipantData participant) {
        return load(participant == null ? null : keyOf(participant.getImage(), participant.getImageKey()));
    }

    /** The picture of shared content (ShareUtilEngine): the model's image, or an article's first image field. */
    public static ImageRequest loadImageInfo(BelsatroContestData contest) {
        return load(contest);
    }

    public static ImageRequest loadImageInfo(BelsatroParticipantData participant) {
        return load(participant);
    }

    public static ImageRequest loadImageInfo(BelsatroArticleData article) {
        BelsatroImageData image = null;
        for (java.util.List<ArticleFieldData> fields : new java.util.List[]{article.getThumbnail(), article.getContent()}) {
            for (int i = 0; fields != null && image == null && i < fields.size(); i++) {
                image = fields.get(i).getImage();
            }
        }
        return load(image);
    }

    private static String keyOf(BelsatroImageData image, String fallback) {
        if (image != null && !StringUtils.isEmpty(image.getImageKey())) {
            return image.getImageKey();
        }
        if (image != null && !StringUtils.isEmpty(image.getKey())) {
            return image.getKey();
        }
        return fallback;
    }
}
