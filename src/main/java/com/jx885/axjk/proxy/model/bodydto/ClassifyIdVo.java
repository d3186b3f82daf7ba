/*
 * Wraps one String classifyId, which is set at construction and can be replaced through the
 * setter; the class has no no-argument constructor.
 */
package com.jx885.axjk.proxy.model.bodydto;

public class ClassifyIdVo {

    private String classifyId;

    public ClassifyIdVo(String classifyId) {
        this.classifyId = classifyId;
    }

    public String getClassifyId() {
        return classifyId;
    }

    public void setClassifyId(String classifyId) {
        this.classifyId = classifyId;
    }
}
