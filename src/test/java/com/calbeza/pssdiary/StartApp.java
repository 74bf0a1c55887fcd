/*
 * Runs the app's launch activity under Robolectric and prints its on-screen view tree. main runs
 * the single test through JUnitCore, sends each failure's trace to stderr and exits 0 only when
 * every test passed. The test asks the package manager for the launch intent of the app's own
 * package and loads the named class by reflection. It then drives that activity through the full
 * Robolectric lifecycle and drains the main looper. print walks the decor view depth first,
 * writing one line per view, and indents each child two spaces deeper than its parent.
 */
package com.calbeza.pssdiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a launcher would: resolves MAIN/LAUNCHER from the manifest, starts that activity
 * under Robolectric and prints its screen's view tree. Run by `mvn -B -q test-compile exec:exec@start`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage gives null when the manifest declares no MAIN/LAUNCHER
        // activity, and the getComponent call below then throws NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        Activity activity;
        try {
            // setup() takes the activity through create, start, resume and visible. asSubclass
            // throws ClassCastException if the named class is not an Activity. The checked
            // ClassNotFoundException is rethrown as an AssertionError so the test still fails with
            // its cause.
            activity = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                    .asSubclass(Activity.class), launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Runs work posted to the main looper during setup, such as handler messages, so that
        // views filled in later show their content in the printout.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started " + launch.getComponent().flattenToShortString());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws Resources.NotFoundException, a RuntimeException, for
                // ids that have no resource entry, such as ids made at runtime; the raw number is
                // printed instead.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " (gone)" : " (invisible)");
        }
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            // Each adapter item gets its own line under its view, indented two spaces and marked
            // with "- ". String.valueOf prints a null item as "null", and newlines are replaced by
            // spaces so that one item stays on one line.
            for (int i = 0; i < adapter.getCount(); i++) {
                line.append("\n").append(indent).append("  - ").append(String.valueOf(adapter.getItem(i)).replace('\n', ' '));
            }
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
