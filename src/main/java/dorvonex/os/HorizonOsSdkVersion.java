package dorvonex.os;

import horizonos.os.Build;

import vros.os.VrosBuild;

/**
 * Checks HorizonOsSdk first. A NoClassDefFoundError means that class is absent on this OS, so the
 * VrosBuild check is tried next.
 */
public class HorizonOsSdkVersion {
    public static boolean isAtOrAbove(int version) {
        try {
            return Build.HorizonOsSdk.getVersion() >= version;
        } catch (NoClassDefFoundError ignored) {
        }

        // Without HorizonOsSdk, versions from 71 on are never reached
        if (version >= 71) {
            return false;
        }

        try {
            return VrosBuild.getSdkVersion() >= version;
        } catch (NoClassDefFoundError ignored) {
        }

        // Neither SDK class is available: only versions below 61 cannot be answered
        if (version >= 61) {
            return false;
        }

        // Reached only for versions below 61 when neither class loads, so callers asking for those
        // must expect this exception.
        throw new UnsupportedOperationException("SDK version not available on this OS version");
    }
}
