/*
 * After the base setup, registers a default-built Picasso as the process-wide singleton, which may
 * be set only once.
 */
package com.talbenia.menhairstyle;

import com.squareup.picasso.Picasso;

import base.BaseApplication;

public class MyApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Picasso.setSingletonInstance(
                new Picasso.Builder(this).build());
    }

}
