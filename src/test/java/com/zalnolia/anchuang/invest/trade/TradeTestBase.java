/*
 * Shared setup for the trade tests. loggedIn gives a user a bound card, a pay password and a
 * balance, on both the backend and the app's prefs. bean turns a server product into the app's
 * bean, and product builds a plain test product. Money is in fen throughout.
 */
package com.zalnolia.anchuang.invest.trade;

import com.google.gson.Gson;
import com.zalnolia.anchuang.invest.AppTestBase;
import com.zalnolia.anchuang.invest.bean.Earnbean;
import com.zalnolia.anchuang.invest.server.BackendServer;
import com.zalnolia.anchuang.invest.util.JsonUtil;
import com.zalnolia.anchuang.invest.util.AppUtil;
import com.zalnolia.anchuang.invest.util.PrefsUtil;

public abstract class TradeTestBase extends AppTestBase {

    /** A user with a bound card, pay password 123456 and a balance, and the prefs that login and the home page leave. */
    static BackendServer.User loggedIn(String phone, long balanceFen) {
        // Server fields change under the server lock. The prefs mirror them, so screens reading
        // stored values agree, with paypwd holding the hash the app checks locally.
        BackendServer.User u = bindCard(logIn(phone));
        synchronized (server) {
            u.payPassword = "123456";
            u.leftMoney = balanceFen;
        }
        PrefsUtil.put("anc", "isbank", "1");
        PrefsUtil.put("anc", "paypwd", AppUtil.hashPayPassword("123456"));
        PrefsUtil.put("anc", "leftmoney", "" + balanceFen);
        PrefsUtil.put("anc", "level", "0");
        return u;
    }

    /** The product as /Views/fixedProducts sends it. */
    static Earnbean.ProductBean bean(BackendServer.Product p) {
        synchronized (server) {
            // The product goes through JSON under the lock, like every server read in these tests.
            return JsonUtil.fromJson(new Gson().toJson(p), Earnbean.ProductBean.class);
        }
    }

    static BackendServer.Product product(int days, long minFen, long leftFen, long maxFen) {
        BackendServer.Product p = new BackendServer.Product();
        // The id and title come from leftFen, so test products need distinct leftFen values to be
        // told apart.
        p.id = "P16" + leftFen;
        p.title = "测试" + leftFen;
        p.lcqx = days;
        p.annualEarnings = p.baseEarnings = 8;
        p.atleastMoney = (int) minFen;
        p.allCopies = p.leftCopies = leftFen;
        p.maxBuyNum = maxFen;
        // Status and flags start at "0" and the interest way at "1"; tests change single fields
        // afterwards, as the novice test does.
        p.productStatus = p.isFreshPro = p.isUseTicket = p.cgcpType = "0";
        p.payInterestWay = "1";
        return p;
    }
}
