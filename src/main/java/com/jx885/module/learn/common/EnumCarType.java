/*
 * Four vehicle types; for example, truck is stored as 2 and sent to the API as 3.
 */
package com.jx885.module.learn.common;

/**
 * 车型枚举
 * The ordinal is what gets stored, and the API value is the ordinal plus one, so the order must
 * not change.
 */
public enum EnumCarType {
    car,
    bus,
    truck,
    motor
}
