/*
 * Wraps the reply about the agent's refund card service, whose data holds one state int; the
 * shared reply fields come from BaseJavaResponse. DataBean is Serializable, so it can be written
 * into an Intent or Bundle.
 */
package com.jx885.axjk.proxy.http.response;

import com.jx885.library.http.response.BaseJavaResponse;

import java.io.Serializable;

/**
 * The agent's refund card service; data is null while it was never opened.
 */
public class AgentCardResponse extends BaseJavaResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * state 1 open, 2 closed.
     */
    public static class DataBean implements Serializable {
        private int state;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
