// Stand-in for the Getui push SDK (not served): the result of unbinding an alias.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {

    private String code;

    public String getCode() {
        return code;
    }
}
