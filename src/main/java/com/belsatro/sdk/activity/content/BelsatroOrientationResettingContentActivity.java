package com.belsatro.sdk.activity.content;

/**
 * A screen whose content is built anew when the orientation changes (the manifest doesn't keep it
 * through configuration changes, unlike BelsatroScreenActivity).
 */
public class BelsatroOrientationResettingContentActivity extends BelsatroScreenActivity {
}
