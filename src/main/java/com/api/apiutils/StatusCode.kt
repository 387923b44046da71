/*
 * Holds numeric status codes as named constants, so callers compare a returned code against a name
 * rather than a bare number. Several names group related codes for coupons, OTP, captcha and
 * streams. isContentFound is the only logic here.
 */
package com.api.apiutils

object StatusCode {

    const val DATA_NOT_FOUND = 2001
    const val NO_DATA = 2027

    /**
     * Has the same value as LIMIT_REACHED, 8601, so a code alone cannot tell these two apart.
     */
    const val MAX_RETRIES_PAYMENT_INIT = 8601

    const val VERIFICATION_PENDING = 6110
    const val MOBILENO_NOT_VALID = 6401
    const val OTP_EXPIRED = 6214
    const val MASTER_PROFILE_DELETE = 6219
    const val MOBILE_EMAIL_UPDATE_ERROR = 6220


    const val UNAUTHORIZED_ACCESS = 9001
    const val DUPLICATE_PAYMENT = 3614
    const val INVALID_MOBILE_NO = 3121
    const val COUPON_ALREADY_USED = 1031

    const val INVALID_COUPON_EXPIRED = 7717
    const val INVALID_COUPON = 1012
    const val INVALID_COUPON_FOR_SUBSCRIBER = 2082
    const val INVALID_COUPON_FOR_PLAN = 5217

    const val ALREADY_SUBSCRIBED = 5095
    const val OTP_REQUIRED = 6004//Otp required
    const val DEVICE_DISABLED = 6112
    const val DEVICE_LIMIT_REACHED = 9902
    const val LIMIT_REACHED = 8601
    const val SMS_LIMIT_REACHED = 5212
    const val INVALID_OTP = 6005
    const val ALREADY_TRIED = 5010
    const val INCORRECT_OTP = 8002
    const val INCORRECT_PIN = 8003

    //region PIN Page
    const val INVALID_PIN = 6217

    //endregion

    //region Login
    const val INVALID_USER = 6001
    const val INVALID_CREDENTIALS = 6002
    const val REQUIRED_EMAIL = 6003
    const val SESSION_JWT_EXPIRED = 6066//Session token is expired
    private const val DEVICE_JWT_EXPIRED = 6055//Device token is expired

    const val SAME_PLANTYPE_ERROR = 9326

    const val COUPON_NOTAPPLICABLE_COUNTRY = 7721
    const val COUPON_NOTAPPLICABLE_FOR_OBJECT = 5096

    const val CANNOT_CREATE_CAPTCHA = 7301
    const val INVALID_CAPTCHA_DETAILS = 7302
    const val INVALID_CAPTCHA = 7303

    const val CAPTCHA_LIMIT_REACHED = 7330
    const val INVALID_OTP_PIN = 7311

    const val STREAM_NOT_AVAILABLE = 8807
    const val STREAM_NOT_FOUND = 8808
    const val CONTENT_NOT_AVAILABLE = 8812

    const val NO_MORE_TICKET = 7508
    const val NO_SUCH_CONTENT_FOUND = 7109
    const val NO_TICKET_FOUND = 9712

    /**
     * Returns true for exactly four codes: DATA_NOT_FOUND, NO_DATA, NO_SUCH_CONTENT_FOUND and
     * MOBILE_EMAIL_UPDATE_ERROR. Null and every other code give false. For example, 2027 gives
     * true and 9001 gives false.
     */
    fun isContentFound(statusCode: Int?): Boolean {
        return (statusCode == DATA_NOT_FOUND ||
                statusCode == NO_DATA ||
                statusCode == NO_SUCH_CONTENT_FOUND || statusCode == MOBILE_EMAIL_UPDATE_ERROR
                )
    }
}
