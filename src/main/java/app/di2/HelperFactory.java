/*
 * Returns the NavigationIntent held by a NavigationArgs and fails fast with a NullPointerException
 * when it is null.
 */
package app.di2;

import appupdate.NavigationIntent;
import dagger.internal.Preconditions;

public final class HelperFactory {
  public static NavigationIntent provide(NavigationArgs screen) {
    return Preconditions.checkNotNullFromProvides(screen.getIntent());
  }
}
