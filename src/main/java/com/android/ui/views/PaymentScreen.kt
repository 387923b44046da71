/*
 * Builds the payment screen around remembered state holders that the start helpers,
 * handlePaymentError and PaymentScreenBody all write into. Pay first needs a checked Subscription,
 * either one already in mSubscription or one returned by preCheckSubscription. It then dispatches
 * on the method id to one of three start paths, which lead on to checkPaymentStatus through a
 * callback, the activity-result launcher or the web dialog. That status call sets paid and the
 * dialog texts, and closing the result dialog pops the screen only after a successful payment.
 * Progress, the web payment dialog and the result dialog are drawn over the Scaffold by flags.
 */
package com.android.ui.views

import android.annotation.SuppressLint
import android.app.Activity
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.android.R
import com.android.customViews.BubblesCircularProgress
import com.android.ui.CommonAlertDialog
import com.android.ui.theme.black6
import com.android.ui.theme.gradient1
import com.android.viewmodel.PaymentSharedViewModel
import com.android.viewmodel.PaymentViewModel
import com.android.viewmodel.SubscriberViewModel
import com.api.model.payment.GetPay
import com.api.model.payment.PaymentMethods
import com.api.model.payment.ReferenceData
import com.api.model.payment.Subscription
import com.api.model.payment.TransactionPurpose
import kotlinx.coroutines.launch

/**
 * Pays for the plan the plans screen stored in the activity's PaymentSharedViewModel. The
 * gateways of the plan become the payment methods; Pay checks the subscription (with the coupon,
 * if any), starts the payment (eSewa SDK, GetPay page or plain init) and then asks the server for
 * the payment status.
 */
