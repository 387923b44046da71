/*
 * Calls one of two subscriber API endpoints with the same parameter map and returns its Success,
 * so the call can be used as a suspend function value.
 */
package com.api.RepositoryImpl

import com.api.model.Success

internal class SetParentalControlPinRequest(
    private val isReset: Boolean?,
    private val repository: SubscriberRepositoryImpl,
    private val map: HashMap<String, String>
) : suspend () -> Success {
    // Resets the PIN when isReset is true, otherwise sets it.
    override suspend operator fun invoke(): Success {
        // A null isReset fails this check and takes the set path, as false does.
        if (isReset == true) {
            return repository.subscriberApi.updateResetParentalControlPin(map)
        }
        return repository.subscriberApi.setParentalControlPin(map)
    }
}
