/*
 * Drives the discover tab of MainActivity under Robolectric against the test server. The first
 * test checks the two news rows, where each shortcut and the invite row lead, and the full news
 * list, then checks that a reload with fewer news items hides the second row. The second test
 * sends a suggestion and reads it back from the server's feedback list. Steps run in the order
 * written because later ones reuse views and the login from earlier ones. The server list changed
 * here is put back in a finally block.
 */
package com.zalnolia.anchuang.invest.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalnolia.anchuang.invest.R;
import com.zalnolia.anchuang.invest.activity.discover.FinancingNewsActivity;
import com.zalnolia.anchuang.invest.activity.discover.SuggestionActivity;
import com.zalnolia.anchuang.invest.activity.index.MainActivity;
import com.zalnolia.anchuang.invest.fragment.discover.DiscoverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DiscoverTest extends HomeTestBase {

    @Test
    public void discoverTabOpensNewsPagesAndScreens() {
        MainActivity main = start(MainActivity.class);
        // The fragment is looked up by its tag only after the tab click and idle().
        main.findViewById(R.id.tab_fx).performClick();
        idle();
        View discover = main.getSupportFragmentManager().findFragmentByTag("faxian").getView();
        View news2 = discover.findViewById(R.id.news2);
        waitText(news2, R.id.text1, null);
        assertEquals("投资简报：本周市场回顾", text(discover.findViewById(R.id.news1), R.id.text1));
        assertEquals("投资简报：如何配置固收产品", detailTitle(clicked(news2)));

        assertEquals("aboutus.jpg", clicked(discover.findViewById(R.id.ll_gywm)).getStringExtra("url"));
        Intent risk = clicked(discover.findViewById(R.id.ll_fklc));
        assertEquals("StaticWebPageActivity", target(risk));
        assertEquals("anc_fklc_img.png", risk.getStringExtra("url"));
        assertEquals("ContactUsActivity", target(clicked(discover.findViewById(R.id.ll_lxwm))));
        assertEquals("SuggestionActivity", target(clicked(discover.findViewById(R.id.ll_yjfk))));
        assertTrue(clicked(discover.findViewById(R.id.ll_bzzx)).getStringExtra("url").contains("/question/"));
        // Logged out, the invite row leads to the login; after logIn the same row opens a page
        // whose url carries the phone number as u.
        assertEquals("LoginActivity", target(clicked(discover.findViewById(R.id.rl_more_invite))));
        logIn("13900018011");
        assertTrue(clicked(discover.findViewById(R.id.rl_more_invite)).getStringExtra("url").contains("invite-friend.html?u=13900018011&a="));

        Intent list = clicked(discover.findViewById(R.id.rl_news));
        assertEquals("FinancingNewsActivity", target(list));
        // The list Intent is fed to a real FinancingNewsActivity, whose page is expected to hold
        // three rows before row 2 is opened.
        View news = Robolectric.buildActivity(FinancingNewsActivity.class, list).setup().get().getWindow().getDecorView();
        rows(news, 3);
        assertEquals("投资简报：理财新手入门", detailTitle(clicked(row(news, 2))));

        // a refresh that brings one news item hides the second
        List<Map<String, Object>> all = new ArrayList<>(server.news);
        synchronized (server) {
            // Keeps only the first news item, changed under the server's lock as the other server
            // list edits in these tests are.
            server.news.retainAll(all.subList(0, 1));
        }
        try {
            DiscoverFragment.loadDiscover();
            settle();
            // news2 was found before the reload, so the same view object is the one checked for
            // GONE.
            assertEquals(View.GONE, news2.getVisibility());
        } finally {
            synchronized (server) {
                server.news.clear();
                server.news.addAll(all);
            }
        }
    }

    @Test
    public void suggestionIsSentToTheServer() {
        logIn("13900018012");
        SuggestionActivity s = start(SuggestionActivity.class);
        // Submitting with an empty box must only give the prompt toast; the second submit, after
        // typing, is the one that finishes the screen.
        s.findViewById(R.id.suggestion_submit).performClick();
        assertEquals("请输入您的意见或建议", toast());
        type(s, R.id.suggestion_content, "希望增加更多短期产品");
        s.findViewById(R.id.suggestion_submit).performClick();
        waitForFinish(s);
        // The newest feedback entry is the last in the list; it must carry the logged-in number
        // and the typed text.
        Map<String, Object> last = server.feedback.get(server.feedback.size() - 1);
        assertEquals("13900018012", last.get("username"));
        assertEquals("希望增加更多短期产品", last.get("content"));
        assertEquals("感谢您的反馈，我们会尽快处理", toast());
    }
}
