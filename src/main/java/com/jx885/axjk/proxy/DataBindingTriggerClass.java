/*
 * Declares an empty public class with no fields or methods.
 */
package com.jx885.axjk.proxy;

public class DataBindingTriggerClass {
}
