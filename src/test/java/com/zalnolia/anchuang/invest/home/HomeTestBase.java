package com.zalnolia.anchuang.invest.home;

import android.content.Intent;

import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.index.MessageDetailActivity;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Fixtures of issue 18: the message detail screen and the share stand-in. */
public abstract class HomeTestBase extends AppTestBase {

    /** The title that MessageDetailActivity shows for the intent. */
    protected static String detailTitle(Intent intent) {
        Assert.assertEquals("MessageDetailActivity", target(intent));
        return text(Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get(), R.id.detail_title);
    }

    /** What the share stand-in was last asked to share. */
    protected static String lastShare() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("OnekeyShare");
        return logs.get(logs.size() - 1).msg;
    }
}
