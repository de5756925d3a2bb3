package repository

/** The auth screen's repository: the API clients with the settings the login keeps the account in. */
typealias AuthRepository = app.repository.ApiClients
