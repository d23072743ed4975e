/*
 * Replaces cn.sharesdk.onekeyshare.OnekeyShare (the share SDK is not served by any registry).
 * Plain stand-in: there is no share service. The setters keep what is to be shared and show logs it.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

public class OnekeyShare {

    private boolean ssoDisabled;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String site;
    private String siteUrl;
    private String url;

    public void disableSSOWhenAuthorize() {
        ssoDisabled = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        Log.i("OnekeyShare", "show title=" + title + " titleUrl=" + titleUrl + " text=" + text
                + " imageUrl=" + imageUrl + " site=" + site + " siteUrl=" + siteUrl + " url=" + url
                + " ssoDisabled=" + ssoDisabled);
    }
}
