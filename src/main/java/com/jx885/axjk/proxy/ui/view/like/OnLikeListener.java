/*
 * Callback pair that a LikeButton calls with itself after each toggle.
 */
package com.jx885.axjk.proxy.ui.view.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
