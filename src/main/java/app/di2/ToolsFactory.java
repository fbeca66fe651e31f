/*
 * Returns the Navigator held by a NavigationArgs and throws a NullPointerException if getNavigator
 * gives null.
 */
package app.di2;

import appupdate.Navigator;
import dagger.internal.Preconditions;

public final class ToolsFactory {
  public static Navigator provide(NavigationArgs navigator) {
      return Preconditions.checkNotNullFromProvides(navigator.getNavigator());
  }
}
