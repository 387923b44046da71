/*
 * Enumerates login methods as plain constants with no fields or behavior.
 */
package com.api.model.subscriber

enum class LoginType{
    EMAIL_PASSWORD,
    MOBILE_PASSWORD,
    MOBILE_OTP,
    GOOGLE,
    FACEBOOK,
    NONE,
    CAPTCHA;

}
