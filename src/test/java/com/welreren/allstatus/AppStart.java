/*
 * Launch-path run under Robolectric that mirrors a real start: the splash's own started Intent is
 * used to build MenuPage, and waits are done by idling the main looper until a condition holds
 * rather than for a fixed time. The result is output for a person to read, with no assertions.
 */
package com.welreren.allstatus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here: `mvn test -Dtest=AppStart`. The launcher
 * SplashPage waits, opens MenuPage, which asks the video API stand-in for the categories; then the
 * menu's texts are printed and its screen is written to target/menu.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart extends AppTestSupport {

    @Test
    public void start() throws Exception {
        SplashPage splash = Robolectric.buildActivity(SplashPage.class).setup().get();
        idleUntil(splash::isFinishing);
        // Building MenuPage from this Intent passes it whatever extras the splash set.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MenuPage menu = Robolectric.buildActivity(MenuPage.class, next).setup().get();
        idleUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Done once the server has seen a request and no dialog is up; a null dialog means
            // none was ever shown.
            return !server.requests.isEmpty() && (dialog == null || !dialog.isShowing());
        });
        System.out.println("Video API requests: " + server.requests);
        StringBuilder texts = new StringBuilder();
        collectTexts(menu.getWindow().getDecorView(), texts);
        System.out.println("MenuPage shows:" + texts);

        View screen = menu.getWindow().getDecorView();
        // The decor view already has its size because setup() ran layout.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/menu.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out so only visible words are printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
