/*
 * Runs the app's start as a test. It builds the launcher with a MAIN intent, or with a VIEW intent
 * carrying app.link, then advances the clock four seconds. It keeps building every screen the last
 * round started until a round starts none. The last screen built is reported by class and title,
 * then measured at 1080 by 1920, drawn with native graphics and saved as a PNG.
 */
package com.dorvonor.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the launcher through the real EbsApplication, against the API
 * stand-in, followed to the screen the app settles on; prints it and writes target/start.png.
 * The system property app.link hands a link to the launcher as the intent's data.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Rule
    public AppRule app = new AppRule();

    @Test
    public void start() throws Exception {
        System.out.println("API stand-in at " + app.api().baseUrl());
        String link = System.getProperty("app.link", "");
        Intent intent = link.isEmpty() ? new Intent(Intent.ACTION_MAIN) : new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Activity screen = AppRule.start(LauncherActivity.class, intent);
        // Advances the looper clock by 4 seconds so tasks posted with delays up to that long run.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        // Robolectric hands back the newest start first: take each batch oldest first, so the last
        // screen created is the one on top.
        List<Intent> started = new ArrayList<>();
        // Each screen built may start more, so the loop repeats until a round starts nothing.
        do {
            started.clear();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) { // not a system screen, such as the permission request
                    started.add(0, next);
                }
            }
            for (Intent startedIntent : started) {
                Class<? extends Activity> type = Class.forName(startedIntent.getComponent().getClassName()).asSubclass(Activity.class);
                // screen is replaced each time, leaving the newest screen for the report and the
                // picture.
                screen = Robolectric.buildActivity(type, startedIntent).setup().get();
                AppRule.settle();
            }
        } while (!started.isEmpty());
        TextView title = screen.findViewById(R.id.tv_action_title);
        System.out.println("Screen: " + screen.getClass().getName());
        // Uses the title text view when it has text, otherwise the activity title.
        System.out.println("Title: " + (title != null && title.getText().length() > 0 ? title.getText() : screen.getTitle()));

        View root = screen.getWindow().getDecorView();
        // The window is measured and laid out at a fixed 1080 × 1920 px so the picture has a known
        // size.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }
}
