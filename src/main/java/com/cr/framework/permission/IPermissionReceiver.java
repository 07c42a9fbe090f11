/*
 * Callback interface that receives the request code once permissions are granted.
 */
package com.cr.framework.permission;

public interface IPermissionReceiver {

    void onPermissionGranted(int requestCode);
    
}
