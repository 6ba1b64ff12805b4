/*
 * Static forwarders, each making one platform call and keeping no state. The inset setters change
 * the WindowInsets.Builder passed to them. A caller typically builds one with createInsetsBuilder,
 * which starts from the given insets, applies setters, and then calls build itself.
 */
package R;

import android.graphics.Insets;
import android.net.ssl.SSLSockets;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

import javax.net.ssl.SSLSocket;

/**
 * Static helpers that call newer platform APIs for window insets, window contrast,
 * SSL sockets and accessibility timeouts.
 */

public abstract class WindowCompat {
    
    public static void setMandatoryGestureInsets(
            WindowInsets.Builder builder,
            Insets insets
    ){
        builder.setMandatorySystemGestureInsets(insets);
    }
    
    public static void setTappableInsets(
            WindowInsets.Builder builder,
            Insets insets
    ){
        builder.setTappableElementInsets(insets);
    }
    
    public static WindowInsets.Builder createInsetsBuilder(
            WindowInsets windowInsets
    ){
        return new WindowInsets.Builder(windowInsets);
    }
    
    
    
    public static void setSystemWindowInsets(
            WindowInsets.Builder builder,
            Insets insets
    ){
        builder.setSystemWindowInsets(insets);
    }
    
    
    
    public static void setStableInsets(
            WindowInsets.Builder builder,
            Insets insets
    ){
        builder.setStableInsets(insets);
    }
    
    public static void setSystemGestureInsets(
            WindowInsets.Builder builder,
            Insets insets
    ){
        builder.setSystemGestureInsets(insets);
    }
    
    
    
    public static void enforceStatusBarContrast(Window window) {
        // Both contrast helpers only switch enforcement on; neither can turn it off.
        window.setStatusBarContrastEnforced(true);
    }
    
    public static void enforceNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }
    
    public static void enableSessionTickets(SSLSocket sslSocket) {
        // Always enables session tickets; there is no variant here that disables them.
        SSLSockets.setUseSessionTickets(sslSocket, true);
    }
    
    
    public static int getAccessibilityTimeout(
            AccessibilityManager accessibilityManager,
            int origin
    ){
        // Asks for the timeout suited to content holding both icons and text. origin is the
        // caller's own timeout in milliseconds, which the platform returns as is or replaces with
        // the user's accessibility preference.
        return accessibilityManager.getRecommendedTimeoutMillis(origin, AccessibilityManager.FLAG_CONTENT_ICONS | AccessibilityManager.FLAG_CONTENT_TEXT);
    }
}
