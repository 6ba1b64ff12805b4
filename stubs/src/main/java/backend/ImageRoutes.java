// Stand-in for the app's REST backend: images, their data and their bytes (see BackendServer).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Image data (seed "images": image_id, user_key, title, description, ratio) and the image bytes:
 * an uploaded file as sent, else a PNG of one colour taken from the id, sized by the ratio.
 * Uploads (signed in), title/text updates and deletions (sent without a token by the app) are kept.
 * Seed videos answer their file with their duration (the video player reads X-Content-Duration).
 */
final class ImageRoutes {

    private final BackendServer backend;
    private final Map<String, byte[]> files = new HashMap<>();

    ImageRoutes(BackendServer backend) {
        this.backend = backend;
        backend.route("GET", "/x/images/([^/]+)", c -> backend.find("images", "image_id", c.args[0]))
                .route("GET", "/x/images/([^/]+)/file", c -> file(c.args[0]))
                .route("POST", "/api/images", this::upload)
                .route("POST", "/api/images/([^/]+)", this::update)
                .route("DELETE", "/api/images/([^/]+)", this::delete)
                .route("GET", "/x/videos/([^/]+)\\.mp4", this::video);
    }

    /** A video that names a seed video (video_key) gets that video's URL on this server and its duration in ms. */
    static void videoUrl(BackendServer backend, JsonObject video) {
        if (video != null && video.has("video_key")) {
            String key = video.get("video_key").getAsString();
            video.addProperty("url", backend.getUrl() + "/x/videos/" + key + ".mp4");
            video.addProperty("duration", backend.find("videos", "key", key).get("duration").getAsLong() * 1000);
        }
    }

    /** A seed video's file (seed "videos": key, duration in seconds): its length in X-Content-Duration, as a media server gives it. */
    private byte[] video(BackendServer.Call c) {
        JsonObject video = backend.find("videos", "key", c.args[0]);
        c.responseHeaders.put("Content-Type", "video/mp4");
        c.responseHeaders.put("X-Content-Duration", video.get("duration").getAsString());
        return ("ftypisom" + c.args[0]).getBytes(StandardCharsets.ISO_8859_1);
    }

    private byte[] file(String id) {
        JsonObject image = backend.find("images", "image_id", id);
        byte[] file = files.get(id);
        if (file != null) {
            return file;
        }
        double ratio = image.has("ratio") && image.get("ratio").getAsDouble() > 0 ? image.get("ratio").getAsDouble() : 1;
        BufferedImage png = new BufferedImage(64, (int) Math.max(1, Math.round(64 / ratio)), BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((id.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        for (int y = 0; y < png.getHeight(); y++) {
            for (int x = 0; x < png.getWidth(); x++) {
                png.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(png, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Multipart "file" (the JPEG) and "data" ({"title": …}); answers the new image's data. */
    private JsonObject upload(BackendServer.Call c) {
        JsonObject user = c.requireUser();
        Map<String, byte[]> parts = parts(c);
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) {
            throw new BackendServer.HttpError(400, "NO_FILE");
        }
        JsonObject data = parts.containsKey("data")
                ? JsonParser.parseString(new String(parts.get("data"), StandardCharsets.UTF_8)).getAsJsonObject() : new JsonObject();
        JsonObject image = new JsonObject();
        // The image is known by the file name the app gave it (its upload id, which the app's listeners hear).
        byte[] fileName = parts.get("file:filename");
        String id = fileName != null ? new String(fileName, StandardCharsets.UTF_8).replaceFirst("\\.jpg$", "") : "img-" + UUID.randomUUID();
        image.addProperty("image_id", id);
        image.add("user_key", user.get("key"));
        image.add("title", data.get("title"));
        image.addProperty("ratio", 1.0);
        backend.list("images").add(image);
        files.put(id, file);
        return image;
    }

    /** Multipart image_title / image_text; a part left out keeps the old value. */
    private JsonObject update(BackendServer.Call c) {
        JsonObject image = backend.find("images", "image_id", c.args[0]);
        JsonObject form = c.json();
        if (form.has("image_title")) {
            image.add("title", form.get("image_title"));
        }
        if (form.has("image_text")) {
            image.add("description", form.get("image_text"));
        }
        return image;
    }

    private Object delete(BackendServer.Call c) {
        JsonElement image = backend.find("images", "image_id", c.args[0]);
        backend.list("images").remove(image);
        files.remove(c.args[0]);
        return null;
    }

    /** The parts of a multipart body by name, their bytes as sent (a file part's name also under "NAME:filename"). */
    private static Map<String, byte[]> parts(BackendServer.Call c) {
        Map<String, byte[]> parts = new HashMap<>();
        if (c.contentType == null || !c.contentType.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + c.contentType.substring(c.contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so binary parts come back unchanged.
        String body = new String(c.raw, StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String partName = part.substring(name + 6, part.indexOf('"', name + 6));
            parts.put(partName, content.getBytes(StandardCharsets.ISO_8859_1));
            int fileName = part.indexOf("filename=\"");
            if (fileName >= 0 && fileName < head) {
                parts.put(partName + ":filename", part.substring(fileName + 10, part.indexOf('"', fileName + 10)).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }
}
