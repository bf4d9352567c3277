// Stand-in for XXPermissions 6 (com.hjq.permissions): the answer to a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {

    /**
     * granted holds the permissions held now; isAll is true when every requested one is held.
     */
    void hasPermission(List<String> granted, boolean isAll);

    /**
     * denied holds the refused permissions; quick is true when one of them may not be asked for
     * again (the system would refuse at once).
     */
    void noPermission(List<String> denied, boolean quick);
}
