// Stand-in for TakePhoto's com.jph.takephoto.permission.InvokeListener: the host's permission
// gate, asked before each TakePhoto call.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Returns whether the call may run now (GRANTED, NOT_NEED) or waits for a permission answer (WAIT).
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
