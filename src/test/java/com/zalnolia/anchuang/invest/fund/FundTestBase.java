package com.zalnolia.anchuang.invest.fund;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** A logged-in user (as LoginActivity leaves one) on the server and in the app, phones 13900015xxx. */
public abstract class FundTestBase extends AppTestBase {
    private static final AtomicInteger next = new AtomicInteger();
    protected BackendServer.User user;

    /** A server user with a session, stored in prefs as login stores it; optionally with a bound card. */
    protected BackendServer.User login(boolean card) {
        String phone = String.format("13900015%03d", next.getAndIncrement());
        BackendServer.User u = new BackendServer.User();
        synchronized (server) {
            u.username = phone;
            u.password = "abc123";
            u.usersId = Long.parseLong(phone.substring(3));
            u.token = UUID.randomUUID().toString();
            if (card) {
                BackendServer.Account a = new BackendServer.Account();
                a.id = "A" + phone;
                a.bank = server.banks.get(0);
                a.bankId = "1";
                a.bankName = a.bank.bankName;
                a.bankAccount = "6222020000001234567";
                a.cardTop = "6222";
                a.cardLast = "4567";
                a.phone = phone;
                u.account = a;
            }
            server.users.put(phone, u);
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", u.token);
        PrefsUtil.put("anc", "usersId", "" + u.usersId);
        BaseApplication.isLoggedIn = true;
        user = u;
        return u;
    }

    protected static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The user taps the field (it takes the focus) and types. */
    protected static void type(View root, int id, String text) {
        root.findViewById(id).requestFocus();
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** A tap; the main looper then runs what it posted (a user does not tap twice in the same instant). */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity the given one started last, not built. */
    protected static Intent started(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static String startedClass(Activity from) {
        return started(from).getComponent().getClassName();
    }

    protected static RecyclerView recycler(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        RecyclerView r = null;
        for (int i = 0; v instanceof ViewGroup && r == null && i < ((ViewGroup) v).getChildCount(); i++) {
            r = recycler(((ViewGroup) v).getChildAt(i));
        }
        return r;
    }
}
