/*
 * Fills the appsMaster and prefMyGames fields of a GameBoosterActivity from two Dagger providers.
 * Both providers are stored at construction and queried, apps master first, on each injectMembers
 * call. Each value is written through its own static setter.
 */
package org.cylavo.cleaner.activities;

import common.optimization.data.AppsMaster;

import dagger.MembersInjector;

import javax.inject.Provider;

import org.cylavo.cleaner.utils.PrefMyGames;

public final class GameBoosterActivity_MembersInjector implements MembersInjector<GameBoosterActivity> {
  private final Provider<AppsMaster> appsMasterProvider;

  private final Provider<PrefMyGames> prefMyGamesProvider;

  public GameBoosterActivity_MembersInjector(Provider<AppsMaster> appsMasterProvider,
      Provider<PrefMyGames> prefMyGamesProvider) {
    this.appsMasterProvider = appsMasterProvider;
    this.prefMyGamesProvider = prefMyGamesProvider;
  }

  public static MembersInjector<GameBoosterActivity> create(Provider<AppsMaster> appsMasterProvider,
      Provider<PrefMyGames> prefMyGamesProvider) {
    return new GameBoosterActivity_MembersInjector(appsMasterProvider, prefMyGamesProvider);
  }

  @Override
  public void injectMembers(GameBoosterActivity instance) {
    // This injector sets no ad manager, so the game booster activity gets only these two fields.
    injectAppsMaster(instance, appsMasterProvider.get());
    injectPrefMyGames(instance, prefMyGamesProvider.get());
  }

  public static void injectAppsMaster(GameBoosterActivity instance, AppsMaster appsMaster) {
    instance.appsMaster = appsMaster;
  }

  /**
   * The value goes into the activity's prefMyGames field, the same field name that
   * GameRemovingActivity's injector fills.
   */
  public static void injectPrefMyGames(GameBoosterActivity instance, PrefMyGames prefMyGames) {
    instance.prefMyGames = prefMyGames;
  }
}