@Composable
fun PaymentScreen(
    navController: NavController,
    planId: String,
    paymentSharedViewModel: PaymentSharedViewModel = viewModel(viewModelStoreOwner = LocalActivity.current as ComponentActivity),
    paymentViewModel: PaymentViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Looked up once per planId from the activity-scoped shared model. It is null when nothing was
    // stored under this id, and then Pay does nothing.
    val plan = remember(planId) { paymentSharedViewModel[planId] }
    val transactionPurpose = TransactionPurpose.SUBSCRIPTION
    val gatewayList = paymentViewModel.gatewayList.collectAsState()
    // When non-null, Pay uses this subscription directly instead of calling preCheckSubscription.
    val mSubscription = remember { mutableStateOf<Subscription?>(null) }
    val partialPayment = remember { mutableStateOf("") }
    val totalAmount = remember { mutableStateOf<Double?>(null) }
    // Read once through context.getString, so the label is fixed for as long as this state is
    // remembered.
    val mCouponBtnString = remember { mutableStateOf(context.getString(R.string.apply)) }
    val coupon = remember { mutableStateOf("") }
    val selectedMethod = remember { mutableStateOf("") }
    val showProgress = remember { mutableStateOf(false) }
    val dialogTitle = remember { mutableStateOf("") }
    val paymentStatus = remember { mutableStateOf("") }
    val showDialog = remember { mutableStateOf(false) }
    // Set only by checkPaymentStatus; it decides whether closing the result dialog leaves the
    // screen.
    val paid = remember { mutableStateOf(false) }
    val referenceId = remember { mutableStateOf<String?>(null) }
    val referenceData = remember { mutableStateOf<ReferenceData?>(null) }
    val getPayResponse = remember { mutableStateOf<GetPay?>(null) }
    val showGetPayDialog = remember { mutableStateOf(false) }

    // Refetches the gateways when planId changes, and the method list below is rebuilt from each
    // new emission.
    LaunchedEffect(planId) { paymentViewModel.fetchGateways(planId) }

    // Asks the server whether the started payment went through.
    val checkPaymentStatus = {
        showProgress.value = true
        paymentViewModel.getPaymentStatus(referenceId.value ?: "", selectedMethod.value, referenceData.value, { status ->
            showProgress.value = false
            // Case-insensitive, so "success" and "Success" both count as paid. Any other status,
            // or null, is a failure.
            paid.value = status.paymentStatus.equals("SUCCESS", ignoreCase = true)
            dialogTitle.value = context.getString(if (paid.value) R.string.success else R.string.error)
            // The server's reason wins; without one the raw status is shown, and the message is
            // empty when both are null.
            paymentStatus.value = status.reason ?: status.paymentStatus ?: ""
            showDialog.value = true
            // The subscribed plans are fetched again only after a successful payment.
            if (paid.value) subscriberViewModel.fetchSubscribedPlans()
        }, { scope.launch { handlePaymentError(it, showProgress, context, dialogTitle, paymentStatus, showDialog) } })
    }
    val esewaLauncher = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result other than RESULT_OK, a cancelled activity included, only hides the progress:
        // no status is asked for and no dialog appears.
        if (it.resultCode == Activity.RESULT_OK) checkPaymentStatus() else showProgress.value = false
    }

    // Gateways without an id are dropped. The type is the lowercased id, which both the dispatch
    // in startPayment and the icon lookup compare. Two spellings share one icon, and unknown ids
    // get none.
    val methods = gatewayList.value.mapNotNull { gateway ->
        gateway.gatewayid?.let { id ->
            PaymentMethods(
                id.lowercase(), id, "",
                when (id.lowercase()) {
                    "esewa" -> R.drawable.ic_esewa
                    "khalti", "khalthi" -> R.drawable.ic_khalti
                    "getpay" -> R.drawable.getpay_icon
                    else -> null
                }
            )
        }
    }
    // Keyed on the list size, so the first method is preselected once methods arrive. A choice
    // already made is never overwritten.
    LaunchedEffect(methods.size) {
        if (selectedMethod.value.isEmpty()) methods.firstOrNull()?.let { selectedMethod.value = it.type }
    }

    // With a plan present, the chosen start helper runs inside scope.launch. When plan is null
    // nothing starts and showProgress stays as the caller set it.
    val startPayment: (Subscription, String) -> Unit = { subscription, method ->
        val selectedPlan = plan
        if (selectedPlan != null) scope.launch {
            // One id opens an external activity whose result comes back to esewaLauncher. One
            // fills getPayResponse and showGetPayDialog for GetPayDialog. Every other id takes the
            // plain init, whose callback asks for the status only when started is true.
            when (method) {
                "esewa" -> selectSubscription(
                    subscription, paymentViewModel, method, context, transactionPurpose, selectedPlan,
                    mSubscription, coupon, partialPayment, showProgress, esewaLauncher, referenceId, referenceData,
                    dialogTitle, paymentStatus, showDialog
                )

                "getpay" -> selectSubscriptionWithGetPay(
                    subscription, paymentViewModel, method, context, transactionPurpose, selectedPlan,
                    mSubscription, coupon, partialPayment, showProgress, referenceId, referenceData,
                    getPayResponse, showGetPayDialog, dialogTitle, paymentStatus, showDialog
                )

                else -> initPaymentWithSubscription(
                    subscription, paymentViewModel, method, context, transactionPurpose, selectedPlan,
                    mSubscription, coupon, partialPayment, showProgress, referenceId, referenceData,
                    { started, _ -> if (started) checkPaymentStatus() },
                    dialogTitle, paymentStatus, showDialog
                )
            }
        }
    }
    // Needs a non-empty method and a plan with an id; otherwise the tap is ignored without any
    // feedback.
    val onPayClick: (String) -> Unit = { method ->
        val selectedPlan = plan
        val selectedPlanId = plan?.planid
        val checked = mSubscription.value
        if (method.isNotEmpty() && selectedPlan != null && selectedPlanId != null) {
            // Shown before the pre-check, so the overlay covers that request as well as the start
            // of the payment.
            showProgress.value = true
            if (checked != null) {
                startPayment(checked, method)
            } else {
                // Without an applied coupon the subscription is checked here, as the coupon button does.
                paymentViewModel.preCheckSubscription(
                    transactionPurpose, selectedPlanId, coupon.value.trim(), selectedPlan.billid,
                    { startPayment(it, method) },
                    { handlePaymentError(it, showProgress, context, dialogTitle, paymentStatus, showDialog) }
                )
            }
        }
    }

    // Scaffold's content is the lambda returned by PaymentScreenBody. It is handed the same state
    // holders, so the coupon and method controls write into the state read here.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.payment), color = Color.White) },
                navigationIcon = { NavBackButton(navController) },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black6)
            )
        },
        content = PaymentScreenBody(
            subscriberViewModel, plan, context, methods, { selectedMethod.value = it }, onPayClick,
            mSubscription, partialPayment, totalAmount, mCouponBtnString, gatewayList, paymentViewModel,
            transactionPurpose, coupon, selectedMethod, showProgress, dialogTitle, paymentStatus, showDialog
        )
    )

    // Drawn after the Scaffold, so it sits over the screen's content.
    if (showProgress.value) {
        BubblesCircularProgress(color = subscriberViewModel.appColors.gradient1)
    }
    // The dialog exists only while a GetPay response is stored and the flag is set. Closing it
    // clears the flag, not the response.
    getPayResponse.value?.takeIf { showGetPayDialog.value }?.let { getPay ->
        GetPayDialog(getPay, showGetPayDialog, referenceData, checkPaymentStatus) {
            // A failed page gives only a generic error text; paid is not touched here.
            dialogTitle.value = context.getString(R.string.error)
            paymentStatus.value = context.getString(R.string.something_went_wrong)
            showDialog.value = true
        }
    }
    if (showDialog.value) {
        // OK closes the dialog, and pops the screen only when the last status check reported a
        // success.
        CommonAlertDialog(
            title = dialogTitle.value,
            message = paymentStatus.value,
            buttonText = stringResource(R.string.ok),
            onButtonClick = {
                showDialog.value = false
                if (paid.value) navController.popBackStack()
            },
            buttonBackgroundColor = subscriberViewModel.appColors.gradient1
        )
    }
}

