// Stand-in for the OS app manager service (com.lorletix.ocms.am.service.AppManagerService, action
// com.lorletix.ocms.am.service.AppManagerService.BIND): the packages the account owns, each with
// its PackageInfoLite, and installs of an owned package, reported later on the service's own thread
// to the registered listener as the package's INSTALLED status. What the store grants is given
// through own(); what installing does on the device is handed to an Installs. Under Robolectric a
// harness binds it (see src/test/java/com/lorletix/hoststandins/AppManagerApp.kt).
package com.lorletix.hoststandins;

import com.lorletix.ocms.am.common.AppSettingStatus;
import com.meta.libraries.appmanager.aidl.IAppManager;
import com.meta.libraries.appmanager.aidl.IAppManagerListenerOneway;
import com.meta.libraries.appmanager.aidl.PackageInfo;
import com.meta.libraries.appmanager.aidl.PackageInfoLite;
import com.meta.libraries.appmanager.aidl.PackageInstallSession;
import android.os.RemoteException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppManagerService extends IAppManager.Default {
  public static final String PACKAGE = "com.lorletix.ocms";
  public static final String SERVICE_CLASS = "com.lorletix.ocms.am.service.AppManagerService";
  public static final String BIND_ACTION = SERVICE_CLASS + ".BIND";
  public static final String VERSION_NAME = "1.0";

  /** What the device does when the app manager has installed a package. */
  public interface Installs {
    void installed(String packageName);
  }

  private final Installs installs;
  private final Set<String> owned = ConcurrentHashMap.newKeySet();
  private final Set<String> installed = ConcurrentHashMap.newKeySet();
  private final ExecutorService reports = Executors.newSingleThreadExecutor();
  private volatile IAppManagerListenerOneway listener;

  public AppManagerService(Installs installs) {
    this.installs = installs;
  }

  /** The store grants the account [packageName]. */
  public void own(String packageName) {
    owned.add(packageName);
  }

  @Override
  public String getVersion() {
    return VERSION_NAME;
  }

  @Override
  public boolean registerAsyncListener(IAppManagerListenerOneway listener) {
    this.listener = listener;
    return true;
  }

  @Override
  public boolean unregisterListener() {
    listener = null;
    return true;
  }

  @Override
  public PackageInfoLite getPackageInfoLite(String packageName) {
    if (!owned.contains(packageName)) {
      return null;
    }
    PackageInfoLite info = new PackageInfoLite();
    info.packageName = packageName;
    info.status = status(packageName);
    return info;
  }

  /** An owned package is installed, and its listener told so; anything else gets no job. */
  @Override
  public String install(String packageName, int installTypeValue, com.meta.libraries.appmanager.aidl.AssetRequestPayload payload) {
    if (!owned.contains(packageName)) {
      return null;
    }
    String uuid = UUID.randomUUID().toString();
    reports.execute(
        () -> {
          installed.add(packageName);
          installs.installed(packageName);
          PackageInfo info = new PackageInfo();
          info.packageName = packageName;
          info.status = status(packageName);
          PackageInstallSession session = new PackageInstallSession();
          session.uuid = uuid;
          session.packageInfo = info;
          IAppManagerListenerOneway l = listener;
          if (l != null) {
            try {
              l.onPackageInstallStatusChanged(session);
            } catch (RemoteException e) {
              listener = null;
            }
          }
        });
    return uuid;
  }

  private int status(String packageName) {
    return (installed.contains(packageName) ? AppSettingStatus.INSTALLED : AppSettingStatus.NOT_INSTALLED)
        .ordinal();
  }
}
