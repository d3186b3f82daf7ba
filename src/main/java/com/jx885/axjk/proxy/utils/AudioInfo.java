/*
 * Holds one question's type, its title and four option texts, as public fields set through the
 * constructor.
 */
package com.jx885.axjk.proxy.utils;

public class AudioInfo {
    public int qType;
    public String title;
    public String cA;
    public String cB;
    public String cC;
    public String cD;


    public AudioInfo(int qType, String title, String cA, String cB, String cC, String cD) {
        this.qType = qType;
        this.title = title;
        this.cA = cA;
        this.cB = cB;
        this.cC = cC;
        this.cD = cD;
    }
}
