/*
 * Builds the rider's home screen: a Scaffold whose bottom bar switches between three tabs, with
 * the selected tab kept across recreation. The available-jobs tab polls the repository every eight
 * seconds. It highlights and notifies job codes that appear after its first poll, and it lets a
 * rider start one claim at a time. The my-jobs tab loads the rider's orders once, and the profile
 * tab shows the profile and a log-out row. Both job tabs render through JobList and JobCard, each
 * passing its own card lambda that decides what a card does.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.RiderOrder
import com.valnovio.go4me.data.RiderRepository
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.CenteredBox
import com.valnovio.go4me.ui.UiState
import com.valnovio.go4me.ui.screens.customer.MenuRow
import com.valnovio.go4me.ui.screens.customer.ProfileLine
import com.valnovio.go4me.ui.screens.customer.StatusChip
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import com.valnovio.go4me.util.NotificationHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** One notification id for "new jobs", so a later batch replaces the earlier one. */
private const val NEW_JOBS_NOTIFICATION_ID = 1001

/** The rider's home: available jobs, their own deliveries and their profile. */
@Composable
fun RiderDashboard(
    onOpenOrder: (String) -> Unit,
    onSignOut: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // rememberSaveable keeps the chosen tab through recreation such as rotation. The state
    // remembered inside each tab is plain remember state and is not kept this way.
    var selectedTab by rememberSaveable { mutableStateOf(RiderTab.AVAILABLE) }
    Scaffold(
        modifier = modifier,
        containerColor = Color.White,
        contentWindowInsets = WindowInsets(0, 0, 0, 0),
        bottomBar = {
            NavigationBar(containerColor = Color.White) {
                // One bar item is drawn per RiderTab entry, in declaration order. The item equal
                // to selectedTab is drawn in PrimaryBlue, the rest in SubtleGray.
                RiderTab.entries.forEach { tab ->
                    NavigationBarItem(
                        selected = selectedTab == tab,
                        onClick = { selectedTab = tab },
                        icon = { Icon(imageVector = tab.icon, contentDescription = null) },
                        label = { Text(text = stringResource(tab.labelRes), fontSize = 11.sp) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = PrimaryBlue,
                            selectedTextColor = PrimaryBlue,
                            unselectedIconColor = SubtleGray,
                            unselectedTextColor = SubtleGray,
                        ),
                    )
                }
            }
        },
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding)) {
            // Only the selected tab is composed. Switching away drops that tab's remembered state
            // and cancels its LaunchedEffects, the available-jobs poll loop included, so returning
            // to a tab starts it from Loading.
            when (selectedTab) {
                RiderTab.AVAILABLE -> AvailableTab(onOpenOrder)
                RiderTab.MY_JOBS -> MyJobsTab(onOpenOrder)
                RiderTab.PROFILE -> RiderProfileTab(onSignOut)
            }
        }
    }
}

/**
 * Polls available jobs, highlights newly arrived ones and runs claims. jobsState holds the last
 * list or the first error. newlyArrivedCodes holds the codes to highlight. claimingCode holds the
 * job whose claim is running, and while it is set every take button is disabled. claimError is
 * shown above the list.
 */
