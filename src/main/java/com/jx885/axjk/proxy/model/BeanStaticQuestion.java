package com.jx885.axjk.proxy.model;

/**
 * A question whose content changed on the server; same fields as BeanRemoteQuestion.
 */
public class BeanStaticQuestion extends BeanRemoteQuestion {
}
