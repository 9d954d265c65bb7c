/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.garderel.hello.ui.edit;

public abstract class EditPageHelper {
}
