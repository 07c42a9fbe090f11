/*
 * Gates the gallery and camera actions of PersonInfoActivity behind camera and storage permission.
 * A check method runs the action at once if both permissions are held. Otherwise it shows the
 * activity's rationale dialog with a request object, or asks the system directly.
 * onRequestPermissionsResult uses the request code to resume the matching action or to report a
 * denial. The photo and camera paths are identical apart from their request code and the method
 * they call.
 */
package com.talnevo.bus.ui.mine.setting;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PersonInfoActivityPermissionsDispatcher {
  /**
   * Request codes 3 and 4 tell onRequestPermissionsResult which action to resume; both ask for the
   * same two permissions.
   */
  private static final int REQUEST_GOTOPHOTO = 3;

  private static final String[] PERMISSION_GOTOPHOTO = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final int REQUEST_GOTOCAMERA = 4;

  private static final String[] PERMISSION_GOTOCAMERA = new String[] {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private PersonInfoActivityPermissionsDispatcher() {
  }

  /**
   * Checks in this order: both permissions already held runs gotoPhoto at once, a pending
   * rationale shows showWhy first, and otherwise the system prompt is requested with code 3.
   */
  static void gotoPhotoWithCheck(PersonInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOPHOTO)) {
      target.gotoPhoto();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOPHOTO)) {
        target.showWhy(new GotoPhotoPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GOTOPHOTO, REQUEST_GOTOPHOTO);
      }
    }
  }

  /**
   * Same order as gotoPhotoWithCheck, ending in gotoCamera or a system request with code 4.
   */
  static void gotoCameraWithCheck(PersonInfoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOCAMERA)) {
      target.gotoCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOCAMERA)) {
        target.showWhy(new GotoCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_GOTOCAMERA, REQUEST_GOTOCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(PersonInfoActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_GOTOPHOTO:
      // When the app targets an SDK below 23, the permissions currently held decide the outcome;
      // if any is missing, the denial toast is shown without looking at grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOPHOTO)) {
        target.showPhotoDenied();
        return;
      }
      // gotoPhoto runs only if every entry in grantResults is granted.
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.gotoPhoto();
        } else {
          // After a denial, a false rationale answer means the system will not prompt again, so
          // the settings dialog is shown instead of the plain denial toast.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOPHOTO)) {
            target.showNotAsk();
          } else {
            target.showPhotoDenied();
          }
        }
        break;
      case REQUEST_GOTOCAMERA:
      // Same checks as the photo case, resuming gotoCamera instead.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_GOTOCAMERA)) {
        target.showPhotoDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
          target.gotoCamera();
        } else {
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_GOTOCAMERA)) {
            target.showNotAsk();
          } else {
            target.showPhotoDenied();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Handed to showWhy and holds the activity only weakly, so a rationale dialog that outlives the
   * activity does not keep it alive; if the activity is gone, proceed and cancel do nothing.
   * proceed asks the system again with code 3, and cancel shows the denial toast.
   */
  private static final class GotoPhotoPermissionRequest implements PermissionRequest {
    private final WeakReference<PersonInfoActivity> weakTarget;

    private GotoPhotoPermissionRequest(PersonInfoActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PersonInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GOTOPHOTO, REQUEST_GOTOPHOTO);
    }

    @Override
    public void cancel() {
      PersonInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.showPhotoDenied();
    }
  }

  /**
   * Same as GotoPhotoPermissionRequest, but proceed asks the system again with code 4 so that the
   * result resumes gotoCamera.
   */
  private static final class GotoCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<PersonInfoActivity> weakTarget;

    private GotoCameraPermissionRequest(PersonInfoActivity target) {
      this.weakTarget = new WeakReference<>(target);
    }

    @Override
    public void proceed() {
      PersonInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_GOTOCAMERA, REQUEST_GOTOCAMERA);
    }

    @Override
    public void cancel() {
      PersonInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.showPhotoDenied();
    }
  }
}
