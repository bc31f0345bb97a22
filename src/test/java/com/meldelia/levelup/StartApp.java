/*
 * Boots the app inside Robolectric and prints each screen as text. startServer brings up the API
 * server before the one test. start creates the manifest's content providers, picks the first
 * intent, and follows up to MAX_SCREENS activities, each started by the one before. show sets up
 * an activity, runs the main looper so posted work lands, prints its visible views, any showing
 * dialog and the latest toast, and returns the next in-app intent. print, collect and describe
 * decide which views appear, how they read and in what order.
 */
package com.meldelia.levelup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldelia.levelup.stubserver.ApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.BindException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Starts the app the way a phone would and prints what its screen shows: the stand-in API server,
 * the Application from the manifest, then the launcher activity (or {@code -Dscreen=Class}, with
 * {@code -Dextras=key=value,key:long=1,...}), following each screen it starts. Not part of the test
 * run; the README names the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * Caps the chain so activities that keep starting one another still end; the fifth screen's
     * next intent is not followed.
     */
    private static final int MAX_SCREENS = 5;

    private static ApiServer server;

    /**
     * Starts the server on the port the app's settings name, waiting a while if another run holds it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // Up to 41 bind attempts, with a half-second sleep after each of the first 40, about 20
        // seconds in all; the 41st failure (i == 40) rethrows. Any exception other than
        // BindException ends the loop at once.
        for (int i = 0; server == null; i++) {
            try {
                server = new ApiServer(ApiServer.DEFAULT_PORT);
            } catch (BindException e) {
                if (i == 40) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void start() throws Exception {
        final Application application = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + application.getClass().getName());
        // Providers are set up before the first activity, since an activity may query one as soon
        // as it is created.
        createProviders(application);
        Intent intent = firstIntent(application);
        // Ends when a screen starts nothing, starts an intent outside the app, names a class not
        // in this build, or after MAX_SCREENS screens.
        for (int i = 0; intent != null && i < MAX_SCREENS; i++) {
            intent = show(application, intent);
        }
    }

    /**
     * Creates the manifest's content providers, as a phone does when it starts the app.
     */
    private static void createProviders(final Application application) throws Exception {
        final ProviderInfo[] providers = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        // A manifest with no providers gives a null array, treated as empty.
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class),
                    provider.authority);
        }
    }

    /**
     * @return the intent of {@code -Dscreen} with {@code -Dextras}, else the manifest's launcher
     */
    private static Intent firstIntent(final Application application) throws Exception {
        // Trimmed, so a value of only spaces also falls back to the launcher.
        final String screen = System.getProperty("screen", "").trim();
        final Intent intent;
        if (screen.isEmpty()) {
            intent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            if (intent == null) {
                fail("The manifest declares no launcher activity (LevelUpCodeActivityB is not in the build yet)");
            }
        } else {
            intent = new Intent().setClassName(application, activityName(application, screen));
        }
        // Example: -Dextras=id:long=42,note=hello,on:boolean=true puts the long 42, the string
        // hello and the boolean true; blank entries from stray commas are skipped.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.trim().isEmpty()) {
                continue;
            }
            // Split at the first equals sign only, so a value may contain more; an entry with no
            // equals sign gets an empty string value.
            final String[] keyValue = extra.trim().split("=", 2);
            final String[] keyType = keyValue[0].split(":", 2);
            final String value = keyValue.length > 1 ? keyValue[1] : "";
            // A missing or unknown type falls to the string case; a malformed number throws
            // NumberFormatException and ends the run. Values cannot contain commas, which separate
            // entries.
            switch (keyType.length > 1 ? keyType[1] : "string") {
                case "int": intent.putExtra(keyType[0], Integer.parseInt(value)); break;
                case "long": intent.putExtra(keyType[0], Long.parseLong(value)); break;
                case "boolean": intent.putExtra(keyType[0], Boolean.parseBoolean(value)); break;
                case "double": intent.putExtra(keyType[0], Double.parseDouble(value)); break;
                default: intent.putExtra(keyType[0], value);
            }
        }
        return intent;
    }

    /**
     * @return the manifest's activity whose class name is or ends with {@code screen}
     */
    private static String activityName(final Application application, final String screen) throws Exception {
        final ActivityInfo[] activities = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        final List<String> names = new ArrayList<>();
        for (ActivityInfo activity : activities == null ? new ActivityInfo[0] : activities) {
            // Matches the full class name or a trailing name after a dot: screen HomeActivity
            // matches com.meldelia.levelup.ui.HomeActivity but not
            // com.meldelia.levelup.ui.MyHomeActivity. The first match in manifest order wins.
            if (activity.name.equals(screen) || activity.name.endsWith("." + screen)) {
                return activity.name;
            }
            names.add(activity.name);
        }
        fail("No activity " + screen + " in the manifest; it declares " + names);
        return null;
    }

    /**
     * Starts the intent's activity, lets its work finish, prints its screen.
     *
     * @return the next activity it started, or null
     */
    private static Intent show(final Application application, final Intent intent) throws Exception {
        // Without a component the name is null, which String.valueOf turns into the text null;
        // Class.forName then fails and it is reported like a class missing from the build.
        final String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        final Class<? extends Activity> type;
        try {
            type = Class.forName(String.valueOf(name)).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("Started " + name + ": not a screen of this build");
            return null;
        }
        // setup drives the activity through create, start, post-create, resume and visible, so its
        // views exist before they are printed.
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        System.out.println();
        System.out.println("== " + type.getName() + (activity.isFinishing() ? " (finished)" : ""));
        if (!activity.isFinishing()) {
            print(activity.getWindow().getDecorView());
        }
        // Only the newest dialog is checked, and only while it is showing; nothing here clears the
        // latest toast, so it may be one an earlier screen showed.
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("-- dialog");
            print(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
        }
        // Taking the intent removes it from the shadow's record, so none is followed twice.
        final Intent next = shadowOf(application).getNextStartedActivity();
        // An intent without a component is printed by its action and ends the chain.
        if (next != null && next.getComponent() == null) {
            System.out.println("-> starts " + next.getAction() + " (outside this app)");
            return null;
        }
        if (next != null) {
            System.out.println("-> starts " + next.getComponent().getClassName());
        }
        return next;
    }

    /**
     * Runs the main looper for a while, so background loads post their results.
     */
    private static void settle() throws InterruptedException {
        // About 1.5 seconds of real time in 15 rounds: each round runs the main looper's pending
        // tasks, then sleeps so background threads can post more. The last idle runs what the
        // final sleep let through.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Prints the visible texts, fields and buttons under root, top to bottom.
     */
    private static void print(final View root) {
        final List<View> views = new ArrayList<>();
        collect(root, views);
        final List<int[]> positions = new ArrayList<>();
        for (View view : views) {
            final int[] position = new int[2];
            view.getLocationOnScreen(position);
            positions.add(position);
        }
        final List<Integer> order = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            order.add(i);
        }
        // Ordered by top edge, then left edge, then tree order: views at x,y (0,120), (200,40) and
        // (10,40) print as (10,40), (200,40), (0,120).
        order.sort(Comparator.<Integer>comparingInt(i -> positions.get(i)[1]).thenComparingInt(i -> positions.get(i)[0])
                .thenComparingInt(i -> i));
        for (int i : order) {
            System.out.println("  " + describe(views.get(i)));
        }
    }

    private static void collect(final View view, final List<View> views) {
        // An invisible or gone view hides its whole subtree; its children are skipped even if
        // marked visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (describe(view) != null) {
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            final ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /**
     * @return how the view reads on screen, or null for a view that shows nothing to read
     */
    private static String describe(final View view) {
        // EditText and CompoundButton extend TextView, so they are tested before the plain
        // TextView case; otherwise they would print as bare text.
        if (view instanceof EditText) {
            final EditText field = (EditText) view;
            // An empty field prints its hint in parentheses, or (null) when it has none.
            return "[field] " + (field.getText().length() > 0 ? field.getText() : "(" + field.getHint() + ")");
        }
        if (view instanceof CompoundButton) {
            final CompoundButton box = (CompoundButton) view;
            return "[" + (box.isChecked() ? "x" : " ") + "] " + box.getText();
        }
        if (view instanceof TextView) {
            final CharSequence text = ((TextView) view).getText();
            if (text == null || text.toString().trim().isEmpty()) {
                return null;
            }
            return view.isClickable() ? "[button] " + text : text.toString();
        }
        // An image counts only when it is clickable and described; the description is printed as
        // its label.
        if (view instanceof ImageView && view.isClickable() && view.getContentDescription() != null) {
            return "[button] " + view.getContentDescription();
        }
        return null;
    }
}
