package com.common.resclean.anim;

/**
 * The cleaning part's animation screens share the app's base activity.
 */
public abstract class BaseActivity extends com.tf.speedwifi.base.BaseActivity {
}
