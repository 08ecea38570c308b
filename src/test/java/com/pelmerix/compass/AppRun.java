package com.pelmerix.compass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.gson.JsonObject;
import com.pelmerix.compass.server.SchoolServer;
import com.tencent.mmkv.MMKV;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Plays Android's part for the tests and the start command: starts the local school server,
 * points the app's dev-mode setting at it, launches the manifest's launcher activity and follows
 * every activity the app starts.
 */
public final class AppRun {

    /** The seeded school, as its name is typed into the school search. */
    public static final String SCHOOL = "Riverside Secondary College";

    private AppRun() {
    }

    /** Starts a fresh local server before each test, pointing the app at it, and stops it after. */
    public static final class LocalServer extends ExternalResource {
        public SchoolServer server;

        @Override
        protected void before() throws IOException {
            server = server();
        }

        /** Requests still in flight would answer into the next test, so they land in this one first. A snackbar
         * left showing would keep the next test's snackbars waiting behind it (its timeout went with this test's
         * looper), so the next test starts with none, as a new process does. */
        @Override
        protected void after() {
            settle();
            server.stop();
            Object snackbars = ReflectionHelpers.callStaticMethod(AppRun.class.getClassLoader(),
                    "com.google.android.material.snackbar.SnackbarManager", "getInstance");
            ReflectionHelpers.setField(snackbars, "currentSnackbar", null);
            ReflectionHelpers.setField(snackbars, "nextSnackbar", null);
        }
    }

    /** Lets the app's requests in flight answer, and their answers run, also those that ask again (for at most 10 s). */
    public static void settle() {
        ThreadPoolExecutor network = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        do {
            idle();
            LockSupport.parkNanos(20_000_000);
        } while ((network.getActiveCount() > 0 || !network.getQueue().isEmpty() || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < end);
    }

    /** Reads or changes all the server holds, as the server keeps it, on the server's own thread between the
     * requests it handles one at a time (a read while a request changes the data could fail). */
    public static <T> T serverData(SchoolServer server, Function<JsonObject, T> use) {
        JsonObject data = ReflectionHelpers.getField(ReflectionHelpers.getField(server, "store"), "data");
        try {
            return ReflectionHelpers.<ExecutorService>getField(server, "executor").submit(() -> use.apply(data)).get();
        } catch (InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts a fresh local server on a free port and points the app at it. */
    public static SchoolServer server() throws IOException {
        SchoolServer server = SchoolServer.start(0);
        devMode(server.address());
        return server;
    }

    /** The app's own dev-mode setting, as its React Native side persists it. */
    public static void devMode(String serverAddress) {
        MMKV.defaultMMKV().encode("persist:appPersist",
                "{\"debugMode\":true,\"serverAddress\":\"\\\"" + serverAddress + "\\\"\"}");
    }

    /** Launches the activity the manifest marks MAIN/LAUNCHER and follows where it routes. */
    public static Activity launch() {
        return follow(launcher());
    }

    /** Starts the activity the manifest marks MAIN/LAUNCHER, without following where it routes. */
    public static Activity launcher() {
        Context context = context();
        installProviders();
        return start(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
    }

    /**
     * Android installs the manifest's content providers when the process starts; Robolectric
     * leaves that to the test. The process-wide ProcessLifecycleOwner outlives Robolectric's
     * per-test application, so it is first brought back to a new process's state, keeping only
     * the observer that this test's MainApplication registered; so is FileProvider's cache of roots.
     */
    private static void installProviders() {
        try {
            ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            LifecycleRegistry registry = (LifecycleRegistry) owner.getLifecycle();
            Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            map.setAccessible(true);
            List<LifecycleObserver> observers = new ArrayList<>();
            for (Object entry : (Iterable<?>) map.get(registry)) {
                observers.add((LifecycleObserver) ((Map.Entry<?, ?>) entry).getKey());
            }
            for (LifecycleObserver observer : observers.subList(0, Math.max(0, observers.size() - 1))) {
                registry.removeObserver(observer);
            }
            Context context = context();
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            Field roots = FileProvider.class.getDeclaredField("sCache"); // a new process knows no file roots yet
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                        .create(provider);
            }
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /**
     * Builds and resumes the activity an intent names, as Android would. One that starts another
     * while it comes up (a router such as the launcher) is covered by it before it is ever drawn.
     */
    public static Activity start(Intent intent) {
        try {
            ComponentName component = intent.getComponent();
            Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
            controllers.put(controller.get(), controller);
            Intent next = shadowOf(controller.get()).peekNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                controller.visible().topActivityResumed(true);
            }
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts each activity the app asks for in turn, covering the one before; returns the last. */
    public static Activity follow(Activity current) {
        Intent next;
        while ((next = shadowOf(current).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue; // a system screen, such as a permission request
            }
            ActivityController<? extends Activity> controller = controllers.remove(current);
            if (controller != null && !current.isFinishing()) {
                controller.pause().stop();
            }
            current = start(next);
        }
        return current;
    }

    /**
     * Signs in as a person would, through the app's own login screens (see {@link #enterCredentials});
     * returns the activity the app lands on (the React Native container).
     */
    public static Activity signIn(String schoolName, String username, String password) {
        Activity login = enterCredentials(schoolName, username, password);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login);
    }

    /**
     * Chooses the school (see {@link #chooseSchool}), enters the credentials with "remember" on and taps
     * sign in; returns the login screen.
     */
    public static Activity enterCredentials(String schoolName, String username, String password) {
        Activity login = chooseSchool(schoolName);
        ((TextView) login.findViewById(R.id.edit_username)).setText(username);
        ((TextView) login.findViewById(R.id.edit_password)).setText(password);
        ((CompoundButton) login.findViewById(R.id.switch_remember)).setChecked(true);
        login.findViewById(R.id.text_sign_in).performClick();
        return login;
    }

    /** Launches the app, types part of the school's name in the school search and picks the school;
     * returns the login screen showing its credentials page. */
    public static Activity chooseSchool(String schoolName) {
        Activity login = launch();
        AutoCompleteTextView search = login.findViewById(R.id.fragment_login_select_school_button);
        search.requestFocus();
        search.setText(schoolName.substring(0, Math.min(schoolName.length(), 5)));
        waitUntil(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0 && search.isPopupShowing());
        search.setListSelection(0);
        search.performCompletion();
        waitUntil(() -> login.findViewById(R.id.edit_username) != null
                && login.findViewById(R.id.edit_username).isShown());
        return login;
    }

    /** Runs the main looper, waiting for background work (network) until the condition holds. The host's
     * clock moves on with the wait, so delayed messages come due, also on background loopers (Picasso's dispatcher). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
        idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** Whether a modal progress dialog shows: a person waits for it to go before acting. */
    public static boolean loading() {
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ProgressDialog && d.isShowing());
    }

    /** Whether the activity shows the view; false while the view is not built yet. */
    public static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** The shown view whose text is the given one. */
    public static View view(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = view(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    public static void click(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    /** The texts a person sees in a view that is no activity's window, such as a dialog's. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (hint != null && hint.length() > 0) {
                texts.add(hint.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void png(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
