/*
 * Thin wrapper over Picasso that chooses file or network loading from the form of the string, and
 * can evict a file's cached image.
 */
package com.zalnolia.anchuang.invest.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * 图片加载（Picasso）。
 */
public class ImageLoader {

    /**
     * 加载网络图片或本地文件。没有协议头的地址补上 https://，以 / 开头的是文件路径，空地址不加载。
     */
    public static void load(String url, ImageView view) {
        if (url == null || url.isEmpty()) {
            return;
        }
        Picasso picasso = Picasso.with(AppUtil.getContext());
        if (url.startsWith("/")) {
            picasso.load(new File(url)).into(view);
        } else {
            // Only strings without "://" get the https prefix, so http and other schemes pass
            // through unchanged.
            picasso.load(url.contains("://") ? url : "https://" + url).into(view);
        }
    }

    /** 丢掉该文件的缓存图片，同一路径的新文件（如验证码）才会重新显示 */
    public static void clearCache(File file) {
        Picasso.with(AppUtil.getContext()).invalidate(file);
    }
}
