/*
 * Robolectric tests that start from the unlocked main screen and check three drawer or back
 * actions. The privacy entry must open a page that loads a bundled asset into a WebView. The share
 * entry must send a plain-text intent that ends with the store link. A back press must ask before
 * exiting, where "no" keeps the activity and "yes" finishes it.
 */
package com.calbeza.pssdiary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** The privacy policy, share and exit, from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DrawerExtrasTest {

    @Test
    public void privacyPolicyShowsTheBundledPage() throws Exception {
        MainActivity main = AppDriver.unlock();
        AppDriver.drawer(main, R.id.txtPrivacyPolicy);
        PrivacyPolicy policy = AppDriver.follow(PrivacyPolicy.class);

        WebView web = policy.findViewById(R.id.webprivacyPolicy);
        // The android_asset URL points at privacy.html in the app's assets, which the next lines
        // open directly to check that the page really ships.
        assertEquals("file:///android_asset/privacy.html", shadowOf(web).getLastLoadedUrl());
        try (InputStream page = policy.getAssets().open("privacy.html")) {
            // The "\\A" delimiter makes the Scanner return the whole stream as one token, so this
            // checks the file's full text rather than its first line.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("<html"));
        }
        AppDriver.tap(policy, R.id.ActionBack);
        assertTrue(policy.isFinishing());
    }

    @Test
    public void shareSendsTheStoreLink() {
        MainActivity main = AppDriver.unlock();
        AppDriver.drawer(main, R.id.txtShareApp);

        // The shadow application records each started intent instead of launching it, so the share
        // chooser is read back here without a real activity.
        Intent share = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The check uses endsWith, so any message before the link may change; the id comes from
        // the running package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity main = AppDriver.unlock();
        main.onBackPressed();
        Dialog exit = AppDriver.dialog();
        assertTrue(exit.isShowing());
        AppDriver.tap(exit.findViewById(R.id.no));
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        // The second back press builds a fresh dialog, so it is fetched again instead of reusing
        // the dismissed one.
        exit = AppDriver.dialog();
        AppDriver.tap(exit.findViewById(R.id.yes));
        assertTrue(main.isFinishing());
    }
}
