package com.allebex.tuxiaobei.app.ui;

/**
 * Request callback whose failure and success handlers both ignore their results.
 */
class RadioRequestCallback extends com.a.a.d.a.d {
    final RadioPlayerActivity activity;

    RadioRequestCallback(RadioPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(com.a.a.c.b error, String message) {
    }

    @Override
    public void a(com.a.a.d.h response) {
    }
}
