package com.android.ui.views

import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.android.R
import com.android.customViews.ApiErrorMessageText
import com.android.customViews.GradientM3Button
import com.android.ui.theme.black6
import com.android.ui.theme.gradient1
import com.android.ui.theme.gradient2
import com.android.ui.theme.gradient3
import com.android.ui.theme.homeBackground
import com.android.viewmodel.SubscriberViewModel
import com.android.viewmodel.TicketViewModel
import com.api.apiutils.toast
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Support tickets: Open/Closed lists with paging, a create-ticket sheet, and a tap opens the ticket. */
@Composable
fun TicketsScreen(
    navController: NavController,
    onExit: () -> Unit,
    viewModel: TicketViewModel = hiltViewModel(),
    subscriberViewModel: SubscriberViewModel = hiltViewModel()
) {
    val selectedTab = remember { mutableStateOf(TicketTab.Open) }
    val showProgress = remember { mutableStateOf(false) }
    val showCreateTicket = remember { mutableStateOf(false) }
    val listState = rememberLazyListState()
    val openTickets = viewModel.openTickets.collectAsState()
    val closedTickets = viewModel.closedTickets.collectAsState()
    val tickets = remember {
        derivedStateOf { if (selectedTab.value == TicketTab.Open) openTickets.value else closedTickets.value }
    }
    BackHandler { onExit() }
    // Loads the next page when the last ticket becomes visible.
    LaunchedEffect(listState, selectedTab.value) {
        observeLastVisibleItem(listState, viewModel, selectedTab, tickets)
    }
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = { Text(stringResource(R.string.tickets), color = Color.White) },
                navigationIcon = { TicketScreenExitButton(onExit)() },
                actions = { with(TicketScreenCreateButton(showCreateTicket)) { invoke() } },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = black6)
            )
        },
        containerColor = subscriberViewModel.appColors.homeBackground
    ) { padding ->
        TicketScreenContent(padding, selectedTab, viewModel, listState, tickets, subscriberViewModel, navController, showProgress)
    }
    if (showCreateTicket.value) {
        CreateTicketSheet(viewModel, subscriberViewModel) {
            showCreateTicket.value = false
            if (it) {
                selectedTab.value = TicketTab.Open
                viewModel.loadTickets(TicketTab.Open, true) {}
            }
        }
    }
}

/** New ticket: title, category, description and picked images; onClose(true) after it is created. */
@Composable
private fun CreateTicketSheet(
    viewModel: TicketViewModel,
    subscriberViewModel: SubscriberViewModel,
    onClose: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val appColors = subscriberViewModel.appColors
    val categories = remember { viewModel.getTicketCategories() }
    val title = remember { mutableStateOf("") }
    val category = remember { mutableStateOf<Pair<String, String>?>(null) }
    val message = remember { mutableStateOf("") }
    val showCategories = remember { mutableStateOf(false) }
    val apiErrorMessage = remember { mutableStateOf("") }
    val pickedImages = remember { mutableStateOf<List<File?>>(emptyList()) }
    val pickImage = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        val file = File(context.cacheDir, "ticket_${System.currentTimeMillis()}.jpg")
        context.contentResolver.openInputStream(uri)?.use { input -> file.outputStream().use { input.copyTo(it) } }
        pickedImages.value = pickedImages.value + file
    }
    ModalBottomSheet(onDismissRequest = { onClose(false) }, containerColor = appColors.homeBackground) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(stringResource(R.string.create_ticket), color = Color.White)
            OutlinedTextField(
                value = title.value, onValueChange = { title.value = it },
                modifier = Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.title)) }, singleLine = true
            )
            Column {
                OutlinedTextField(
                    value = category.value?.second ?: "", onValueChange = {}, readOnly = true, enabled = false,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { showCategories.value = true },
                    label = { Text(stringResource(R.string.category)) }
                )
                DropdownMenu(expanded = showCategories.value, onDismissRequest = { showCategories.value = false }) {
                    categories.forEach { item ->
                        DropdownMenuItem(text = { Text(item.second) }, onClick = {
                            category.value = item
                            showCategories.value = false
                        })
                    }
                }
            }
            OutlinedTextField(
                value = message.value, onValueChange = { message.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                label = { Text(stringResource(R.string.description)) }
            )
            Text(
                stringResource(R.string.choose_image),
                modifier = Modifier.clickable { pickImage.launch("image/*") },
                color = Color.White
            )
            LazyRow {
                items(pickedImages.value.size) { index ->
                    CreateTicketScreenItem(pickedImages.value, pickedImages)(this, index)
                }
            }
            ApiErrorMessageText(apiErrorMessage.value)
            GradientM3Button(
                onClick = {
                    apiErrorMessage.value = ""
                    viewModel.createTicket(
                        title.value.trim(), message.value.trim(), category.value?.first ?: "",
                        pickedImages.value.filterNotNull(),
                        {
                            // With attachments this runs on an IO thread; the toast and the sheet need the main one.
                            scope.launch(Dispatchers.Main) {
                                toast(context, it.value)
                                onClose(true)
                            }
                        },
                        { apiErrorMessage.value = it.reason }
                    )
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                startColor = appColors.gradient1,
                middleColor = appColors.gradient2,
                endColor = appColors.gradient3,
                rippleColor = appColors.gradient3
            ) { Text(stringResource(R.string.submit), color = Color.White) }
        }
    }
}
