package images;

import app.image3.ImageRequest;

import com.belsatro.sdk.db.realm.model.contest.BelsatroContestData;
import com.belsatro.sdk.db.realm.model.contest.BelsatroParticipantData;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.util.engine.BelsatroUtil;

import app.util.StringUtils;

/** The image request of a model's image (by its image key), or null when it has none. */
public final class ContestImageLoader {

    private ContestImageLoader() {
    }

    public static ImageRequest load(String imageKey) {
        return StringUtils.isEmpty(imageKey) ? null : BelsatroUtil.image().getImageChooserForKey(imageKey);
    }

    public static ImageRequest load(BelsatroImageData image) {
        if (image == null) {
            return null;
        }
        return load(!StringUtils.isEmpty(image.getImageKey()) ? image.getImageKey() : image.getKey());
    }

    public static ImageRequest load(BelsatroContestData contest) {
        if (contest == null) {
            return null;
        }
        ImageRequest request = load(contest.getImage());
        return request != null ? request : load(contest.getImageKey());
    }

    public static ImageRequest load(BelsatroParticipantData participant) {
        if (participant == null) {
            return null;
        }
        ImageRequest request = load(participant.getImage());
        return request != null ? request : load(participant.getImageKey());
    }
}
