/*
 * The implementer receives each event; every method returns nothing, so no result flows back to
 * the page.
 */
package com.jx885.library.web;

/**
 * What a web page host reports to its screen.
 */
public interface WebInterface {

    void onWebTitle(String title);

    void onResultUrl(String url);

    void onShare(String title, String content, String url, String image);

    void onPlayVideo(String url, String webUrl);

    void showOpenVipDialog();
}
