package app.video;

import android.widget.FrameLayout;

import com.belsatro.sdk.db.realm.model.BelsatroVideoData;
import com.belsatro.sdk.db.realm.model.article.BelsatroStyle;
import com.belsatro.sdk.db.realm.model.image.BelsatroImageData;

/**
 * Contract for a BelsatroVideoView player layout. ViewLifecycleObserver casts playerLayout to this
 * type and calls detach with the container when the host is destroyed.
 */
public interface VideoPlayer {
	boolean isPlaying();

	void setInFullScreen(boolean full);

	void setFullScreenOnly(boolean fullScreenOnly);

	void setStyle(BelsatroStyle style);

	void setThumbnail(BelsatroImageData image);

	void setVideo(BelsatroVideoData video);

	void pause();

	void play();

	void seekTo(long pos);

	void detach(FrameLayout view);

	void attach(FrameLayout view);
}
