package com.pelmerix.compass.host;

import android.app.Activity;

import com.pelmerix.compass.AppRun;

import java.io.File;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see the README): Robolectric plays Android, which creates MainApplication
 * and launches the manifest's launcher activity; the app routes on its own. Prints the texts of
 * the screen it lands on and writes a PNG of it. The app reaches the local server through its
 * dev-mode setting, pointed at -Dserver (host:port, default 127.0.0.1:8080).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppRun.devMode(System.getProperty("server", "127.0.0.1:8080"));
        Activity screen = AppRun.launch();
        AppRun.waitUntil(() -> true);
        File png = new File(System.getProperty("png", "target/screen.png")).getAbsoluteFile();
        AppRun.png(screen, png.getPath());
        System.out.println("Screen: " + screen.getClass().getName());
        AppRun.texts(screen).forEach(text -> System.out.println("  " + text));
        System.out.println("PNG: " + png);
    }
}
