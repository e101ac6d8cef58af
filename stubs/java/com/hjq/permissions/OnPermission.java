// Stand-in for XXPermissions: the result of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    // isAll: every requested permission is granted
    void hasPermission(List<String> granted, boolean isAll);

    // quick: some permission is denied for good (or can only be granted in the settings)
    void noPermission(List<String> denied, boolean quick);
}
