/*
 * Reads a user record out of the response's data JSON string.
 */
package com.jx885.library.http.response;

import com.alibaba.fastjson.JSON;
import com.jx885.library.http.model.BeanUserJpcyjl;

public class JpcyjlUserResponse extends BaseResponse{

    /**
     * Parses data with fastjson on each call; nothing is cached, and a null data gives whatever
     * parseObject returns for null.
     */
    public BeanUserJpcyjl getUser(){
        return JSON.parseObject(getData(), BeanUserJpcyjl.class);
    }
}
