/*
 * One page of fetched questions together with the resume position.
 */
package com.jx885.axjk.proxy.model;

import java.util.List;

/**
 * One page of questions; lastIndex is where the user stopped.
 */
public class BeanQuestionPage {
    /**
     * Left at 0 when the key is absent, which is the same as starting from the first question.
     */
    private int lastIndex;
    /**
     * May be null when the page has no questions.
     */
    private List<BeanRemoteQuestion> list;

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public List<BeanRemoteQuestion> getList() {
        return list;
    }

    public void setList(List<BeanRemoteQuestion> list) {
        this.list = list;
    }
}
