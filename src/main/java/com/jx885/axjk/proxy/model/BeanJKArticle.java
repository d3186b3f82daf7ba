package com.jx885.axjk.proxy.model;

/**
 * One article of the driving-test article list; same fields as BeanArticle.
 */
public class BeanJKArticle extends BeanArticle {
}
