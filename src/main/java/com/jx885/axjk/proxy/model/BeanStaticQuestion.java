package com.jx885.axjk.proxy.model;

/**
 * A question whose content changed on the server.
 */
public class BeanStaticQuestion {
    private int id;
    private String title;
    private String answer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
