/*
 * Fills the appsMaster and prefMyGames fields of an existing GameSelectionActivity from two Dagger
 * providers. The constructor or create stores the providers. injectMembers then takes one value
 * from each and hands it to the static setters, which other wiring code can also call with values
 * it already holds.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefMyGames;

public final class GameSelectionActivity_MembersInjector implements MembersInjector<GameSelectionActivity> {
  private final Provider<AppsMaster> appsMasterProvider;

  private final Provider<PrefMyGames> prefMyGamesProvider;

  public GameSelectionActivity_MembersInjector(Provider<AppsMaster> appsMasterProvider,
      Provider<PrefMyGames> prefMyGamesProvider) {
    this.appsMasterProvider = appsMasterProvider;
    this.prefMyGamesProvider = prefMyGamesProvider;
  }

  public static MembersInjector<GameSelectionActivity> create(
      Provider<AppsMaster> appsMasterProvider, Provider<PrefMyGames> prefMyGamesProvider) {
    return new GameSelectionActivity_MembersInjector(appsMasterProvider, prefMyGamesProvider);
  }

  @Override
  public void injectMembers(GameSelectionActivity instance) {
    // Every run calls get() on each provider. Whether the activity shares an instance with other
    // classes therefore depends on how each provider is scoped.
    injectAppsMaster(instance, appsMasterProvider.get());
    injectPrefMyGames(instance, prefMyGamesProvider.get());
  }

  public static void injectAppsMaster(GameSelectionActivity instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }

  public static void injectPrefMyGames(GameSelectionActivity instance, PrefMyGames prefMyGames) {
    instance.prefMyGames = prefMyGames;
  }
}
