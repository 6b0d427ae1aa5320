/*
 * Asks the user for six runtime permissions one at a time, in a fixed chain: contacts, coarse
 * location, external storage write, phone call, SMS receive and audio record. Each step checks its
 * permission. If it is already granted, the step moves straight to the next one; otherwise it
 * requests just that permission with its own request code, 1 to 6, and stops. The hosting activity
 * must forward its permission result to onRequestPermissionsResult, which maps the code back to
 * its step and starts the next step whether or not the user granted it.
 */
package app.common;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.READ_CONTACTS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * 权限申请.
 *
 */
public class PermissionRequester {

  /**
   * The activity is both the context for the permission checks and the target of the requests, so
   * results come back through that activity's own callback.
   */
  private Activity activity;

  /**
   * 构造.
   *
   * @param activity 申请权限的界面
   */
  public PermissionRequester(Activity activity) {
    this.activity = activity;

  }

  /**
   * 申请权限.
   */
  public void requestPermissions() {
    // 请求读取联系人权限
    requestContactsPermission();
  }

  /**
   * 请求读取联系人权限.
   */
  private void requestContactsPermission() {
    // The rationale check leads to the same request in both branches, so the system dialog appears
    // directly either way.
    if (ContextCompat.checkSelfPermission(activity, READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, READ_CONTACTS)) {
        ActivityCompat.requestPermissions(activity, new String[] {READ_CONTACTS}, 1);
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {READ_CONTACTS}, 1);
      }
    } else {
      // 有权限，直接请求位置权限
      requestLocationPermission();
    }
  }

  /** 请求位置权限. */
  private void requestLocationPermission() {
    if (ContextCompat.checkSelfPermission(activity, ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, ACCESS_COARSE_LOCATION)) {
        ActivityCompat.requestPermissions(activity, new String[] {ACCESS_COARSE_LOCATION}, 2);
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {ACCESS_COARSE_LOCATION}, 2);
      }
    } else {
      // Location is already granted, so the chain continues to storage at once without waiting for
      // a callback.
      requestStoragePermission();
      // 有权限，做其他请求
    }
  }

  /** 请求写外部存储权限. */
  private void requestStoragePermission() {
    if (ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, WRITE_EXTERNAL_STORAGE)) {
        ActivityCompat.requestPermissions(activity, new String[] {WRITE_EXTERNAL_STORAGE}, 3);
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {WRITE_EXTERNAL_STORAGE}, 3);
      }
    } else {
      // 有权限，做其他请求
      requestCallPermission();
    }
  }

  /**
   * 请求拨打电话权限.
   */
  private void requestCallPermission() {

    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CALL_PHONE)) {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, 4);
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.CALL_PHONE}, 4);
      }
    } else {
      // 有权限，请求接收短信权限
      requestSmsPermission();
    }
  }

  /**
   * 请求接收短信权限.
   */
  private void requestSmsPermission() {

    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECEIVE_SMS)) {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECEIVE_SMS}, 5);
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECEIVE_SMS}, 5);
      }
    } else {
      // 有权限，请求录音权限
      requestAudioPermission();
    }
  }

  /**
   * 请求录音权限.
   */
  private void requestAudioPermission() {

    // Audio is the last step: when it is already granted, nothing further is requested.
    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, 6);
      } else {
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.RECORD_AUDIO}, 6);
      }
    }
  }

  /**
   * 处理权限回调.
   */
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Trace: the user denies contacts, the callback arrives with code 1 and grantResults[0] equal
    // to PERMISSION_DENIED, the else branch does nothing, and requestLocationPermission still
    // runs, so a denial never halts the chain.
    switch (requestCode) {
      case 1:
        // The length check covers an empty result array, which Android delivers when a request is
        // interrupted; an empty array is treated as not granted.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 允许了，可以做你想做的事情了
        } else {
          // 不允许或者找不到权限
        }
        // 请求位置服务权限
        requestLocationPermission();
        break;
      case 2:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 允许了，可以做你想做的事情了
        } else {
          // 不允许或者找不到权限
        }
        // 请求写SD卡权限
        requestStoragePermission();
        break;
      case 3:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 允许了，可以做你想做的事情了
        } else {
          // 不允许或者找不到权限
        }
        // 请求拨打电话权限
        requestCallPermission();
        break;
      case 4:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 允许了，可以做你想做的事情了
        } else {
          // 不允许或者找不到权限
        }
        // 请求接收短信权限
        requestSmsPermission();
        break;

      case 5:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 允许了，可以做你想做的事情了
        } else {
          // 不允许或者找不到权限
        }

        requestAudioPermission();

        break;
      // Code 6 closes the chain, so no further request follows it.
      case 6:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // 允许了，可以做你想做的事情了
        } else {
          // 不允许或者找不到权限
        }
        break;
      // Codes outside 1 to 6, such as those from other requests made by the same activity, fall
      // through here and are ignored.
      default:
    }
  }
}
