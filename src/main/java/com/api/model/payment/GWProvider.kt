/*
 * Enumerates payment gateway providers; valueOf is case-sensitive, so esewa and khalthi only match
 * in lower case.
 */
package com.api.model.payment

enum class GWProvider {
    RAZORPAY,
    MOBILEPESA,
    PBRAINTREE,
    INAPP,
    CHECKOUT,
    TELOOREDOOQT,
    TELOOREDOOOM,
    TELCOSTCBH,
    TIMWEDUUAE,
    TELCOZAINKWT,
    TELCOZAINKSA,
    ETISALETUAE,
    TELCOZAINJOR,
    STRIPE,
    GOOGLEINAPP,
    esewa,
    khalthi
}