@Composable
private fun AvailableTab(onOpenOrder: (String) -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Resolved here, during composition, because the claim runs in a coroutine, where the
    // composable stringResource cannot be called.
    val takeOrderFailed = stringResource(R.string.rider_take_order_failed)
    var jobsState by remember { mutableStateOf<UiState<List<RiderOrder>>>(UiState.Loading) }
    // These are kept as MutableState objects rather than delegated vars, so the objects themselves
    // can be handed to clearNewlyArrivedCodes and claimOrder.
    val newlyArrivedCodes = remember { mutableStateOf<Set<String>>(emptySet()) }
    val claimError = remember { mutableStateOf<String?>(null) }
    val claimingCode = remember { mutableStateOf<String?>(null) }

    // The result is ignored: notify checks the permission itself before every post, so a refusal
    // just means no notifications.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { }
    // Runs once when the tab first appears. It asks only on SDKs where a notification permission
    // exists (notificationPermission is null below Android 13) and only if the permission is not
    // yet granted.
    LaunchedEffect(Unit) {
        val perm = NotificationHelper.notificationPermission ?: return@LaunchedEffect
        if (!NotificationHelper.hasNotificationPermission(context)) notificationPermissionLauncher.launch(perm)
    }

    // Runs for as long as the tab stays composed. Each pass fetches the list, works out which
    // codes are new, posts one notification for them and then sleeps.
    LaunchedEffect(Unit) {
        // Codes seen by an earlier poll; null until the first poll, whose jobs are the baseline.
        var seenCodes: Set<String>? = null
        while (true) {
            try {
                val fresh = RiderRepository.available()
                val codes = fresh.map { it.code }
                // Worked example: the first poll sees A and B, but seenCodes is null, so
                // freshCodes is empty and nothing is highlighted. A second poll sees B and C, and
                // only C is fresh. A third poll sees A and C, and nothing is fresh, because
                // seenCodes only grows: a job that leaves and returns is not announced again.
                val freshCodes = seenCodes?.let { seen -> codes.filter { it !in seen } }.orEmpty()
                seenCodes = seenCodes.orEmpty() + codes
                if (freshCodes.isNotEmpty()) {
                    // Codes are added, not replaced, so codes from an earlier batch stay
                    // highlighted until their own clearing call handles them.
                    newlyArrivedCodes.value = newlyArrivedCodes.value + freshCodes
                    // Every batch uses NEW_JOBS_NOTIFICATION_ID, so this replaces any new-jobs
                    // notification still shown. One fresh code is named in the body; two or more
                    // give only the count.
                    NotificationHelper.notify(
                        context,
                        NEW_JOBS_NOTIFICATION_ID,
                        context.getString(R.string.rider_new_order_title),
                        if (freshCodes.size == 1) context.getString(R.string.rider_new_order_body, freshCodes[0])
                        else context.getString(R.string.rider_new_orders_body, freshCodes.size),
                    )
                    // This is launched separately, so the poll loop does not wait for
                    // clearNewlyArrivedCodes before publishing the list and sleeping.
                    scope.launch { clearNewlyArrivedCodes(freshCodes, newlyArrivedCodes) }
                }
                // A successful poll always replaces what is shown, so an earlier error screen
                // gives way to the list.
                jobsState = UiState.Success(fresh)
            } catch (e: Exception) {
                // As in the customer's orders tab, a failed poll keeps the last list on screen.
                if (jobsState !is UiState.Success) jobsState = UiState.Error(e.message ?: "Failed to load jobs.")
            }
            // The wait follows every poll, failed or not, so a failing request is tried again
            // every eight seconds. The loop ends only when the effect is cancelled.
            delay(8_000)
        }
    }

    // Loading shows only until the first poll settles. After that the tab shows either Success or
    // Error.
    when (val s = jobsState) {
        UiState.Loading -> CenteredBox(ComposableSingletonsRiderDashboard.dashboardIndicator)
        is UiState.Error -> CenteredBox { Text(s.message, color = SubtleGray, textAlign = TextAlign.Center) }
        is UiState.Success -> JobList(
            title = stringResource(R.string.rider_available_title),
            subtitle = stringResource(R.string.rider_available_subtitle),
            emptyText = stringResource(R.string.rider_no_available),
            jobs = s.data,
            error = claimError.value,
        ) { job ->
            JobCard(job, highlighted = job.code in newlyArrivedCodes.value) {
                // Only the card whose claim is running shows the "taking" label; the other cards
                // are just disabled.
                val claiming = claimingCode.value == job.code
                // The old error is cleared and this job is marked before the launch, so on the
                // next recomposition every take button is disabled while claimOrder runs.
                Button(
                    onClick = {
                        claimError.value = null
                        claimingCode.value = job.code
                        scope.launch { claimOrder(job, onOpenOrder, takeOrderFailed, claimError, claimingCode) }
                    },
                    enabled = claimingCode.value == null,
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue),
                ) {
                    Text(stringResource(if (claiming) R.string.rider_taking_order else R.string.rider_take_order))
                }
            }
        }
    }
}

/**
 * Loads the rider's own orders once, each time the tab is composed, without polling. An exception
 * becomes an Error state, with a fallback text when it has no message. The cards open the order on
 * tap and carry no action.
 */
