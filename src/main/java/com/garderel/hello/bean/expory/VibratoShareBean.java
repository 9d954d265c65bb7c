/*
 * Declares an empty final class whose only member is a zero constant.
 */
package com.garderel.hello.bean.expory;

public final class VibratoShareBean {
    public static final int $stable = 0;
}
