/*
 * Shows live tracking for one delivery order. OrderTrackingScreen asks for notification permission
 * once, then polls the repository every five seconds. It keeps the latest order in UI state and
 * posts a notification whenever the status differs from the previous poll. Polling stops once the
 * order reaches DELIVERED. Loading and error states show a centred placeholder. A loaded order
 * renders a scrollable column with a summary card and a vertical stepper over every OrderStatus
 * entry, treating their declaration order as the order of progress.
 */
package com.valnovio.go4me.ui.screens.customer

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.DeliveryOrder
import com.valnovio.go4me.data.OrderStatus
import com.valnovio.go4me.ui.CenteredBox
import com.valnovio.go4me.ui.UiState
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import com.valnovio.go4me.util.NotificationHelper
import kotlinx.coroutines.delay

@Composable
fun OrderTrackingScreen(orderId: String, onBack: () -> Unit, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Keyed on orderId, so opening a different order resets the screen to Loading instead of
    // showing the previous order.
    var orderState by remember(orderId) { mutableStateOf<UiState<DeliveryOrder>>(UiState.Loading) }
    // Null means no status has been seen yet for this order, so the first successful poll only
    // records the status and never notifies.
    var lastNotifiedStatus by remember(orderId) { mutableStateOf<OrderStatus?>(null) }

    // The permission result is ignored; polling and notification calls go ahead whether the user
    // grants or denies it.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { }

    // Keyed on Unit, so the request runs once while the screen stays in composition. When
    // NotificationHelper reports no permission name, nothing is requested.
    LaunchedEffect(Unit) {
        val permission = NotificationHelper.notificationPermission
        if (permission != null && !NotificationHelper.hasNotificationPermission(context)) {
            notificationPermissionLauncher.launch(permission)
        }
    }

    // Poll the order every 5 seconds until it is delivered.
    LaunchedEffect(orderId) {
        // The loop ends only through the DELIVERED break or when the effect is cancelled, which
        // happens when the screen leaves composition or orderId changes.
        while (true) {
            try {
                val latest = CustomerRepository.order(orderId)
                orderState = UiState.Success(latest)
                // Example: the first poll returns status A, which moves lastNotifiedStatus from
                // null to A with no notification. A later poll returning B notifies once and
                // records B, so further polls returning B stay silent.
                if (lastNotifiedStatus != null && lastNotifiedStatus != latest.status) {
                    NotificationHelper.notifyStatusChange(context, latest.id, latest.status.label)
                }
                lastNotifiedStatus = latest.status
                // The break comes after the state update and notification, so the DELIVERED order
                // is shown and its change is announced before polling stops.
                if (latest.status == OrderStatus.DELIVERED) break
            } catch (e: Exception) {
                // A failed refresh after any earlier success keeps the last good order on screen.
                // The error message appears only if no fetch has succeeded yet, and the loop keeps
                // retrying, so a later success replaces it.
                if (orderState !is UiState.Success) {
                    orderState = UiState.Error(e.message ?: "Failed to load order.")
                }
            }
            // The wait starts after each attempt, success or failure, so the real interval is five
            // seconds plus the fetch time.
            delay(5_000)
        }
    }

    // The state is copied into a local val so the smart casts to Error and Success hold for
    // state.message and state.data.
    when (val state = orderState) {
        is UiState.Loading -> CenteredBox { CircularProgressIndicator(color = PrimaryBlue) }
        is UiState.Error -> CenteredBox {
            Text(state.message, color = SubtleGray, textAlign = TextAlign.Center)
        }
        is UiState.Success -> OrderTrackingContent(state.data, onBack, modifier)
    }
}

