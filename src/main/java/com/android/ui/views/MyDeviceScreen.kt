/*
 * Shows the subscriber's devices as a scrolling, paged list in which each row has a switch to
 * enable or disable that device through SubscriberViewModel. The screen reads the list, the device
 * limit and the paging flag from the view model's state flows. It loads the first page once on
 * entry and asks for further pages as the user nears the end of the list. A switch change first
 * writes the new status onto the Device object, then calls updateDevice; a failure puts the old
 * status back and shows a toast, while a success raises a flag that makes the composable reload
 * from page one. DeviceRow draws one row and deviceIcon picks its icon from the device type.
 */
package com.android.ui.views

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.R
import com.android.ui.theme.black6
import com.android.ui.theme.homeBackground
import com.android.utils.displayCountry
import com.android.utils.timeAgo
import com.android.utils.toSeconds
import com.android.utils.withAlpha
import com.android.viewmodel.SubscriberViewModel
import com.api.apiutils.formatTz
import com.api.apiutils.toast
import com.api.model.subscriber.Device
import java.util.Locale

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyDevicesScreen(
    navController: NavController,
    model: SubscriberViewModel = hiltViewModel(),
) {
    val deviceList by model.deviceList.collectAsState()
    val maxDeviceLimit by model.maxDeviceLimit.collectAsState()
    model.error.collectAsState()
    val listState = rememberLazyListState()
    // Page counter kept by the screen beside the view model's data, remembered so it survives
    // recomposition; it starts at 1, grows by one for each extra page requested and returns to 1
    // whenever a successful update forces a reload.
    val currentPage = remember { mutableIntStateOf(1) }
    val hasMorePages by model.hasMorePages.collectAsState()
    // Set to true only by an update's success callback; the check at the end of this composable
    // consumes it and sets it back to false.
    var callDeviceList by remember { mutableStateOf(false) }
    val context = LocalContext.current

    // Keyed on Unit, so the first page is requested once when the screen enters composition and
    // not again on later recompositions.
    LaunchedEffect(Unit) {
        model.fetchDeviceList()
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    Text(
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        color = Color.White,
                        text = stringResource(R.string.my_devices)
                    )
                },
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }) {
                        Icon(
                            modifier = Modifier.size(25.dp),
                            painter = painterResource(id = R.drawable.ic_back),
                            tint = Color.White,
                            contentDescription = null
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = black6,
                ),
            )
        },
        containerColor = model.appColors.homeBackground,
    ) { innerPadding ->

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 8.dp, top = innerPadding.calculateTopPadding(), end = 8.dp, bottom = 60.dp)
                .background(Color.Black)
        ) {
            // listState is shared with the paging effect below, which watches this list's layout
            // to decide when to fetch more.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Black)
                    .padding(top = 16.dp),
                state = listState
            ) {
                // A null list from the view model is drawn as an empty list rather than failing.
                items(deviceList ?: emptyList()) { device ->
                    DeviceRow(
                        device = device,
                        onSwitchChanged = { isEnabled ->
                            if (isEnabled) {
                                // Enabling is gated by the device limit: with a limit of 3 and 3
                                // devices already counted as enabled, no request is sent and only
                                // the limit-reached toast appears. The disabling branch below has
                                // no such check.
                                if (deviceList.isMaxEnabledDevice(maxDeviceLimit)) {
                                    // The old status is saved before the object is changed so
                                    // apiError can write it back; because the change comes before
                                    // the request, updateDevice receives the device already
                                    // carrying the new status.
                                    val previousStatus = device.devicestatus
                                    device.devicestatus = "ENABLED"
                                    // Success only raises the flag; the list itself is refreshed
                                    // by the reload block at the end of the composable.
                                    model.updateDevice(device,
                                        success = {
                                            callDeviceList = true
                                        },
                                        apiError = {
                                            device.devicestatus = previousStatus
                                            callDeviceList = false
                                            val error = it?.reason ?: ""
                                            context.toast(error)
                                        }
                                    )
                                } else {
                                    context.toast(context.getString(R.string.maximum_device_limit_is_reached))
                                }
                            } else {
                                // Same write-then-rollback sequence as the enable path, using
                                // "DISABLED" as the new status.
                                val previousStatus = device.devicestatus
                                device.devicestatus = "DISABLED"
                                model.updateDevice(device,
                                    success = {
                                        callDeviceList = true
                                    },
                                    apiError = {
                                        device.devicestatus = previousStatus
                                        callDeviceList = false
                                        val error = it?.reason ?: ""
                                        context.toast(error)
                                    }
                                )
                            }
                        }
                    )
                    Divider(
                        modifier = Modifier.padding(
                            start = 60.dp,
                            top = 4.dp,
                            end = 12.dp,
                            bottom = 4.dp
                        ),
                        thickness = 1.dp,
                        color = Color.DarkGray
                    )
                }
            }

            // Request the next page once the last visible item is within 3 of the end
            LaunchedEffect(listState) {
                // snapshotFlow re-reads the last visible index as the layout changes and emits
                // only when it differs from the previous value, so resting near the end does not
                // request page after page. Example: with 20 items loaded, totalItemsCount - 3 is
                // 17, so the first layout whose last visible index is 17 or more asks for the next
                // page.
                snapshotFlow {
                    listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index
                }.collect { visibleItemIndex ->
                    if (visibleItemIndex != null && visibleItemIndex >= listState.layoutInfo.totalItemsCount - 3) {
                        // hasMorePages is read through its State delegate on each emission, so the
                        // view model's latest value decides whether another fetch happens.
                        if (hasMorePages) {
                            // The counter is raised before the call, so page 2 is the first page
                            // this effect requests.
                            currentPage.intValue += 1
                            model.fetchDeviceList(currentPage.intValue)
                        }
                    }
                }
            }
        }
    }

    // Reload from the first page after a device update succeeded
    if (callDeviceList) {
        // Runs during composition once a success has flipped the flag: paging is reset, the list
        // is reloaded through the default fetchDeviceList() call, and clearing the flag keeps the
        // next recomposition from reloading again.
        currentPage.intValue = 1
        model.fetchDeviceList()
        callDeviceList = false
    }
}

