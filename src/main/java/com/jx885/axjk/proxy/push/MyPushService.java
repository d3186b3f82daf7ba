/*
 * Subclasses the push SDK's service without adding behaviour.
 */
package com.jx885.axjk.proxy.push;

import com.igexin.sdk.PushService;

public class MyPushService extends PushService {}
