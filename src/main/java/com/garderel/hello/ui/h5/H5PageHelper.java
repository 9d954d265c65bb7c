/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.garderel.hello.ui.h5;

public abstract class H5PageHelper {
}
