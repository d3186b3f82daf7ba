/*
 * Keeps one raw resource line as given. It is Serializable, so it can go in an Intent extra.
 */
package com.jx885.axjk.proxy.ui.signs;

import java.io.Serializable;

/**
 * 交通标志：资源文件中的一行
 */
public class BeanSigns implements Serializable {

    private final String line;

    public BeanSigns(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }
}
