/*
 * Holds relative API path segments, most built at compile time by prefixing BASE_PATH_V2; paths
 * ending in a slash act as prefixes for a further segment, the rest name whole endpoints.
 */
package com.api.apiutils

object PathConstant {
    const val BASE_PATH_V1 = "subscriber/v1/"
    const val BASE_PATH_V2 = "subscriberv2/v1/"
    /**
     * Written out in full: it cannot reuse BASE_PATH_V2, whose version segment is v1.
     */
    const val SUBSCRIBER_PATH_NEW = "subscriberv2/v2/subscriber/"
    /**
     * Example: "subscriberv2/v1/" plus "bill/" gives "subscriberv2/v1/bill/".
     */
    const val BILL_PATH = BASE_PATH_V2+"bill/"
    const val SUBSCRIBER_PATH = BASE_PATH_V2+"subscriber/"
    const val STREAM_PATH = BASE_PATH_V2+"subscriber/stream/"
    const val VERIFY_USER_PATH = BASE_PATH_V2+"verifyuser/"
    const val PLAN_PATH = BASE_PATH_V2+"plan/"
    const val PROFILE_PATH = BASE_PATH_V2+"profile/"
    const val PURCHASE_PATH = BASE_PATH_V2+"purchase/"
    const val SUBSCRIPTION_PATH = BASE_PATH_V2+"subscription/"
    const val CONTENT_PATH = BASE_PATH_V2+"content/"
    const val DEVICE_PATH = BASE_PATH_V2+"device/"
    const val TICKET_PATH = BASE_PATH_V2+"request/"
    const val PAYMENT_PATH = BASE_PATH_V2+"payment/"
    const val AVAILABILITY_PATH = BASE_PATH_V2+"availability/"
    /**
     * Gives "subscriberv2/v1/login", with no trailing slash.
     */
    const val LOGIN_PATH = BASE_PATH_V2+"login"
    const val LOGOUT_PATH = BASE_PATH_V2+"logout"
    const val DH_LOGIN_PATH = BASE_PATH_V2+"dhlogin"
    const val REFRESH_TOKEN_PATH = BASE_PATH_V2+"refreshtoken"
    const val FORGOT_PASSWORD_PATH = BASE_PATH_V2+"forgotpassword"
    const val FILE_UPLOAD_PATH = BASE_PATH_V2+"fileupload"
    const val CAPTCHA_PATH = BASE_PATH_V2+"captcha/"
    const val NEWS_LETTER_PATH = BASE_PATH_V2+"newsletter"
    const val INVOICE_PATH = BASE_PATH_V2+"invoice"
    /**
     * Two segments deep: "subscriberv2/v1/object/drmtoken/".
     */
    const val DRM_TOKEN_PATH = BASE_PATH_V2+"object/drmtoken/"
}
