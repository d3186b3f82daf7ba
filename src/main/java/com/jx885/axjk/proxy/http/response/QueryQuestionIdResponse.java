/*
 * Returns the question ids of one classify in order, plus lastIndex, a resume point that indexes
 * into that list. getListToString turns the ids into one comma-joined string.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;
import java.util.List;

/**
 * The question ids of a classify.
 */
public class QueryQuestionIdResponse extends BaseJavaResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * lastIndex is where the user stopped in list.
     */
    public static class DataBean implements Serializable {
        private List<Integer> list;
        /**
         * An int, so it is 0 until set; nothing here checks it against the size of the list.
         */
        private int lastIndex;

        public List<Integer> getList() {
            return list;
        }

        public void setList(List<Integer> list) {
            this.list = list;
        }

        public int getLastIndex() {
            return lastIndex;
        }

        public void setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
        }

        /**
         * Joins the ids with commas, e.g. 3, 7 and 9 give "3,7,9"; an empty list gives "".
         */
        public String getListToString() {
            StringBuilder stringBuilder = new StringBuilder();
            if (list != null) {
                for (Integer id : list) {
                    // A comma goes before every id except the first, so no trailing comma is left;
                    // a null list also yields an empty string.
                    if (stringBuilder.length() > 0) {
                        stringBuilder.append(",");
                    }
                    // A null element is written as the text null, because StringBuilder.append of
                    // a null object writes that word.
                    stringBuilder.append(id);
                }
            }
            return stringBuilder.toString();
        }
    }
}
