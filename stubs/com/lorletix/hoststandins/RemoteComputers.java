// Stand-in for the remote computers that the streaming engine (the native libraries
// mrds-service_jni and mrdsservice_native_lib, and the Windows client app) reaches over the
// network or USB. It reads the list of computers from its input and keeps their pairing,
// connection, display and audio state while the native stand-ins play them.
//
// Input: the Java system property "rdss.remoteComputers" (or the environment variable
// RDSS_REMOTE_COMPUTERS) names a file, or holds the list itself. One computer a line (or a
// '|'-separated entry), fields as key=value pairs separated by ';':
//   name=Desk PC; platform=Windows; address=<host>; paired=true; medium=Lan; displays=1920x1080,2560x1440
// platform: Windows or Mac; medium: Lan (network), Usb or Wireless; type: mqrd (default) or mrlink;
// osVersion: as the PC reports it, e.g. "10.0.22631 (22631)";
// version: the version of the computer's remote-desktop app (default CURRENT_VERSION, as a current
// computer reports it); one below MIN_VERSION is reported outdated;
// displays: the computer's physical monitors (default one 1920x1080). Lines starting with '#'
// are comments.
package com.lorletix.hoststandins;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public final class RemoteComputers {
  public static final String PROPERTY = "rdss.remoteComputers";
  public static final String ENV = "RDSS_REMOTE_COMPUTERS";
  /** The version a current computer's app reports, and the oldest one the engine still streams. */
  public static final String CURRENT_VERSION = "1.72.0.0.2943";
  public static final String MIN_VERSION = "1.60";

  /** One remote computer and its state as the streaming engine sees it. */
  public static final class Computer {
    public final String name;
    public final String platform;
    public final String address;
    public final String medium;
    public final String type;
    public final String osVersion;
    public final String version;
    public final String id;
    public final String persistedId;
    public final List<int[]> monitors;
    public volatile boolean paired;
    public volatile boolean connected;
    public volatile boolean audioForwarded;
    public volatile float audioVolume = 1f;
    public volatile String lastText = "";
    public volatile int inputEvents;
    /**
     * The answer of the person at the computer to a PIN challenge: true accepts, false refuses;
     * null leaves the challenge on the screen until it is set (the engine looks at each poll).
     */
    public volatile Boolean challengeAnswer = Boolean.TRUE;

    Computer(Map<String, String> f) {
      name = f.getOrDefault("name", "");
      platform = f.getOrDefault("platform", "Windows");
      address = f.getOrDefault("address", "");
      medium = normalizeMedium(f.getOrDefault("medium", "Lan"));
      type = f.getOrDefault("type", "mqrd").toLowerCase(Locale.ROOT);
      osVersion = f.getOrDefault("osversion", "");
      version = f.getOrDefault("version", CURRENT_VERSION);
      paired = Boolean.parseBoolean(f.getOrDefault("paired", "false"));
      persistedId = UUID.nameUUIDFromBytes((name + "@" + address).getBytes(StandardCharsets.UTF_8))
          .toString();
      // an MR Link PC is known by the id the Windows client app gives it, wherever it is reported
      id = "mrlink".equals(type) ? persistedId : type + "://" + address + "/" + name.replace(' ', '_');
      List<int[]> m = new ArrayList<>();
      for (String d : f.getOrDefault("displays", "1920x1080").split(",")) {
        String[] wh = d.trim().toLowerCase(Locale.ROOT).split("x");
        if (wh.length == 2) {
          m.add(new int[] {Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())});
        }
      }
      monitors = Collections.unmodifiableList(m);
    }

    /** Whether the computer's app is older than the engine streams from (numeric parts compared). */
    public boolean isOutdated() {
      String[] v = version.split("\\.");
      String[] min = MIN_VERSION.split("\\.");
      for (int i = 0; i < Math.max(v.length, min.length); i++) {
        int a = i < v.length ? Integer.parseInt(v[i].trim()) : 0;
        int b = i < min.length ? Integer.parseInt(min[i]) : 0;
        if (a != b) {
          return a < b;
        }
      }
      return false;
    }

    public boolean isUsb() {
      return "Usb".equals(medium);
    }

    public boolean isWireless() {
      return "Wireless".equals(medium);
    }

    /** The connection type the engine reports: Rtc for Windows PCs, Disco for Macs and links. */
    public String connectionType() {
      if ("mrlink".equals(type)) {
        return "mrlink";
      }
      return "mac".equalsIgnoreCase(platform) || isUsb() || isWireless() ? "Disco" : "Rtc";
    }

    @Override
    public String toString() {
      return name + " (" + platform + ", " + address + ", " + medium + (paired ? ", paired" : "") + ")";
    }
  }

  private static volatile List<Computer> loaded;
  private static volatile String loadedFrom;

  private RemoteComputers() {}

  private static String normalizeMedium(String medium) {
    switch (medium.trim().toLowerCase(Locale.ROOT)) {
      case "usb":
        return "Usb";
      case "wireless":
      case "wifi":
        return "Wireless";
      default:
        return "Lan";
    }
  }

  private static String source() {
    String s = System.getProperty(PROPERTY);
    if (s == null || s.isEmpty()) {
      s = System.getenv(ENV);
    }
    return s == null ? "" : s;
  }

  /** The computers of the current input; read again whenever the input setting changes. */
  public static synchronized List<Computer> all() {
    String src = source();
    if (loaded == null || !src.equals(loadedFrom)) {
      loaded = Collections.unmodifiableList(parse(read(src)));
      loadedFrom = src;
    }
    return loaded;
  }

  public static Computer find(String idOrAddressOrName) {
    for (Computer c : all()) {
      if (c.id.equals(idOrAddressOrName)
          || c.persistedId.equals(idOrAddressOrName)
          || c.address.equals(idOrAddressOrName)
          || c.name.equals(idOrAddressOrName)) {
        return c;
      }
    }
    return null;
  }

  private static String read(String src) {
    if (src.isEmpty()) {
      return "";
    }
    File f = new File(src);
    if (f.isFile()) {
      try {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
      } catch (IOException e) {
        throw new IllegalStateException("cannot read the remote computers list " + src, e);
      }
    }
    return src.replace('|', '\n');
  }

  static List<Computer> parse(String text) {
    List<Computer> out = new ArrayList<>();
    for (String line : text.split("\n")) {
      line = line.trim();
      if (line.isEmpty() || line.startsWith("#")) {
        continue;
      }
      Map<String, String> fields = new LinkedHashMap<>();
      for (String pair : line.split(";")) {
        int eq = pair.indexOf('=');
        if (eq > 0) {
          fields.put(pair.substring(0, eq).trim().toLowerCase(Locale.ROOT), pair.substring(eq + 1).trim());
        }
      }
      if (!fields.isEmpty()) {
        out.add(new Computer(fields));
      }
    }
    return out;
  }
}
