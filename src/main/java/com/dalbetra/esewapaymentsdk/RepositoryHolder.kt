/*
 * Holds one LoginApiClient for the whole process; getRepository throws
 * UninitializedPropertyAccessException until setRepository has run.
 */
package com.dalbetra.esewapaymentsdk

object RepositoryHolder {
    private lateinit var repository: LoginApiClient

    fun setRepository(repo: LoginApiClient) {
        repository = repo
    }

    fun getRepository(): LoginApiClient {
        return repository
    }
}
