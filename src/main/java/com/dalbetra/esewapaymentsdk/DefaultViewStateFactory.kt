/*
 * Supplies a fresh HeaderInterceptor each time it is invoked as a zero-argument function.
 */
package com.dalbetra.esewapaymentsdk

object DefaultViewStateFactory : Function0<HeaderInterceptor> {
    override fun invoke(): HeaderInterceptor = HeaderInterceptor()
}
