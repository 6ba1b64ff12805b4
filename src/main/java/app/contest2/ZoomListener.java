/*
 * Single-method callback interface whose onZoom receives one float argument.
 */
package app.contest2;

public interface ZoomListener {

    void onZoom(float f);
}