@Composable
private fun OrderTrackingContent(order: DeliveryOrder, onBack: () -> Unit, modifier: Modifier = Modifier) {
    // The scroll modifier comes before the horizontal padding, so the scrolling area spans the
    // full width while the content is inset by 20dp.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        // The negative offset pulls the arrow glyph back toward the 20dp content edge, countering
        // the empty space inside the IconButton's touch target.
        IconButton(onClick = onBack, modifier = Modifier.offset(x = (-12).dp)) {
            Icon(painterResource(R.drawable.ic_arrow_back), contentDescription = stringResource(R.string.back), tint = TextDark)
        }
        Text(stringResource(R.string.order_tracking), color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        OrderSummaryCard(order)
        Spacer(Modifier.height(24.dp))
        StatusStepper(order.status)
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun OrderSummaryCard(order: DeliveryOrder) {
    Column(
        Modifier
            .fillMaxWidth()
            .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
            .padding(16.dp),
    ) {
        // The order number takes the remaining width through its weight, which pushes the status
        // chip to the right end of the row.
        Row {
            Text(
                text = stringResource(R.string.order_number, order.id),
                modifier = Modifier.weight(1f),
                color = TextDark,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            StatusChip(order.status)
        }
        Spacer(Modifier.height(12.dp))
        SummaryLine(stringResource(R.string.from_label), order.pickupLocation)
        Spacer(Modifier.height(8.dp))
        SummaryLine(stringResource(R.string.to_label), order.deliveryLocation)
        Spacer(Modifier.height(8.dp))
        SummaryLine(stringResource(R.string.label_item), order.itemDescription)
        // Blank instructions drop both the row and its spacer, so the card does not end with an
        // empty gap.
        if (order.instructions.isNotBlank()) {
            Spacer(Modifier.height(8.dp))
            SummaryLine(stringResource(R.string.label_instructions), order.instructions)
        }
    }
}

@Composable
private fun SummaryLine(label: String, value: String) {
    Row(Modifier.fillMaxWidth()) {
        // A fixed 96dp label column lines up the values across rows, and the weighted value wraps
        // long text within the remaining width.
        Text(label, modifier = Modifier.width(96.dp), color = SubtleGray, fontSize = 13.sp)
        Text(value, modifier = Modifier.weight(1f), color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    }
}

/** Expanding, fading circle drawn behind the active stage. */
@Composable
private fun PulsingHalo(color: Color) {
    // Both animations share a 1400ms linear tween with restart, so they stay in step. At 700ms,
    // for example, the scale is 1.45 and the alpha is 0.25, and each cycle jumps back to 1 and
    // 0.5.
    val transition = rememberInfiniteTransition(label = "status_pulse")
    val scale by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.9f,
        animationSpec = infiniteRepeatable(tween(1400, easing = LinearEasing), RepeatMode.Restart),
        label = "status_pulse_scale",
    )
    val alpha by transition.animateFloat(
        initialValue = 0.5f,
        targetValue = 0f,
        animationSpec = infiniteRepeatable(tween(1400, easing = LinearEasing), RepeatMode.Restart),
        label = "status_pulse_alpha",
    )
    // The scale modifier enlarges drawing only, not layout size, so the halo spreads past its 26dp
    // bounds without moving the stepper rows.
    Box(
        modifier = Modifier
            .size(26.dp)
            .scale(scale)
            .background(color.copy(alpha = alpha), CircleShape),
    )
}

@Composable
private fun StatusStepper(current: OrderStatus) {
    val stages = OrderStatus.entries
    // current is always one of the entries, so the index is never negative.
    val currentIndex = stages.indexOf(current)
    Column(Modifier.fillMaxWidth()) {
        stages.forEachIndexed { index, status ->
            val done = index < currentIndex
            val active = index == currentIndex
            val last = index == stages.lastIndex
            Row(Modifier.fillMaxWidth()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The 34dp box gives the halo room around the 26dp circle. The halo is emitted
                    // first, so the circle draws on top of it.
                    Box(
                        modifier = Modifier.size(34.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        if (active) PulsingHalo(PrimaryBlue)
                        Box(
                            modifier = Modifier
                                .size(26.dp)
                                .background(
                                    when {
                                        done -> ActionGreen
                                        active -> PrimaryBlue
                                        else -> FieldBorder
                                    },
                                    CircleShape,
                                ),
                            contentAlignment = Alignment.Center,
                        ) {
                            when {
                                done -> Icon(
                                    Icons.Filled.Check,
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White,
                                )
                                active -> Box(
                                    modifier = Modifier
                                        .size(9.dp)
                                        .background(Color.White, CircleShape),
                                )
                            }
                        }
                    }
                    // Each stage except the last draws a connector below it. The connector is
                    // green only when that stage is done, so the segment leading into the active
                    // stage is green and everything after it is grey.
                    if (!last) {
                        Box(
                            modifier = Modifier
                                .width(2.dp)
                                .height(34.dp)
                                .background(if (done) ActionGreen else FieldBorder),
                        )
                    }
                }
                Spacer(Modifier.width(14.dp))
                // Done and active labels use the dark colour, and only the active label is bold;
                // the 3dp top padding nudges the text down toward the circle's centre.
                Text(
                    text = status.label,
                    modifier = Modifier.padding(top = 3.dp),
                    color = if (done || active) TextDark else SubtleGray,
                    fontSize = 15.sp,
                    fontWeight = if (active) FontWeight.Bold else FontWeight.Medium,
                )
            }
        }
    }
}
