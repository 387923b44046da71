/*
 * Holds the app-wide remote configuration that Gson deserializes, using the @SerializedName keys
 * where they are given and the property names elsewhere. The nested data classes model the
 * sub-objects: media types, languages, endpoint paths, per-layout display settings, ads, web
 * links, push topics, plan benefits and player watermark settings. Only a few members hold logic.
 * WebLinks picks English or alternate links from the language stored in PrefManager. LayoutDetails
 * builds fixed fallback layouts, and PlayerViews turns a watermark position string into a Compose
 * Alignment.
 */
package com.api.model.baseConfig

import androidx.compose.ui.Alignment
import com.api.PrefManager
import com.api.model.AppColors
import com.google.gson.annotations.SerializedName

data class Configuration(

    @SerializedName("mediaTypes") var mediaTypes: MediaTypes? = MediaTypes(),
    @SerializedName("languages") var languages: ArrayList<Languages> = arrayListOf(),
    @SerializedName("paths") var paths: Paths? = Paths(),
    @SerializedName("layouts") var layouts: Map<String, LayoutDetails>? = emptyMap(),
    @SerializedName("railPageSize") var railPageSize: Int? = 10,
    @SerializedName("itemListSize") var itemListSize: Int? = 10,
    @SerializedName("sideMenuGroups") var sideMenuGroups: List<SideMenuGroup>? = null,
    @SerializedName("webLinks") var webLinks : WebLinks? = null,
    @SerializedName("continueWatchingMinimumTime") var continueWatchingMinimumTime: Int? =1,

    @SerializedName("appUpdate") var appUpdate: AppUpdateInfo? = null,
    @SerializedName("subscriptionConfiguration") var subscriptionConfiguration: SubscriptionConfiguration? = SubscriptionConfiguration(),
    @SerializedName("adsConfiguration") var adsConfiguration: AdsConfiguration? = AdsConfiguration(),
    @SerializedName("pushNotificationTopic") var pushNotificationTopic: PushNotificationTopic? = null,
    @SerializedName("badges") var badges: ArrayList<Badges> = arrayListOf(),
    @SerializedName("resendOtpTime") var resendOtpTime: Int? = null,
    @SerializedName("sendOtpTime") var sendOtpTime: Int? = null,
    @SerializedName("chromecastEnabled") var chromecastEnabled: Boolean? = null,
    @SerializedName("appcolors") var appcolors: AppColors? = null,
    @SerializedName("onboardingImages") var onboardingImages: List<String>? = null,
    @SerializedName("onboardingTitle") var onboardingTitle: List<String>? = null,
    @SerializedName("onboardingDesc") var onboardingDesc: List<String>? = null,
    @SerializedName("pgRatings") var pgRatings: List<String>?=null,
    @SerializedName("generes") var generes: List<String>?=null,
    @SerializedName("playerViews") var playerViews: PlayerViews? = null,
    @SerializedName("planBenefits") var planBenefits: ArrayList<Plans>? = null,
    val featuresEnabled: FeaturesEnabled? = null,
    @SerializedName("appDetails") val appDetails: AppUpdateConfig? = null,
    @SerializedName("searchCategories") val searchCategories: List<SearchCategory>? = null,
    var drmToken:String?=null,
    val contactus:String?=null



    )
{
    // Holds one string per platform for tablet ads, read through AdsConfiguration.tablet.
    data class Tablet(
        @SerializedName("android") var android: String? = null,
        @SerializedName("ios" ) var ios : String?  = null
    )

    // Describes one entry of the languages list. isDefault marks an entry but does not force only
    // one to be marked.
    data class Languages(

        @SerializedName("isDefault") var isDefault: Boolean? = null,
        @SerializedName("native") var native: String? = null,
        @SerializedName("code") var code: String? = null,
        @SerializedName("name") var name: String? = null


    )

    // Holds endpoint or base path strings. The first group maps to annotated keys, and the
    // properties from vcharge on bind by their own names. Every entry may be null when the server
    // omits it.
    data class Paths(

        @SerializedName("homeView") var homeView: String? = null,
        @SerializedName("static") var static: String? = null,
        @SerializedName("fcm") var fcm: String? = null,
        @SerializedName("mainMenu") var mainMenu: String? = null,
        @SerializedName("auth") var auth: String? = null,
        @SerializedName("sms") var sms: String? = null,
        @SerializedName("continueWatching") var continueWatching: String? = null,
        @SerializedName("recommendation") var recommendation: String? = null,
        @SerializedName("playback") var playback: String? = null,
        @SerializedName("fetchEpisodes") var fetchEpisodes: String? = null,
        @SerializedName("fetchRadios") var fetchRadios: String? = null,
        @SerializedName("api") var api: String? = null,
        @SerializedName("license") var license: String? = null,
        @SerializedName("documentUploadUrl") var documentUploadUrl: String? = null,
        @SerializedName("coupon") var coupon: String? = null,
        @SerializedName("share") var share: String? = null,
        @SerializedName("recommended") var recommended: String? = null,
        var vcharge: String? = null,
        var subscription: String? = null,
        var payment : String? = null,
        var referral : String? = null,
        var drm : String? = null,
        var toffeeBaseUrl : String? = null,
        var lionsgateHealth : String? = null,
        var vsms : String? = null,
        var vcrm : String? = null,
        var imageUpload : String? = null

    ) {
        // Returns the static path as it is, so the result is null whenever static is null.
        fun getImageBaseUrl(): String? {
            return static
        }
    }

    // Same shape as Tablet and read through AdsConfiguration.mobile.
    data class Mobile(
        @SerializedName("android") var android: String? = null,
        @SerializedName("ios") var ios: String? = null
    )

    // The dimension property defaults to an empty Dimension, so it is not null when the key is
    // absent.
    data class Insteam(
        @SerializedName("dimension") var dimension: Dimension? = Dimension()
    )

    // Holds separate horizontal and vertical ad strings.
    data class Dimension(
        @SerializedName("horizontalAd") var horizontalAd: String? = null,
        @SerializedName("verticalAd") var verticalAd: String? = null
    )

    // All three lists default to empty rather than null when their keys are missing.
    data class MediaTypes(
        @SerializedName("nonPlayable") var nonPlayable: ArrayList<String> = arrayListOf(),
        @SerializedName("live") var live: ArrayList<String> = arrayListOf(),
        @SerializedName("playable") var playable: ArrayList<String> = arrayListOf()
    )


// Pairs a position string with a title, one per element of Configuration.badges.
data class Badges(
    @SerializedName("position") var position: String? = null,
    @SerializedName("title") var title: String? = null
)
    // Holds one string per device class: tablet, desktop and mobile.
    data class ImageResolution(
        @SerializedName("tablet") var tablet: String? = null,
        @SerializedName("desktop") var desktop: String? = null,
        @SerializedName("mobile") var mobile: String? = null
    )

    // Every field is nullable with no default value, so callers must handle visibility,
    // visibleDuration and isForced being null.
    data class SplashAd(
        @SerializedName("visibility") var visibility: Boolean?=null,
        @SerializedName("tabletAdUrl") var tabletAdUrl: String?=null,
        @SerializedName("mobileAdUrl") var mobileAdUrl: String?=null,
        @SerializedName("tvAdUrl") var tvAdUrl: String?=null,
        @SerializedName("assetId") var assetId:String? = null,
        @SerializedName("visibleDuration") var visibleDuration: Int? = null,
        @SerializedName("isForced") var isForced: Boolean? = null
    )

    // The nested tablet, splashAd, insteam and mobile properties default to fresh empty instances,
    // so a missing key yields an object whose fields are null rather than a null object. The plain
    // string ids default to null.
    data class AdsConfiguration(
        @SerializedName("sponsor") var sponsor: String? = null,
        @SerializedName("tablet") var tablet: Tablet? = Tablet(),
        @SerializedName("default") var default: String? = null,
        @SerializedName("splashAd") var splashAd: SplashAd? = SplashAd(),
        @SerializedName("native") var native: String? = null,
        @SerializedName("nativeAdId") var nativeAdId: String? = null,
        @SerializedName("insteam") var insteam: Insteam? = Insteam(),
        @SerializedName("masthead") var masthead: String? = null,
        @SerializedName("mobile") var mobile: Mobile? = Mobile(),
        @SerializedName("banner") var banner: String? = null,
        @SerializedName("astonBandAdId") var astonBandAdId: String? = null,
        @SerializedName("imaCmsId") var imaCmsId: String? = null,
        @SerializedName("player") var player: String? = null,
        @SerializedName("interstitialAdUnitId") var interstitialAdUnitId: String? = null,
        @SerializedName("showInterstitialAds") var showInterstitialAds: Boolean? = null
    )

// Every property is a required non-null constructor parameter. The fields ending in Nep are the
// alternate versions chosen by termsOfUs and privacyPolic.
data class WebLinks(
    val youtube: String,
    val termsOfUse: String,
    val termsOfUseNep: String,
    val tiktok: String,
    val privacyPolicy: String,
    val privacyPolicyNep: String,
    val facebook: String,
    val linkedin: String,
    val twitter: String,
    val FAQ: String,
    val FAQNep: String,
    val about: String,
    val instagram: String
) {
    // Returns termsOfUse or termsOfUseNep depending on the stored app language.
    fun termsOfUs(prefManager: PrefManager): String {
        // The match is exact and case-sensitive. Only "ENG" selects the English link, and any
        // other stored value, such as "eng" or "NEP", returns the Nep variant.
        return if (prefManager.getAppLanguage() == "ENG") {
            termsOfUse
        } else {
            termsOfUseNep
        }
    }

    // Uses the same rule as termsOfUs: "ENG" returns privacyPolicy, and anything else returns
    // privacyPolicyNep.
    fun privacyPolic(prefManager: PrefManager): String {
        return if (prefManager.getAppLanguage() == "ENG") {
            privacyPolicy
        } else {
            privacyPolicyNep
        }
    }
}




    // Maps each user segment to a topic string. Every segment is nullable, so a missing segment
    // simply has no topic.
    data
    class PushNotificationTopic(
        @SerializedName("banglaLinkUsers") var banglaLinkUsers: String? = null,
        @SerializedName("nonPremiumUsers") var nonPremiumUsers: String? = null,
        @SerializedName("premiumUsers") var premiumUsers: String? = null,
        @SerializedName("allUsers") var allUsers: String? = null,
        @SerializedName("signedInUsers") var signedInUsers: String? = null,
        @SerializedName("guestUsers") var guestUsers: String? = null,
        @SerializedName("nonBanglaLinkUsers") var nonBanglaLinkUsers: String? = null
    )

    // Groups the Features entries for one planid inside Configuration.planBenefits. features
    // defaults to an empty list.
    data class Plans(
        @SerializedName("planid") var planid: String? = null,
        @SerializedName("features") var features: ArrayList<Features> = arrayListOf(),
    )

    // Each entry carries a lang code and a tag alongside its item strings, so one plan can hold a
    // separate list per language.
    data class Features(
        @SerializedName("lang") var lang: String? = null,
        @SerializedName("tag") var tag: String? = null,
        @SerializedName("items") var items: ArrayList<String> = arrayListOf(),
    )

    // Describes how one layout entry is displayed and is looked up by key in
    // Configuration.layouts. All fields may be null, and the two fallbacks below supply complete
    // values.
    data class LayoutDetails(
        @SerializedName("imageRatio") var imageRatio: String? = null,
        @SerializedName("display") var display: String? = null,
        @SerializedName("imageParemeter") var imageParemeter: String? = null,
        @SerializedName("showViewMore") var showViewMore: Boolean? = null,
        @SerializedName("autoRotate") var autoRotate: Boolean? = null,
        @SerializedName("widthratio") var widthratio:Float? = null,
        @SerializedName("maxListSize") var maxListSize:Int? =null
    ) {

        /**
         * This is a computed property that builds a new object on each read and ignores the
         * receiver's own fields. It sets ratio "2:3", display "potrait", the given imageParemeter
         * string and both flags to false, leaving widthratio and maxListSize null.
         */
        val default get() = LayoutDetails("2:3","potrait", "f_webp,w_300,q_85", false, false)

        /**
         * This is the landscape counterpart of default: it sets ratio "16:9" and display
         * "landscape" with its own imageParemeter string, both flags false and the last two fields
         * null.
         */
        fun getLandscapeDefault() = LayoutDetails("16:9","landscape", "f_webp,w_1280,q_85", false, false)
    }
    // Holds the single id field of the subscriptionConfiguration object.
    data class SubscriptionConfiguration(
        @SerializedName("id") var id: String? = null
    )

    // Each group holds a list of view strings and defaults to an empty list.
    data class SideMenuGroup(
        @SerializedName("views") var views: ArrayList<String> = arrayListOf()
    )

// image is read-only, while title and desc can be changed after construction.
data class OnBoarding(
    val image: String? = null,
    var title: String? = null,
    var desc: String? = null
)

// alphaValue and isWatermarkEnable are nullable, so callers need a fallback. getAlignment handles
// null watermarkPosition itself.
data class PlayerViews(
    val isWatermarkEnable: Boolean? = null,
    val watermarkPosition: String? = null,
    val alphaValue: Float? = null
){
    /**
     * Maps the four exact strings bottomEnd, bottomStart, topEnd and topStart to the matching
     * Alignment. For example, "topStart" gives Alignment.TopStart.
     */
    fun getAlignment(): Alignment{
        return when(this.watermarkPosition){
            "bottomEnd"->
            {
                Alignment.BottomEnd
            }
            "bottomStart"->
            {
                Alignment.BottomStart
            }
            "topEnd"->
            {
                Alignment.TopEnd
            }
            "topStart"->
            {
                Alignment.TopStart
            }else->
            {
                // A null position, a misspelling or a different casing such as "BottomEnd" all end
                // here and get the same result as "bottomEnd".
                Alignment.BottomEnd
            }
        }

    }
}
}
