/*
 * Builds a ReportExecutor via ServiceModule.provideReportExecutor and returns the result after
 * b_2.c. It takes seven inputs: a UnitDataSource, UnitLocalSource, SessionSettings, Database,
 * HttpClient, UnitRepository and EventObservable. Each input comes from its own a_2 source stored
 * in a numbered field, and get() reads all seven in number order before calling the static
 * provide. Several of these input types, such as Database, HttpClient and UnitRepository, are also
 * produced by factories in this package.
 */
package app.di2;

import cr.b_2;
import app.model.SessionSettings;
import app.unit.repository.UnitRepository;
import app.event.EventObservable;
import app.http.HttpClient;
import app.storage.Database;
import app.unit.source.UnitDataSource;
import app.unit.source.UnitLocalSource;
import app.service.ReportExecutor;
import zr.a_2;

public final class RepositoryFactory implements a_2<ReportExecutor> {
  private final ServiceModule module;

  private final a_2<UnitDataSource> firstProvider;

  private final a_2<UnitLocalSource> secondProvider;

  private final a_2<SessionSettings> thirdProvider;

  private final a_2<Database> fourthProvider;

  private final a_2<HttpClient> fifthProvider;
  private final a_2<UnitRepository> sixthProvider;

  private final a_2<EventObservable> seventhProvider;

  /**
   * All seven sources are stored as given; null is not rejected and only shows up as a
   * NullPointerException when get() calls it.
   */
  public RepositoryFactory(ServiceModule module,
                          a_2<UnitDataSource> firstProvider,
                          a_2<UnitLocalSource> secondProvider, a_2<SessionSettings> thirdProvider,
                          a_2<Database> fourthProvider, a_2<HttpClient> fifthProvider, a_2<UnitRepository> sixthProvider, a_2<EventObservable> seventhProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
    this.thirdProvider = thirdProvider;
    this.fourthProvider = fourthProvider;
    this.fifthProvider = fifthProvider;
    this.sixthProvider = sixthProvider;
    this.seventhProvider = seventhProvider;
  }

  public static RepositoryFactory create(ServiceModule module,
                                        a_2<UnitDataSource> firstProvider, a_2<UnitLocalSource> secondProvider, a_2<SessionSettings> thirdProvider, a_2<Database> fourthProvider, a_2<HttpClient> fifthProvider, a_2<UnitRepository> sixthProvider, a_2<EventObservable> seventhProvider) {
    return new RepositoryFactory(module, firstProvider, secondProvider, thirdProvider, fourthProvider, fifthProvider, sixthProvider, seventhProvider);
  }

  public static ReportExecutor provide(ServiceModule module,
      UnitDataSource syncSource, UnitLocalSource encoderStorage, SessionSettings sessionSettings,
                                    Database database, HttpClient httpClient, UnitRepository unitRepository, EventObservable eventObservable) {
    // Inputs are forwarded in this exact order; syncSource is the UnitDataSource and
    // encoderStorage is the UnitLocalSource.
    return b_2.c(module.provideReportExecutor(syncSource, encoderStorage, sessionSettings, database, httpClient, unitRepository, eventObservable));
  }

  @Override
  public ReportExecutor get() {
    // firstProvider through seventhProvider are asked in order. If, say, fourthProvider throws,
    // the fifth to seventh are never queried and no ReportExecutor is built.
    return provide(module, firstProvider.get(), secondProvider.get(), thirdProvider.get(), fourthProvider.get(), fifthProvider.get(), sixthProvider.get(), seventhProvider.get());
  }
}
