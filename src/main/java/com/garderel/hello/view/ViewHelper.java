package com.garderel.hello.view;

public abstract class ViewHelper {
}
