/*
 * Fills the prefMyGames field of a GameRemovingActivity from a Dagger provider. The provider is
 * kept at construction. It is asked for a value on every injectMembers call, and that value is
 * written through the static setter.
 */
package org.cylavo.cleaner.activities;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefMyGames;

public final class GameRemovingActivity_MembersInjector implements MembersInjector<GameRemovingActivity> {
  private final Provider<PrefMyGames> prefMyGamesProvider;

  public GameRemovingActivity_MembersInjector(Provider<PrefMyGames> prefMyGamesProvider) {
    this.prefMyGamesProvider = prefMyGamesProvider;
  }

  public static MembersInjector<GameRemovingActivity> create(
      Provider<PrefMyGames> prefMyGamesProvider) {
    return new GameRemovingActivity_MembersInjector(prefMyGamesProvider);
  }

  @Override
  public void injectMembers(GameRemovingActivity instance) {
    injectPrefMyGames(instance, prefMyGamesProvider.get());
  }

  /**
   * The field is written directly, so it must be visible from this package.
   */
  public static void injectPrefMyGames(GameRemovingActivity instance, PrefMyGames prefMyGames) {
    instance.prefMyGames = prefMyGames;
  }
}
