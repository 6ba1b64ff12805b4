package submissions;

import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;
import com.belsatro.sdk.db.realm.model.user.BelsatroMyProfile;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The draft of a SUP post (user post) while it is edited and previewed: the SUP's article
 * template, the typed text, the body as edited in the preview, the picked images or a video URL,
 * the preview's cover image and switch, and extra data sent with the post.
 */
public final class SubmissionForm {
    /** The SUP's article template; its thumbnail_fields are filled into the post. */
    public JsonObject config;
    /** The text as typed in the editor (newlines as &lt;br/&gt;). */
    public String originalText;
    /** The body as edited in the preview; empty until the preview has been opened. */
    public String bodyText;
    public final List<BelsatroImageData> images = new ArrayList<>();
    public String videoUrl;
    /** Image key of the cover picked in the preview. */
    public String imageKey;
    /** The preview's switch. */
    public boolean checked;
    public Object extraData;
    public String extraText;

    /**
     * Fills one thumbnail field of the post from the draft and the profile, by the field's
     * custom_data.belsatro_sup_input: "text" the body, "images" the images (the first as the
     * field's image, all as its fields), "video" the video URL, "image" the cover image,
     * "profile_name" the author's name.
     */
    public void fillField(BelsatroMyProfile profile, JsonObject field) {
        if (!field.has("custom_data") || !field.getAsJsonObject("custom_data").has("belsatro_sup_input")) {
            return;
        }
        String body = bodyText == null || bodyText.isEmpty() ? originalText : bodyText;
        switch (field.getAsJsonObject("custom_data").get("belsatro_sup_input").getAsString()) {
            case "text":
                field.addProperty("text", body);
                break;
            case "images":
                JsonArray imageFields = new JsonArray();
                for (BelsatroImageData image : images) {
                    JsonObject imageField = new JsonObject();
                    imageField.addProperty("type", "image");
                    imageField.add("image", imageJson(image.getImageKey()));
                    imageFields.add(imageField);
                }
                if (!images.isEmpty()) {
                    field.add("image", imageJson(images.get(0).getImageKey()));
                }
                field.add("fields", imageFields);
                break;
            case "video":
                field.addProperty("text", videoUrl);
                break;
            case "image":
                if (imageKey != null) {
                    field.add("image", imageJson(imageKey));
                }
                break;
            case "profile_name":
                if (profile != null) {
                    field.addProperty("text", profile.getFullName());
                }
                break;
            default:
                break;
        }
    }

    private static JsonObject imageJson(String key) {
        JsonObject image = new JsonObject();
        image.addProperty("image_id", key);
        return image;
    }
}
