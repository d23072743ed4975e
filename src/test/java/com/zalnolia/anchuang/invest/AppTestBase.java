package com.zalnolia.anchuang.invest;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalnolia.anchuang.invest.api.ApiClient;
import com.zalnolia.anchuang.invest.application.BaseApplication;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * Starts the backend replacement once for the sandbox and points the app at it (api.base.url is
 * read when ApiClient is first used, after this class is loaded). Requests answer through the main
 * Handler, so tests run the main looper until the answer is in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final BackendServer server;

    static {
        try {
            server = BackendServer.start(0);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("api.base.url", server.baseUrl());
    }

    /** The app keeps its state in static fields, which live on from one test to the next. */
    @Before
    public void resetAppState() {
        BaseApplication.isLoggedIn = false;
        BaseApplication.loginExpired = false;
        BaseApplication.returnPage = -1;
        BaseApplication.needGestureVerify = true;
        BaseApplication.isLaunched = false;
        BaseApplication.balanceChanged = false;
        BaseApplication.showGainPassDialog = false;
        // Library statics live on too: FileProvider's roots (each test has its own storage folder)
        // and ButterKnife's one-click-per-frame lock, which a test that ends between the two leaves shut.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Runs the main looper (and its clock) until the condition holds. It fails after 15 s spent waiting for
     * the other threads (server, network); the time the main looper's own work takes does not count.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long waited = 0;
        try {
            while (!condition.call()) {
                if (waited > 15000) {
                    fail("timed out waiting");
                }
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                long start = System.currentTimeMillis();
                Thread.sleep(20);
                waited += System.currentTimeMillis() - start;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until no request of ApiClient is in flight and its answer is handled. */
    protected static void settle() {
        final okhttp3.OkHttpClient client = ReflectionHelpers.getStaticField(ApiClient.class, "httpClient");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return client.dispatcher().runningCallsCount() == 0;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pulls the list to refresh with no network and runs until the failure is handled; the server is held
     * meanwhile, so the request is cancelled before it can answer.
     */
    protected static void refreshOffline(SwipeRefreshLayout swipe, SwipeRefreshLayout.OnRefreshListener page) {
        synchronized (server) {
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
            swipe.setRefreshing(true);
            page.onRefresh();
        }
        settle();
    }

    /** Builds and shows the activity that the given one started last, as Android would. */
    protected static Activity startNext(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews below the view, in order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A user on the server with password abc123, made on first use as a registration makes one. */
    protected static BackendServer.User user(String phone) {
        synchronized (server) {
            BackendServer.User u = server.users.get(phone);
            if (u == null) {
                u = new BackendServer.User();
                u.username = phone;
                u.password = "abc123";
                u.usersId = Long.parseLong(phone.substring(6));
                u.insertTime = System.currentTimeMillis();
                server.users.put(phone, u);
            }
            return u;
        }
    }

    /** The user with a fresh session, kept in prefs "anc" and flagged logged in, as LoginActivity leaves one. */
    protected static BackendServer.User logIn(String phone) {
        BackendServer.User u = user(phone);
        synchronized (server) {
            u.token = UUID.randomUUID().toString();
            server.sessions.put(u.token, u);
        }
        PrefsUtil.put("anc", "username", phone);
        PrefsUtil.put("anc", "authorization", u.token);
        PrefsUtil.put("anc", "usersId", "" + u.usersId);
        BaseApplication.isLoggedIn = true;
        return u;
    }

    /** Binds a card of the first bank in the name 张三 to the user, as the card binding leaves it. */
    protected static BackendServer.User bindCard(BackendServer.User u) {
        synchronized (server) {
            BackendServer.Account a = new BackendServer.Account();
            a.id = "A" + u.username;
            a.bank = server.banks.get(0);
            a.bankId = "1";
            a.bankName = a.bank.bankName;
            a.bankAccountName = "张三";
            a.bankAccount = "6222020000001234567";
            a.cardTop = "6222";
            a.cardLast = "4567";
            a.phone = u.username;
            u.account = a;
        }
        return u;
    }

    /** Builds and shows the activity, its intent carrying the extras (name, value, ...). */
    protected static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs what is due on the main looper. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and its clock for the given time. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String text(Dialog d, int id) {
        return text(d.getWindow().getDecorView(), id);
    }

    /** The user taps the field (it takes the focus) and types. */
    protected static void type(View root, int id, String s) {
        root.findViewById(id).requestFocus();
        ((TextView) root.findViewById(id)).setText(s);
    }

    protected static void type(Activity a, int id, String s) {
        type(a.getWindow().getDecorView(), id, s);
    }

    /**
     * A tap a frame after the last one (ButterKnife takes one click a frame: the runnable that turns
     * clicks on again must have run); the main looper then runs what the tap posted.
     */
    protected static void click(View root, int id) {
        idle();
        root.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The view of the dialog shown last. */
    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Types the pay password on the keypad of the popup shown last and confirms it; returns the popup's view. */
    protected static View payPassword(String pwd) {
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        GridView keys = (GridView) popup.findViewById(R.id.pay_password_keyboard);
        for (char c : pwd.toCharArray()) {
            keys.performItemClick(null, c == '0' ? 10 : c - '1', 0);
        }
        popup.findViewById(R.id.pay_password_confirm).performClick();
        return popup;
    }

    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Forgets the activities started so far. */
    protected static void drain() {
        while (app().getNextStartedActivity() != null) {
            idle();
        }
    }

    /** The screen of the app started next (by an activity or the app), or null; permission requests are passed over. */
    protected static Intent started() {
        Intent next = app().getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = app().getNextStartedActivity();
        }
        return next;
    }

    /** The activity started next, waiting for it (and the server) when none is yet. */
    protected static Intent next() {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return app().peekNextStartedActivity() != null;
            }
        });
        return app().getNextStartedActivity();
    }

    /** What a tap on the view starts. */
    protected static Intent clicked(View v) {
        drain();
        v.performClick();
        return next();
    }

    /** The simple name of the intent's activity. */
    protected static String target(Intent intent) {
        return intent.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /** The first RecyclerView at or below the view, or null. */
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

    /** The list below the view once it holds at least n items, laid out so that its rows can be read and tapped. */
    protected static RecyclerView rows(final View v, final int n) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView r = recycler(v);
                return r != null && r.getAdapter() != null && r.getAdapter().getItemCount() >= n;
            }
        });
        RecyclerView list = recycler(v);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    /** The row at the position of the list below the view, scrolled to and laid out. */
    protected static View row(View v, int position) {
        RecyclerView list = recycler(v);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void waitForToast(final String text) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(toast());
            }
        });
    }

    protected static void waitForFinish(final Activity activity) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Waits until the server has sent an SMS code to the phone. */
    protected static void waitForSms(final String phone) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.smsCode(phone) != null;
            }
        });
    }

    /** Waits until the text view shows the text (any text for null). */
    protected static void waitText(final View root, final int id, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String t = text(root, id);
                return expected == null ? t.length() > 0 : t.equals(expected);
            }
        });
    }

    /** Waits until prefs "anc" hold the value under the key. */
    protected static void waitPref(final String key, final String expected) {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PrefsUtil.getString("anc", key).equals(expected);
            }
        });
    }
}
