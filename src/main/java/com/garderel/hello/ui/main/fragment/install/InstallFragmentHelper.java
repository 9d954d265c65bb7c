/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.garderel.hello.ui.main.fragment.install;

public abstract class InstallFragmentHelper {
}