/**
 * With the default limit of 0 any non-null list returns false, since a count can never be below 0.
 */
fun List<Device?>?.isMaxEnabledDevice(maxDeviceLimit: Int = 0): Boolean {
    return if (this == null) {
        true
    } else {
        // Counts only entries whose isEnable() is true; null entries never count. The test is "below
        // the limit", so with a limit of 3 and 2 enabled devices it returns true, with 3 false. A
        // null list always passes.
        this.count { it?.isEnable() == true } < maxDeviceLimit
    }
}

/**
 * One device row: a circled type icon, the device name, a status line with last-seen time and
 * login country, and the enable switch. The row never changes the device itself; it only hands the
 * switch's new value to onSwitchChanged.
 */
@Composable
fun DeviceRow(
    device: Device,
    onSwitchChanged: (Boolean) -> Unit
) {
    val context = LocalContext.current

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp, 8.dp, 8.dp, 2.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {

        Box(
            modifier = Modifier
                .size(50.dp),
            contentAlignment = Alignment.Center
        ) {
            Surface(
                modifier = Modifier.size(50.dp),
                shape = CircleShape,
                color = Color.Transparent,
                border = BorderStroke(2.dp, Color.White)
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(id = device.deviceIcon()),
                    contentDescription = null,
                    modifier = Modifier
                        .size(28.dp)
                        .padding(12.dp),
                    tint = Color.White
                )
            }
        }

        Spacer(
            modifier = Modifier.width(10.dp)
        )

        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = device.devicename ?: "",
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold
            )
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Start
            ) {
                // The current device shows the active_now text in red; any other device shows a
                // relative time from timeAgo, built by passing lastLogin through formatTz with
                // "UTC" and the "yyyy-MM-dd HH:mm:ss" pattern and converting to seconds. A null
                // lastLogin or failed parse passes null on to timeAgo through the safe calls.
                Text(
                    text = if (device.isCurrentDevice()) stringResource(R.string.active_now) else String.format(
                        Locale.ENGLISH,
                        timeAgo(
                            context, device.lastLogin?.formatTz(
                                "UTC",
                                "yyyy-MM-dd HH:mm:ss"
                            )?.time?.toSeconds()
                        )
                    ),
                    color = if (device.isCurrentDevice()) Color(0xFFD32F2F) else Color.Gray,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(
                    modifier = Modifier.width(10.dp)
                )
                // A null result from displayCountry becomes an empty string, so the text slot is
                // always filled.
                Text(
                    text = device.loginlocation.displayCountry() ?: "",
                    color = Color.Gray,
                    fontSize = 11.sp
                )
            }
        }

        // The switch reads as on only for the exact string "ENABLED", so any other status,
        // including a different letter case, shows as off. For the current device it is drawn
        // fully transparent but keeps its place, so the text column has the same width as in other
        // rows.
        Switch(
            checked = device.devicestatus == "ENABLED",
            onCheckedChange = onSwitchChanged,
            modifier = Modifier
                .scale(0.75f)
                .alpha(if (device.isCurrentDevice()) 0.0f else 1.0f),
            colors = SwitchDefaults.colors(
                checkedThumbColor = Color(0xFFED1C24),
                checkedTrackColor = Color(0xFFFC8686).withAlpha(0.4f),
                uncheckedThumbColor = Color.Gray,
                uncheckedTrackColor = Color.DarkGray
            )
        )
    }
}

/**
 * Matches devicetype without regard to case; MOBILE, PC and CONSOLE share one drawable, and any
 * type not listed falls back to ic_tv.
 */
private fun Device.deviceIcon(): Int {
    return when {
        devicetype.equals("MOBILE", ignoreCase = true) -> R.drawable.ic_live
        devicetype.equals("TABLET", ignoreCase = true) -> R.drawable.ic_music
        devicetype.equals("STB", ignoreCase = true) -> R.drawable.ic_setup
        devicetype.equals("PC", ignoreCase = true) -> R.drawable.ic_live
        devicetype.equals("CONSOLE", ignoreCase = true) -> R.drawable.ic_live
        else -> R.drawable.ic_tv
    }
}
