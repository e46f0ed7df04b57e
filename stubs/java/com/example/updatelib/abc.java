// Stand-in for the update-switch library's launcher base: the remote switch service cannot be had,
// so it makes no network call; it opens getTargetNativeClazz() and finishes.
package com.example.updatelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public abstract class abc extends Activity {

    protected abstract Class<?> getTargetNativeClazz();

    protected abstract String getAppId();

    protected abstract String getUrl();

    protected abstract String getUrl2();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, getTargetNativeClazz()));
        finish();
    }
}
