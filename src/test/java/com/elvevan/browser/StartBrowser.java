package com.elvevan.browser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Properties;

import stubserver.StubServer;

/**
 * The start command (mvn -q test -Dtest=StartBrowser [-Durl=...]): plays the host. It starts the
 * stand-in server, launches the manifest's LAUNCHER activity, runs the main looper and the
 * services the app starts as a device would (playing the web engine's page callbacks), prints the screen (also to target/screen.txt) and
 * saves target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartBrowser {
    private static ActivityController<? extends Activity> sLaunched;

    @BeforeClass
    public static void startServer() throws Exception {
        System.out.println("stand-in server: " + StubServer.start());
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        String url = System.getProperty("url");
        if (url != null && !url.isEmpty()) {
            Screens.open(activity, url);
        }
        String screen = screen(activity.getWindow().getDecorView());
        File picture = savePicture(activity);
        Files.write(new File(picture.getParentFile(), "screen.txt").toPath(), screen.getBytes(StandardCharsets.UTF_8));
        System.out.println(screen);
        System.out.println("picture: " + picture);
    }

    /** Launches the LAUNCHER activity and lets the app run until its screen has settled. */
    public static Activity launch() throws Exception {
        return launch(Long.getLong("seconds", 6));
    }

    public static Activity launch(long seconds) throws Exception {
        return launch(seconds, true);
    }

    /**
     * A first start after install shows the guide pages (from 1.5 s): with skipGuide a user reads
     * them past the first data refresh (3 s), then taps Skip.
     */
    public static Activity launch(long seconds, boolean skipGuide) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        // A device has its storage mounted, and runs the start-up service BrowserApplication asked for at once.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        startServices();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
        sLaunched = Robolectric.buildActivity(cls, intent).setup();
        if (skipGuide && BrowserActivity.FRAGMENTTAG == BrowserActivity.GUIDEFRAGMENT) {
            run(3);
            Screens.tapText(sLaunched.get().getWindow().getDecorView(), "Skip");
        }
        run(seconds);
        return sLaunched.get();
    }

    /** Closes the activity launch() started, as leaving the app would. */
    public static void quit() {
        sLaunched.pause().stop().destroy();
    }

    /** Runs the main looper in step with the clock, and the services the app asks to start. */
    public static void run(long seconds) throws Exception {
        for (long i = 0; i < seconds * 20; i++) {
            startServices();
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @SuppressWarnings("unchecked")
    private static void startServices() throws Exception {
        Intent intent;
        int id = 0;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, ++id);
        }
    }

    /** Taps the home page's search box, types the address and presses Go. */
    public static void type(Activity activity, String text) throws Exception {
        View searchBox = activity.findViewById(R.id.news_feed_topbar_title);
        if (searchBox != null && searchBox.isShown()) {
            searchBox.performClick();
            run(1);
        }
        EditText input = (EditText) activity.findViewById(R.id.top_view_inputview);
        input.requestFocus();
        input.setText(text);
        run(1);
        input.onEditorAction(EditorInfo.IME_ACTION_GO);
        run(Long.getLong("seconds", 6));
    }

    /** The visible views: id names and texts, one a line, indented by depth. */
    public static String screen(View root) {
        StringBuilder out = new StringBuilder();
        describe(root, 0, out);
        return out.toString();
    }

    private static void describe(View view, int depth, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = "#" + view.getResources().getResourceEntryName(view.getId());
            } catch (Exception e) {
                id = "";
            }
        }
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : null;
        if (text == null || text.length() == 0) {
            text = view instanceof TextView ? ((TextView) view).getHint() : null;
        }
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            out.append("  ".repeat(depth)).append(view.getClass().getSimpleName()).append(' ').append(id);
            if (text != null && text.length() > 0) {
                out.append(" \"").append(text).append('"');
            }
            out.append('\n');
            depth++;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), depth, out);
            }
        }
    }

    /** Draws the window into target/screen.png (the build directory's). */
    public static File savePicture(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        Properties config = new Properties();
        try (InputStream in = StartBrowser.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        File file = new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
