/*
 * Builds the body of a payment screen in Compose: the plan name, a price, discount and total
 * summary, a coupon field with an Apply/Remove toggle, a list of selectable payment methods and a
 * pay button. The caller passes in every piece of screen state as MutableState holders, and the UI
 * both reads and writes them. The selected method sets the partial-payment flag, that flag and the
 * checked subscription set the total, and the total feeds the pay button label. Applying a coupon
 * calls PaymentViewModel.preCheckSubscription with suspend callbacks from preCheckSuccessHandler
 * and preCheckFailureHandler, which hide progress and either store the Subscription or fill the
 * error dialog state.
 */
package com.android.ui.views

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.android.R
import com.android.ui.theme.getBlack6
import com.android.ui.theme.getGradient1
import com.android.ui.theme.getGray10
import com.android.ui.theme.getGray7
import com.android.ui.theme.getGray9
import com.android.ui.theme.getGreen
import com.android.ui.theme.getHomeBackground
import com.android.ui.theme.getWhite
import com.android.utils.formatPlanAmountWithCurrency
import com.android.utils.withAlpha
import com.android.viewmodel.PaymentViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.isNotNull
import com.api.apiutils.isNull
import com.api.model.ActualAmount
import com.api.model.Plan
import com.api.model.payment.Gateway
import com.api.model.payment.PaymentMethods
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import com.api.network.ApiError
import java.lang.Math.rint

/**
 * Returns a composable lambda instead of emitting UI, so the caller supplies the PaddingValues.
 * Only the top value of that padding is used; the sides are fixed at 16.dp and the bottom at
 * 100.dp. The currency is looked up on each composition from the plan's currency code, with an
 * empty code when the plan or its currency is null.
 */
