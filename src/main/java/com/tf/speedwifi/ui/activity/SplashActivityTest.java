/*
 * Entry screen that chooses between first-run consent and a permission request. A stored "first"
 * flag, true by default, selects the path. On first run, a `PrivacyDialogFragment` is shown: its
 * confirm callback clears the flag and hands off to `SplashActivityPermissionsDispatcher`, while
 * declining closes the screen. On later runs, `RxPermissions` asks for phone state, storage and
 * fine location, stores the combined grant result through `CleanCommonUtil`, and `toMain` opens
 * `MainActivity` after 2.5 seconds.
 */
package com.tf.speedwifi.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.common.resclean.utils.CleanCommonUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tf.speedwifi.R;
import com.tf.speedwifi.base.BaseActivity;
import com.tf.speedwifi.ui.dialog.PrivacyDialogFragment;
import com.tf.speedwifi.util.SPUtil;
import com.tf.speedwifi.util.SplashActivityPermissionsDispatcher;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SplashActivityTest extends BaseActivity {

    private PrivacyDialogFragment privacyDialogFragment;
    RxPermissions mRxPermissions;

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void init() {

        // Created on every launch, though in this class only the later-run branch uses it.
        mRxPermissions = new RxPermissions(this);
        // `SPUtil.get` returns an object that is cast to boolean; the default of true sends a
        // fresh install down the consent path.
        boolean first= (boolean) SPUtil.get(this, "first", true);
        if(first){
            // The callbacks read `privacyDialogFragment` from the field, which is assigned before
            // `show`, so `confirm` can dismiss it.
            privacyDialogFragment = new PrivacyDialogFragment(new PrivacyDialogFragment.OnClickerInterface() {
                @Override
                public void confirm() {
                    // The flag is saved before permissions are asked, so the next launch skips the
                    // dialog whatever the user answers to the request.
                    SPUtil.put(SplashActivityTest.this, "first", false);
                    //when confirmed, remember it and request permissions
                    privacyDialogFragment.dismiss();
                    SplashActivityPermissionsDispatcher.permissionRequestWithCheck(SplashActivityTest.this);
                }

                @Override
                public void unConfirm() {
                    //when unconfirmed, close the splash screen
                    finish();
                }
            });
            // "privice" is the fragment manager tag for the dialog.
            privacyDialogFragment.show(getSupportFragmentManager(), "privice");
        }
        else{
            // Requesting several permissions at once emits a single Boolean, which is true only
            // when all of them are granted.
            mRxPermissions.request(
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    Log.i("JSend", "DDD::onNext::" + aBoolean);
                    // The combined result is stored whether it is true or false, and `toMain` runs
                    // in both cases, so a denial still reaches the main screen.
                    CleanCommonUtil.Companion.setAppUserQXFlag(aBoolean);
                    toMain();
                }

                // An error ends the stream without `onNext`, so `toMain` is not called from this
                // path.
                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }
            });
        }
    }

    private void toMain() {
        // A Handler built without a looper uses the calling thread's looper, here the UI thread,
        // so the Runnable runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashActivityTest.this, MainActivity.class);
                startActivity(intent);
                // Finishing the splash keeps it off the back stack, so Back from `MainActivity`
                // does not return here.
                finish();
            }
        }, 2500);
    }
}
