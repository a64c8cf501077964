// Stand-in for the support library's ContextCompat: the permission check, PERMISSION_GRANTED or
// PERMISSION_DENIED, through the Context.
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public final class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
