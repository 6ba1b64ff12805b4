/*
 * Stand-in for the outside video-ad network (an ad SDK that can't be had here). The app keeps an
 * optional provider in AppContext.instance.providers.videoAdProvider; none is set here, so the
 * video view takes its own ad data's path (preroll from the video's AdData).
 */
package ads;

public interface VideoAdProvider {
}
