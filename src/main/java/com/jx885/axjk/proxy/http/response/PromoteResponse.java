/*
 * Holds one page of promotion items, each with text content, a picture address and a creation time
 * kept as text. DataBean implements ItemType for the list library and also Serializable, so items
 * can be bound in a list and placed in an Intent.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;
import com.pengl.PLRecyclerView.ItemType;

import java.io.Serializable;
import java.util.List;

/**
 * One page of promotion material.
 */
public class PromoteResponse extends BaseJavaResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements ItemType, Serializable {
        private String content;
        private String imgUrl;
        private String createTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Always 0, so the items form a single type, with no distinction between text-only items
         * and items with a picture.
         */
        @Override
        public int itemType() {
            return 0;
        }
    }
}
