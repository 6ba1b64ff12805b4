package com.belsatro.sdk.activity.web;

import app.core.AppContext;

import hostactivity.ContestHostActivity;

import app.billing.ShopTask;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.belsatro.sdk.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import twa.CallbackHolder;
import twa.TwaLauncher;
import twa.ServiceConnector;

import tabs.PriceFormatter;

import trusted.PackageSignatures;
import trusted.TrustedWebActivityIntentBuilder;
import trusted.SigningInfoReader;

import signing.LegacySigningReader;

import fonts.FontProviderBase;

/**
 * Launches the "intent_url" link as a Trusted Web Activity, stores the provider's signing token,
 * then finishes.
 */
public class BelsatroTWA extends ContestHostActivity
{
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String link = getIntent().getStringExtra("intent_url");

        Uri uri;

        try {
            uri = Uri.parse(link);
        } catch (Exception e) {
            logError(e, "Error making uri");
            finish();
            return;
        }

        TwaLauncher launcher = new TwaLauncher(this);
        log("Launch TWA: %s", link);
        TrustedWebActivityIntentBuilder twa = new TrustedWebActivityIntentBuilder(uri);
        if (AppContext.getBoolean(R.bool.belsatro_sdk_dark_webaccess))
        {
            twa.intentBuilder.intent.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME",2);
        }
        CallbackHolder callbacks = new CallbackHolder();
        Context context = launcher.context;
        FontProviderBase tokenHolder = null;
        // Only the default launch strategy is handled here
        if (launcher.launchStrategy != 0) {
            throw null;
        }
        ShopTask launchTask = new ShopTask(launcher, twa, null, null, 8);
        PriceFormatter session = launcher.session;
        String providerPackage = launcher.providerPackage;
        // With a live session the launch runs now. Otherwise the Custom Tabs service is bound,
        // with launchTask on success and fallbackTask on failure.
        if (session != null) {
            launchTask.run();
        } else {
            ShopTask fallbackTask = new ShopTask(launcher, null, twa, null, 9);
            // The connector is created once and reused. Its callbacks and context are reassigned
            // on every launch.
            if (launcher.serviceConnection == null) {
                launcher.serviceConnection = new ServiceConnector(launcher, callbacks);
            }
            ServiceConnector connection = launcher.serviceConnection;
            connection.onSessionCreated = launchTask;
            connection.onSessionCreationFailed = fallbackTask;
            connection.appContext = context.getApplicationContext();
            Intent serviceIntent = new Intent("android.support.customtabs.action.CustomTabsService");
            // Without a provider package the bind intent is not limited to one package.
            if (!TextUtils.isEmpty(providerPackage)) {
                serviceIntent.setPackage(providerPackage);
            }
            context.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);
        }
        // Store the provider's signing token, or clear it when it can't be read
        if (!context.getPackageManager().hasSystemFeature("org.chromium.arc")) {
            PackageManager packageManager = context.getPackageManager();
            ArrayList fingerprints = null;
            try {
                fingerprints = (Build.VERSION.SDK_INT >= 28 ? new SigningInfoReader() : new LegacySigningReader())
                        .getFingerprints(packageManager, providerPackage);
            } catch (PackageManager.NameNotFoundException ignored) {}
            if (fingerprints != null) {
                try {
                    tokenHolder = new FontProviderBase(PackageSignatures.create(providerPackage, fingerprints), 4);
                } catch (IOException ignored) {}
            }
            SharedPreferences sharedPreferences = ((Context) launcher.tokenStore.context).getApplicationContext()
                    .getSharedPreferences("com.google.androidbrowserhelper", Context.MODE_PRIVATE);
            // A missing or unserializable signature removes any earlier token, so an old one is
            // never kept. Otherwise the bytes are stored as Base64 with no padding or line wraps.
            if (tokenHolder == null) {
                sharedPreferences.edit().remove("SharedPreferencesTokenStore.TOKEN").apply();
            } else {
                byte[] tokenBytes = ((PackageSignatures) tokenHolder.value).serialized;
                String encodedToken = Base64.encodeToString(Arrays.copyOf(tokenBytes, tokenBytes.length),
                        Base64.NO_PADDING | Base64.NO_WRAP);
                sharedPreferences.edit().putString("SharedPreferencesTokenStore.TOKEN", encodedToken).apply();
            }
        }
        // Finishes straight away. Without a session, the launch completes later in the connection
        // callback.
        finish();
    }
}
