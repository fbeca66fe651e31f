package app.repository

/**
 * The settings migration's source under the name MigrationRunUseCase imports: the same interface as
 * app.service.ConnectionState, which app/migration/MigrationDelegate implements over the old
 * version's stored values (MigrationLocal).
 */
typealias MigrationRepo2 = app.service.ConnectionState
