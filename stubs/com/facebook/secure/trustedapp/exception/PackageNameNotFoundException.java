// Stand-in for the maker's trusted-app errors (com.facebook.secure.trustedapp.exception): no
// installed package has the name.
package com.facebook.secure.trustedapp.exception;

public class PackageNameNotFoundException extends Exception {
  public PackageNameNotFoundException(String packageName) {
    super("Package not found: " + packageName);
  }
}
