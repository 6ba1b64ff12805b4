/*
 * Stand-in for the outside ad factory (an ad SDK that can't be had here). The app keeps an
 * optional factory in AppContext.instance.ads.factory; none is set here, so BelsatroAdView shows
 * only its own image and article ads.
 */
package app.adfactory;

public interface AppAdFactory {
}