/** The GetPay payment page in a WebView; its success URL hands the token on, its fail URL fails. */
@SuppressLint("SetJavaScriptEnabled")
@Composable
private fun GetPayDialog(
    getPay: GetPay,
    showGetPayDialog: MutableState<Boolean>,
    referenceData: MutableState<ReferenceData?>,
    onSuccess: () -> Unit,
    onFail: () -> Unit
) {
    // Dismissing the dialog with back or outside taps clears only the flag: no status check and no
    // failure message follow. usePlatformDefaultWidth = false lets the WebView span the full
    // window width.
    Dialog(
        onDismissRequest = { showGetPayDialog.value = false },
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        AndroidView(modifier = Modifier.fillMaxSize(), factory = { viewContext ->
            WebView(viewContext).apply {
                // JavaScript, DOM storage and multiple windows are switched on before loadUrl, so
                // they apply to the first page load.
                settings.javaScriptEnabled = true
                settings.domStorageEnabled = true
                settings.setSupportMultipleWindows(true)
                // The page may redirect more than once; only the first result closes the dialog.
                webViewClient = SecureGetPayWebClient(getPay.successurl ?: "", getPay.failurl ?: "", { token ->
                    if (showGetPayDialog.value) {
                        showGetPayDialog.value = false
                        // The token from the success redirect is stored on the GetPay object,
                        // which then becomes the referenceData passed to the status request.
                        getPay.token = token
                        referenceData.value = getPay
                        onSuccess()
                    }
                }, {
                    if (showGetPayDialog.value) {
                        showGetPayDialog.value = false
                        onFail()
                    }
                })
                webChromeClient = SecureGetPayChromeClient()
                // Loads the payment page, else the base URL, else an empty string when both are
                // null.
                loadUrl(getPay.paymentpage ?: getPay.baseurl ?: "")
            }
        })
    }
}
