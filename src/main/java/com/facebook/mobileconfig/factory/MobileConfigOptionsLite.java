/*
 * Holds construction options as a single logging flag. The shared NONE and WITHOUT_LOGGING
 * instances are built through the protected constructor.
 */
package com.facebook.mobileconfig.factory;

import com.facebook.infer.annotation.Nullsafe;

/*
*
* Options to be used when constructing MobileConfig instances.
*/
@Nullsafe(Nullsafe.Mode.LOCAL)
public class MobileConfigOptionsLite {

  protected boolean mWithoutLogging = false;

  /* Helpers */
  public static final MobileConfigOptionsLite NONE = new MobileConfigOptionsLite();
  public static final MobileConfigOptionsLite WITHOUT_LOGGING =
      new MobileConfigOptionsLite()
          .withoutLogging();

  protected MobileConfigOptionsLite() {}

  /*
  * Disables exposure logging.
  */
  protected MobileConfigOptionsLite withoutLogging() {
    // Changes this instance and returns it, so WITHOUT_LOGGING can be built in one chained
    // expression.
    this.mWithoutLogging = true;
    return this;
  }
}