@Composable
internal fun PaymentScreenBody(

   subscriberViewModel: SubscriberViewModel,
   plan: Plan?,
   context: Context,
   filteredPaymentMethods: List<PaymentMethods>,
   paymentSelected: (String) -> Unit,
   onPayClick: (String) -> Unit,
   mSubscription: MutableState<Subscription?>,
   partialPayment: MutableState<String>,
   totalAmount: MutableState<Double?>,
   mCouponBtnString: MutableState<String>,
   gatewayList: State<List<Gateway>>,
   paymentViewModel: PaymentViewModel,

   transactionPurpose: TransactionPurpose,
   coupon: MutableState<String>,
   selectedMethod: MutableState<String>,
   showProgress: MutableState<Boolean>,
   dialogTitle: MutableState<String>,
   paymentStatus: MutableState<String>,
   showDialog: MutableState<Boolean>,
   ): @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->

    val mCurrency = subscriberViewModel.getCurrency(plan?.currency ?: "")

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(getHomeBackground(subscriberViewModel.appColors))
            .verticalScroll(rememberScrollState())
            .padding(
                start = 16.dp,
                top =  padding.calculateTopPadding(),
                end = 16.dp,
                bottom = 100.dp
            )
    ) {
        Spacer(Modifier.height(12.dp))

        // Plan name, or an empty line when no plan is given.
        Text(
            text = plan?.planname ?: "",
            color = Color.White,
            fontSize = 16.sp,
            fontWeight = FontWeight.Bold
        )

        Spacer(Modifier.height(25.dp))

        HorizontalDivider(
            modifier = Modifier.height(1.25.dp),
            color = getGray9()
        )

        // Summary block: price, discount and total rows, each with its label at the start and its
        // value at the end.
        Column() {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.price),
                    color = getGray10(),
                    fontSize = 12.sp
                )
                // Price comes from the plan's ActualAmount extension with the looked-up currency;
                // with a null plan the row shows an empty string.
                Text(
                    text = plan?.let { it.ActualAmount(mCurrency) }?:"",
                    color = getGray10(),
                    fontSize = 12.sp
                )
            }

            Spacer(Modifier.height(8.dp))

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.discount),
                    color = getGray10(),
                    fontSize = 12.sp
                )
                // Reads "0" until a coupon check has stored a subscription, then shows that
                // subscription's discount with the currency. Removing the coupon sets the
                // subscription back to null, so the row returns to "0".
                Text(
                    text =if (mSubscription.value.isNull()) "0"
                    else formatPlanAmountWithCurrency(
                        mSubscription.value?.discount,
                        mCurrency ?: "",
                        true
                    ).toString(),
                    color = getGray10(),
                    fontSize = 12.sp
                )
            }

            Spacer(Modifier.height(16.dp))

            // With partial payment and a checked subscription the total is the amount minus the rounded discount
            totalAmount.value =
                if (partialPayment.value == "YES") {
                    // This assignment runs on each recomposition of the column, so totalAmount
                    // follows the current partialPayment, subscription and plan. The discounted
                    // branch needs partialPayment exactly "YES" and a non-null finalamount, but
                    // the value itself is amount minus rint(discount). For example, amount 500 and
                    // discount 49.6 give 500 - 50.0 = 450.0. rint rounds halves to even, so a
                    // discount of 2.5 subtracts 2.0, a null discount subtracts 0.0 and a null
                    // amount gives a null total.
                    if (mSubscription.value?.finalamount.isNotNull()) {
                        mSubscription.value?.amount?.toDouble()
                            ?.minus(rint(
                                mSubscription.value?.discount ?: 0.0
                            ))
                    } else {
                        // Partial payment without a checked subscription falls back to the full
                        // plan amount.
                        plan?.amount?.toDouble()
                    }
                } else {
                    // Any other flag value uses the full plan amount, including the empty string
                    // set when no gateway matches the selected method.
                    plan?.amount?.toDouble()
                }

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = stringResource(R.string.total),
                    color = getWhite(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                // Shows the total computed just above; a null total is passed to
                // formatPlanAmountWithCurrency unchanged.
                Text(
                    text = formatPlanAmountWithCurrency(
                        totalAmount.value,
                        mCurrency,
                        true,
                    ).toString(),
                    color = getWhite(),
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Spacer(Modifier.height(16.dp))

        // The button label string also serves as the coupon state, so these checks compare against
        // the localized strings. The border turns green while the label reads Remove, that is,
        // while a checked coupon is in effect.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(55.dp)
                .background(getBlack6())
                .border(
                    2.dp, if (mCouponBtnString.value == context.getString(R.string.remove)) getGreen() else getGray9(), RoundedCornerShape(4.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The field can be edited only while the button reads Apply, so an applied coupon must
            // be removed before its text can change. The field takes 60% of the row and the button
            // Box takes a fixed 120.dp.
            TextField(
                value = coupon.value,
                onValueChange = {
                    coupon.value = it
                },
                modifier = Modifier
                    .fillMaxWidth(0.6f)
                    .fillMaxHeight(),
                enabled = mCouponBtnString.value == context.getString(R.string.apply),
                textStyle = TextStyle(color = Color.White, fontSize = 12.sp),
                placeholder = { CouponPlaceholder() },
                singleLine = true,
                colors = TextFieldDefaults.colors(
                    focusedContainerColor = getBlack6(),
                    unfocusedContainerColor = getBlack6(),
                    disabledContainerColor = getBlack6(),
                    focusedIndicatorColor = Color.Transparent,
                    unfocusedIndicatorColor = Color.Transparent,
                    cursorColor = Color.White,
                )

            )
            Box(
                modifier = Modifier
                    .width(120.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(getGradient1(subscriberViewModel.appColors))
                    .align(Alignment.CenterVertically)
                    .clickable {
                        // Each click first refreshes partialPayment from the gateway that matches
                        // the selected method. The gateway id is lowercased but the selected value
                        // is not, so gateway id "UPI" matches method type "upi". With no match the
                        // flag becomes an empty string.
                        partialPayment.value =
                            gatewayList.value.find {
                                it.gatewayid?.lowercase() == selectedMethod.value
                            }?.partialpayment ?: ""
                        // Remove branch: clears the coupon text and the subscription and sets the
                        // label back to Apply. This enables the field again and drops the discount
                        // from the summary.
                        if (mCouponBtnString.value == context.getString(R.string.remove)) {
                            coupon.value = ""
                            mSubscription.value = null
                            mCouponBtnString.value = context.getString(R.string.apply)
                        } else {
                            // The check runs only when the plan and its planid are both non-null;
                            // otherwise the click only refreshes partialPayment. The progress flag
                            // raised here is cleared by either callback.
                            plan?.planid?.let {
                                showProgress.value = true
                                // The coupon text is trimmed before the check. On success the
                                // returned Subscription is stored and the label switches to
                                // Remove. On failure the label stays Apply, the dialog gets the
                                // error title and the error reason, and the dialog is shown.
                                paymentViewModel.preCheckSubscription(
                                    transactionPurpose,
                                    it,
                                    coupon.value.trim(),
                                    plan.billid,
                                    preCheckSuccessHandler(
                                        context,showProgress,subscriberViewModel,
                                        transactionPurpose,plan,mCouponBtnString,
                                        mSubscription,coupon,dialogTitle,
                                        paymentStatus,showDialog
                                    ),
                                    preCheckFailureHandler(
                                        context,showProgress,mCouponBtnString,
                                        dialogTitle,paymentStatus,showDialog
                                    )
                                )
                            }
                        }
                    }
                    .padding(horizontal = 10.dp, vertical = 9.dp),
                contentAlignment = Alignment.Center
            ) {
                // Shows the current toggle label. Font padding is turned off so the 14.sp line
                // height sits centered in the box.
                Text(
                    text = mCouponBtnString.value,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 14.sp,
                    style = LocalTextStyle.current.copy(
                        platformStyle = PlatformTextStyle(includeFontPadding = false)
                    )
                )
            }
        }

        Spacer(Modifier.height(24.dp))

        Text(
            text = stringResource(R.string.select_a_payment_method),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold
        )

        Spacer(Modifier.height(12.dp))

        // One card per filtered method, drawn in list order.
        filteredPaymentMethods.forEach { method ->
            Card(modifier = Modifier
                .fillMaxWidth()
                .height(66.dp)
                .padding(vertical = 8.dp)
                .clickable(onClick = remember(method, gatewayList) {
                    {
                        // The click lambda is remembered per method and gatewayList holder, but it
                        // reads selectedMethod and gatewayList.value only when clicked, so it
                        // always sees current values. Picking a method recomputes partialPayment
                        // the same way the coupon button does, which can change the total on the
                        // next recomposition.
                        selectedMethod.value = method.type
                        partialPayment.value =
                            gatewayList.value.find {
                                it.gatewayid?.lowercase() == selectedMethod.value
                            }?.partialpayment ?: ""
                    }
                }),
            shape = RoundedCornerShape(8.dp),
                colors = CardDefaults.cardColors(
                    containerColor = if (selectedMethod.value == method.type ) getGradient1(subscriberViewModel.appColors).withAlpha(
                        0.4f
                    ) else getGray7())
            ) {
                // The card for the selected method type is tinted with the gradient color at 0.4
                // alpha; every other card uses gray.
                PaymentMethodContent(method)
            }
        }

        Spacer(Modifier.height(28.dp))

        // Remembering on the two callbacks keeps one lambda while they stay unchanged.
        // selectedMethod is still read at click time, and the same value goes first to
        // paymentSelected and then to onPayClick.
        Button(
            onClick = remember(paymentSelected, onPayClick) {
                {
                    paymentSelected(selectedMethod.value)
                    onPayClick(selectedMethod.value)
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 4.dp)
                .height(48.dp),
            shape = RoundedCornerShape(4.dp),
            colors = ButtonDefaults.buttonColors(containerColor = getGradient1(subscriberViewModel.appColors)),
        ) {
            // The label reads totalAmount, so it changes along with the summary total.
            ButtonContent(mCurrency,totalAmount)
        }

    }
}

/** Coupon check succeeded: the checked subscription is kept and the button turns to Remove. */
internal fun preCheckSuccessHandler(
    context: Context,
    showProgress: MutableState<Boolean>,
    subscriberViewModel: SubscriberViewModel,
    transactionPurpose: TransactionPurpose,
    plan: Plan?,
    mCouponBtnString: MutableState<String>,
    mSubscription: MutableState<Subscription?>,
    coupon: MutableState<String>,
    dialogTitle: MutableState<String>,
    paymentStatus: MutableState<String>,
    showDialog: MutableState<Boolean>
): suspend (Subscription) -> Unit = { subscription ->
    showProgress.value = false
    mSubscription.value = subscription
    mCouponBtnString.value = context.getString(R.string.remove)
}

/** Coupon check failed: the button stays Apply and the reason is shown in the dialog. */
internal fun preCheckFailureHandler(
    context: Context,
    showProgress: MutableState<Boolean>,
    mCouponBtnString: MutableState<String>,
    dialogTitle: MutableState<String>,
    paymentStatus: MutableState<String>,
    showDialog: MutableState<Boolean>
): suspend (ApiError) -> Unit = { error ->
    showProgress.value = false
    mCouponBtnString.value = context.getString(R.string.apply)
    dialogTitle.value = context.getString(R.string.error)
    paymentStatus.value = error.reason
    showDialog.value = true
}

/**
 * Placeholder text shown in the coupon field while it is empty.
 */
@Composable
internal fun CouponPlaceholder() {
    Text(text = stringResource(R.string.apply_coupon_code), color = getGray10(), fontSize = 12.sp)
}

/** A payment method card body: logo or icon, then title and description. */
@Composable
internal fun PaymentMethodContent(method: PaymentMethods) {
    Row(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A logo resource takes precedence over a vector icon; the icon is drawn only when
        // logoResId is null. When both are null nothing is drawn, but the spacer still indents the
        // text by 12.dp.
        method.logoResId?.let {
            Image(painter = painterResource(it), contentDescription = method.title, modifier = Modifier.size(32.dp))
        } ?: method.icon?.let {
            Icon(imageVector = it, contentDescription = method.title, tint = Color.White)
        }
        Spacer(Modifier.width(12.dp))
        Column {
            Text(text = method.title, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            // A blank description is left out, so the title sits alone in the column.
            if (method.description.isNotEmpty()) {
                Text(text = method.description, color = getGray10(), fontSize = 12.sp)
            }
        }
    }
}

/** The pay button label with the total to pay. */
@Composable
internal fun ButtonContent(currency: String, totalAmount: MutableState<Double?>) {
    // Joins the localized payment word and the formatted total with one space. The label
    // recomposes whenever totalAmount changes.
    Text(
        text = stringResource(R.string.payment) + " " + formatPlanAmountWithCurrency(totalAmount.value, currency, true),
        color = Color.White,
        fontSize = 16.sp,
        fontWeight = FontWeight.SemiBold
    )
}
