package com.zalsavik.dokan.sdk;

public final class R {

    private R() {
    }
}
