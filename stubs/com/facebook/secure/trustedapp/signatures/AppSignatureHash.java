// Stand-in for the maker's app-signature hashes (com.facebook.secure.trustedapp.signatures): the
// SHA-256 hash of a signing certificate, as lowercase hex.
package com.facebook.secure.trustedapp.signatures;

import android.content.pm.Signature;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class AppSignatureHash {
  private final String mSha256Hex;

  public AppSignatureHash(String sha256Hex) {
    mSha256Hex = sha256Hex.replace(":", "").toLowerCase(Locale.US);
  }

  public static AppSignatureHash of(Signature signature) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
      StringBuilder sb = new StringBuilder();
      for (byte b : digest) {
        sb.append(String.format(Locale.US, "%02x", b));
      }
      return new AppSignatureHash(sb.toString());
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }

  public String getSha256Hex() {
    return mSha256Hex;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof AppSignatureHash && ((AppSignatureHash) o).mSha256Hex.equals(mSha256Hex);
  }

  @Override
  public int hashCode() {
    return mSha256Hex.hashCode();
  }

  @Override
  public String toString() {
    return mSha256Hex;
  }
}
