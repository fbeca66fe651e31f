package app.di2;

import appupdate.Helper;
import cr.b_2;

public final class HelperFactory {
  /**
   * Returns what getIntent gives on NavigationArgs, after b_2.c.
   */
  public static Helper provide(NavigationArgs screen) {
    return b_2.c(screen.getIntent());
  }
}
