package com.zalnolia.anchuang.invest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * The start command (README): launches the app as the Android launcher would, against the backend
 * replacement, runs until the splash hands over, prints the screen reached and writes a screenshot
 * to target/screen.png. Not a test: surefire runs it only when asked with -Dtest=AppStart.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("backend: " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity splash = Robolectric.buildActivity(cls, launch).setup().get();
        waitForFinish(splash);
        Activity screen = startNext(splash);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                Thread.sleep(100);
                return true;
            }
        });
        View root = screen.getWindow().getDecorView();
        System.out.println("screen: " + screen.getClass().getName());
        System.out.println("texts: " + texts(root));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
