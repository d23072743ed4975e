package com.zalnolia.anchuang.invest.user;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;

import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Fixtures of the account tests: new phone numbers, the captcha image, the app's dialogs. */
public abstract class UserTestBase extends AppTestBase {
    private static int next = 0;

    /** A phone number not used before in this run (13900013xxx). */
    protected static String newPhone() {
        return String.format("13900013%03d", next++);
    }

    /** Waits until the captcha image has been fetched and shown, so its cookie is kept. */
    protected static void waitForImage(final ImageView image) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null;
            }
        });
    }

    /** Waits for an ADialog with the given message and clicks its button with the given label. */
    protected static void answerDialog(final String message, String button) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialog(message) != null;
            }
        });
        Dialog d = dialog(message);
        View b = button.equals(text(d, R.id.alert_positive)) ? d.findViewById(R.id.alert_positive) : d.findViewById(R.id.alert_negative);
        b.performClick();
    }

    private static Dialog dialog(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View m = d.findViewById(R.id.alert_message);
            if (d.isShowing() && m != null && message.equals(text(d, R.id.alert_message))) {
                return d;
            }
        }
        return null;
    }
}
