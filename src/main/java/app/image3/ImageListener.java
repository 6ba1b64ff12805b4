/*
 * Reports an image load: the file, progress as a float, or an error code.
 */
package app.image3;

import java.io.File;

public interface ImageListener {
    void onFileLoaded(File file);

    void onProgress(float progress);

    void onError(int errorCode);
}
