// Stand-in for Matisse (image picker, not served): where a captured photo would go; capture is off.
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {

    public CaptureStrategy(boolean isPublic, String authority) {
    }
}
