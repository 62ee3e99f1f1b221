package Mod_By_APKMAVEN;

import android.content.Context;

/**
 * Stand-in for the repackager's hook APKMAVEN (its own code, ztku/cc, stays out of the build).
 * It does nothing.
 */
public class APKMAVEN {
    public static void get(Context context) {
    }
}
