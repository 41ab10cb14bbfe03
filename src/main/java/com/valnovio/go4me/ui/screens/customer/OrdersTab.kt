/*
 * Shows the customer's delivery orders by polling the repository every eight seconds and redrawing
 * the list after each fetch. OrdersTab owns all state: the screen's load state, the last status
 * seen for each order, and the set of order ids being highlighted. When an order's status differs
 * from the one seen on the previous poll, OrdersTab posts a notification, calls onOrderUpdated and
 * highlights that order's card for three seconds. It passes the order list and the highlight set
 * down to OrdersContent, which draws a header with a pulsing LiveDot, a button for a new request,
 * and one OrderCard per order. Each card shows a StatusChip whose color depends on the status.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ChevronRight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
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
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.DeliveryOrder
import com.valnovio.go4me.data.OrderStatus
import com.valnovio.go4me.ui.CenteredBox
import com.valnovio.go4me.ui.UiState
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.BrandOrange
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import com.valnovio.go4me.util.NotificationHelper
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun OrdersTab(
    onCreateDeliveryRequest: () -> Unit,
    onOpenOrder: (String) -> Unit,
    onOrderUpdated: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Captured once here so the polling coroutine and the permission check can use it to reach
    // NotificationHelper.
    val context = LocalContext.current
    // This scope is tied to the composition, so the delayed un-highlight runs as its own coroutine
    // and does not hold up the polling loop.
    val scope = rememberCoroutineScope()
    // Polling drives this screen. Each fetch diffs against the last-known
    // status per order so we can fire a notification and flash a "just
    // updated" highlight whenever a status changes.
    val ordersState = remember { mutableStateOf<UiState<List<DeliveryOrder>>>(UiState.Loading) }
    // This is a plain map rather than state, because it is only read and written inside the loop
    // and changing it should not cause recomposition. It starts empty, so the first poll only
    // records statuses and never notifies.
    val lastNotifiedStatuses = remember { mutableMapOf<String, OrderStatus>() }
    // Each change assigns a new set, built with plus or minus, so the State sees a new value and
    // the cards recompose with the new highlight flags.
    val recentlyUpdatedIds = remember { mutableStateOf<Set<String>>(emptySet()) }

    // Ask for notification permission once; the result is ignored here.
    val notificationPermissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
    ) { }

    // Keyed on Unit, so it runs once each time this tab enters the composition.
    LaunchedEffect(Unit) {
        // No runtime permission to request when this is null.
        val perm = NotificationHelper.notificationPermission ?: return@LaunchedEffect
        // The launcher is started only when the helper reports that the permission is not yet
        // granted.
        if (!NotificationHelper.hasNotificationPermission(context)) {
            notificationPermissionLauncher.launch(perm)
        }
    }

    // Loops until the tab leaves the composition; cancelling the effect's coroutine stops the
    // loop.
    LaunchedEffect(Unit) {
        while (true) {
            try {
                // The full order list is fetched on every round, not only the changes.
                val fresh = CustomerRepository.orders()
                for (order in fresh) {
                    val prev = lastNotifiedStatuses[order.id]
                    // A null prev means this order has not been seen before, either on the first
                    // poll or because the order is new, so it is only recorded. For example, an
                    // order seen as status A and then as B on the next poll triggers all three
                    // reactions once.
                    if (prev != null && prev != order.status) {
                        NotificationHelper.notifyStatusChange(context, order.id, order.status.label)
                        // Notify the caller and flash the card briefly.
                        onOrderUpdated()
                        recentlyUpdatedIds.value = recentlyUpdatedIds.value + order.id
                        // Each status change starts its own three-second timer that removes just
                        // that order's id from the set.
                        scope.launch {
                            delay(3000)
                            recentlyUpdatedIds.value = recentlyUpdatedIds.value - order.id
                        }
                    }
                    // The status is recorded whether or not it changed, so the next poll compares
                    // against this one.
                    lastNotifiedStatuses[order.id] = order.status
                }
                // The list is replaced after every successful fetch, even when nothing in it
                // changed.
                ordersState.value = UiState.Success(fresh)
            } catch (e: Exception) {
                // A failure shows the error screen only if no list has ever loaded; after that,
                // failures keep showing the last good list. For example, Loading, then a failure,
                // gives Error; the next success replaces the Error with the list.
                if (ordersState.value !is UiState.Success) {
                    ordersState.value = UiState.Error(e.message ?: "Failed to load orders.")
                }
            }
            // The wait comes after both success and failure, so a failed fetch is retried on the
            // next eight-second round.
            delay(8_000)
        }
    }

    // The caller's modifier reaches the layout only in the Success branch; the loading and error
    // views ignore it.
    when (val s = ordersState.value) {
        is UiState.Loading -> CenteredBox { CircularProgressIndicator() }
        is UiState.Error -> CenteredBox {
            Text(text = s.message, color = SubtleGray, textAlign = TextAlign.Center)
        }
        is UiState.Success -> OrdersContent(
            orders = s.data,
            recentlyUpdatedIds = recentlyUpdatedIds.value,
            onCreateDeliveryRequest = onCreateDeliveryRequest,
            onOpenOrder = onOpenOrder,
            modifier = modifier,
        )
    }
}

@Composable
private fun OrdersContent(
    orders: List<DeliveryOrder>,
    recentlyUpdatedIds: Set<String>,
    onCreateDeliveryRequest: () -> Unit,
    onOpenOrder: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll composes every card at once instead of loading them lazily, so the whole list
    // is laid out on each recomposition.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(12.dp))
        // Header with live pulsing dot
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.my_orders),
                color = TextDark,
                fontSize = 24.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(Modifier.width(8.dp))
            LiveDot()
        }
        Spacer(Modifier.height(16.dp))

        // Entry point for a new delivery request.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(PrimaryBlue, RoundedCornerShape(14.dp))
                .clickable(onClick = onCreateDeliveryRequest)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = Icons.Filled.Add,
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color.White,
            )
            Spacer(Modifier.size(10.dp))
            Text(
                text = stringResource(R.string.new_delivery_request),
                color = Color.White,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
            )
        }
        Spacer(Modifier.height(20.dp))

        // An empty successful result shows the no-orders text in place of cards.
        if (orders.isEmpty()) {
            Text(
                text = stringResource(R.string.no_orders),
                color = SubtleGray,
                fontSize = 14.sp,
            )
        } else {
            for (order in orders) {
                // The highlight flag is true only while the order's id is in the set, which lasts
                // about three seconds after a status change.
                OrderCard(
                    order = order,
                    highlighted = order.id in recentlyUpdatedIds,
                    onClick = { onOpenOrder(order.id) },
                )
                Spacer(Modifier.height(12.dp))
            }
        }
        Spacer(Modifier.height(16.dp))
    }
}

/** Pulsing green dot. */
@Composable
private fun LiveDot() {
    val infinite = rememberInfiniteTransition(label = "live_dot")
    // Alpha moves from 0.3 to 1.0 over 900 ms and then reverses, so one full pulse takes 1.8 s and
    // repeats while the dot is shown.
    val alpha by infinite.animateFloat(
        initialValue = 0.3f,
        targetValue = 1.0f,
        animationSpec = infiniteRepeatable(
            animation = tween(900),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "live_dot_alpha",
    )
    Box(
        modifier = Modifier
            .size(8.dp)
            .background(ActionGreen.copy(alpha = alpha), CircleShape),
    )
}

@Composable
private fun OrderCard(
    order: DeliveryOrder,
    highlighted: Boolean,
    onClick: () -> Unit,
) {
    // Both colors move toward their target over 500 ms, so the card fades to green when
    // highlighted and fades back after its id leaves the set.
    val borderColor by animateColorAsState(
        targetValue = if (highlighted) ActionGreen else FieldBorder,
        animationSpec = tween(500),
        label = "order_card_border",
    )
    val bgColor by animateColorAsState(
        targetValue = if (highlighted) ActionGreen.copy(alpha = 0.08f) else Color.White,
        animationSpec = tween(500),
        label = "order_card_bg",
    )
    // Unlike the colors, the border width changes at once when the flag flips.
    val borderWidth = if (highlighted) 1.5.dp else 1.dp

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(bgColor, RoundedCornerShape(14.dp))
            .border(borderWidth, borderColor, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(16.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The order id is placed into the order_number string resource; weight(1f) lets the
            // title take the free width and keeps the chip at the right edge.
            Text(
                text = stringResource(R.string.order_number, order.id),
                modifier = Modifier.weight(1f),
                color = TextDark,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
            StatusChip(order.status)
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = order.itemDescription,
            color = TextDark,
            fontSize = 14.sp,
        )
        Spacer(Modifier.height(2.dp))
        // Joins the location and the placed-on value with a middle dot into one secondary line.
        Text(
            text = order.deliveryLocation + " · " + order.placedOn,
            color = SubtleGray,
            fontSize = 12.sp,
        )
        Spacer(Modifier.height(10.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.track_order),
                color = PrimaryBlue,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Icon(
                imageVector = Icons.Filled.ChevronRight,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = PrimaryBlue,
            )
        }
    }
}

/**
 * Public so other screens can reuse it; it is a standalone chip whose dot, text and background all
 * take one color.
 */
@Composable
fun StatusChip(status: OrderStatus) {
    // DELIVERED is green, REQUEST_SUBMITTED is gray, and every other status falls to orange.
    val color = when (status) {
        OrderStatus.DELIVERED -> ActionGreen
        OrderStatus.REQUEST_SUBMITTED -> SubtleGray
        else -> BrandOrange
    }
    Row(
        modifier = Modifier
            .background(color.copy(alpha = 0.12f), RoundedCornerShape(8.dp))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(7.dp)
                .background(color, CircleShape),
        )
        Spacer(Modifier.size(6.dp))
        Text(
            text = status.label,
            color = color,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
