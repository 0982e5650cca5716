/*
 * Creates a host, launches the app, lets start.ms milliseconds (5000 by default) pass on its
 * clock, prints the server URL, the top activity with a note if a dialog is showing, and each
 * visible text, then writes the screenshot to start.png (target/start.png by default).
 */
package start;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start (mvn -Pstart test): runs the app under Robolectric from its manifest against the stand-in
 * API server, lets it settle, prints the screen's activity and texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        try {
            host.launch();
            Activity screen = host.advance(Long.getLong("start.ms", 5000));
            System.out.println("API server: " + host.server.baseUrl());
            System.out.println("On screen: " + screen.getClass().getName()
                    + (AppHost.dialog() != null ? " (with a dialog)" : ""));
            for (String text : host.visibleTexts()) {
                System.out.println("  " + text);
            }
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            host.screenshot(png);
            System.out.println("Screen saved to " + png);
        } finally {
            // Runs even when a step fails, so screens are closed and open calls have ended before
            // the JVM moves on.
            host.stop();
        }
    }
}
