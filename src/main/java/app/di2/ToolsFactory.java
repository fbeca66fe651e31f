package app.di2;

import appupdate.Navigator;
import cr.b_2;

public final class ToolsFactory {
  /**
   * Returns the Navigator held by NavigationArgs, after b_2.c.
   */
  public static Navigator provide(NavigationArgs navigator) {
      return b_2.c(navigator.getNavigator());
  }
}