@Composable
private fun MyJobsTab(onOpenOrder: (String) -> Unit) {
    var jobsState by remember { mutableStateOf<UiState<List<RiderOrder>>>(UiState.Loading) }
    LaunchedEffect(Unit) {
        jobsState = try {
            UiState.Success(loadMyOrders())
        } catch (e: Exception) {
            UiState.Error(e.message ?: "Failed to load your deliveries.")
        }
    }
    when (val s = jobsState) {
        UiState.Loading -> CenteredBox(ComposableSingletonsRiderDashboard.dashboardIndicatorAlt)
        is UiState.Error -> CenteredBox { Text(s.message, color = SubtleGray, textAlign = TextAlign.Center) }
        is UiState.Success -> JobList(
            title = stringResource(R.string.rider_my_jobs_title),
            subtitle = null,
            emptyText = stringResource(R.string.rider_no_jobs),
            jobs = s.data,
            error = null,
        ) { job ->
            JobCard(job, highlighted = false, onClick = { onOpenOrder(job.code) })
        }
    }
}

/**
 * remember keeps the same suspend lambda across recompositions, so ApiContent is always handed an
 * unchanged load.
 */
@Composable
private fun RiderProfileTab(onSignOut: () -> Unit) {
    val load = remember { suspend { RiderRepository.profile() } }
    ApiContent(load = load) { profile ->
        Column(
            Modifier
                .fillMaxSize()
                .background(Color.White)
                .statusBarsPadding()
                .padding(horizontal = 20.dp),
        ) {
            Spacer(Modifier.height(12.dp))
            Text(stringResource(R.string.rider_profile_title), color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(16.dp))
            // The profile lines are drawn only for a non-null profile. The title and the log-out
            // row show either way.
            if (profile != null) {
                Text(profile.name, color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.height(10.dp))
                ProfileLine(stringResource(R.string.profile_phone), profile.phone)
                ProfileLine(stringResource(R.string.profile_email), profile.email)
                ProfileLine(stringResource(R.string.rider_vehicle), profile.vehicle)
                ProfileLine(stringResource(R.string.rider_status), profile.status)
            }
            Spacer(Modifier.height(16.dp))
            MenuRow(stringResource(R.string.log_out), ErrorRed, onSignOut)
        }
    }
}

/**
 * Shared scrolling layout for both job tabs: a title, an optional subtitle and error line, then
 * either emptyText or one card per job through the card lambda. A null subtitle or error draws
 * nothing, not even the error's spacer.
 */
@Composable
private fun JobList(
    title: String,
    subtitle: String?,
    emptyText: String,
    jobs: List<RiderOrder>,
    error: String?,
    card: @Composable (RiderOrder) -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(12.dp))
        Text(title, color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        subtitle?.let { Text(it, color = SubtleGray, fontSize = 14.sp) }
        Spacer(Modifier.height(16.dp))
        error?.let {
            Text(it, modifier = Modifier.fillMaxWidth(), color = ErrorRed, fontSize = 13.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
        }
        if (jobs.isEmpty()) Text(emptyText, color = SubtleGray, fontSize = 14.sp)
        for (job in jobs) {
            card(job)
            Spacer(Modifier.height(12.dp))
        }
    }
}

/**
 * A card with the order number, status chip, item and route, plus an action slot at the bottom. A
 * highlighted card gets a faint green fill and a thicker green border. A non-null onClick makes
 * the whole card clickable; with null, only the content of the action slot reacts.
 */
@Composable
private fun JobCard(
    job: RiderOrder,
    highlighted: Boolean,
    onClick: (() -> Unit)? = null,
    action: @Composable () -> Unit = {},
) {
    // Modifier order matters: background and border are drawn before the click area and padding,
    // so the ripple covers the whole card and the padding sits inside the border.
    Column(
        Modifier
            .fillMaxWidth()
            .background(if (highlighted) ActionGreen.copy(alpha = 0.08f) else Color.White, RoundedCornerShape(14.dp))
            .border(if (highlighted) 1.5.dp else 1.dp, if (highlighted) ActionGreen else FieldBorder, RoundedCornerShape(14.dp))
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.order_number, job.code),
                modifier = Modifier.weight(1f),
                color = TextDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            StatusChip(job.status)
        }
        Spacer(Modifier.height(6.dp))
        Text(job.itemDescription, color = TextDark, fontSize = 14.sp)
        // Pickup and delivery are joined by an arrow, for example "Sunrise Bakery → 9 Oak Lane".
        Text("${job.pickupLocation} → ${job.deliveryLocation}", color = SubtleGray, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        // The default action is empty, so cards on the My jobs tab end with the spacer above.
        action()
    }
}
