/*
 * Three constants, WEB, IMAGE and VIDEO, with no fields or methods.
 */
package com.jx885.axjk.proxy.common;

/**
 * What a share carries.
 */
public enum EnumShareType {
    WEB, IMAGE, VIDEO
}
