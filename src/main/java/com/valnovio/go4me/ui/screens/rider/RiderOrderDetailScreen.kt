/*
 * Shows one rider delivery, keeps it current by polling, and lets the rider claim it or move it to
 * the next status. RiderOrderDetailScreen holds all the state: the order as a UiState, a flag for
 * a running action, and the last action error. The polling effect and every successful action call
 * the same load lambda, which replaces the order with a fresh fetch. DetailBody draws the loaded
 * order and passes the flag and error down to ActionArea. ActionArea chooses between a claim
 * button, a delivered message and an advance button, using assignedToMe and status.
 */
package com.valnovio.go4me.ui.screens.rider

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.OrderStatus
import com.valnovio.go4me.data.RiderOrder
import com.valnovio.go4me.data.RiderRepository
import com.valnovio.go4me.ui.CenteredBox
import com.valnovio.go4me.ui.UiState
import com.valnovio.go4me.ui.screens.customer.StatusChip
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.ErrorRed
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Rider order detail. Loads the delivery (pickup, dropoff, item, customer + phone),
 * polls it every six seconds and, depending on the state, shows a "Claim" or a
 * "progress" button that advances to the next status (including "Mark as delivered").
 */
@Composable
fun RiderOrderDetailScreen(
    code: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Keyed on code, so another order starts from Loading, not from the previous order.
    var state by remember(code) { mutableStateOf<UiState<RiderOrder>>(UiState.Loading) }
    // True from a tap until the repository call finishes, and after a success until the follow-up
    // load also finishes; ActionArea uses it to disable the button and change its label.
    var actionInProgress by remember { mutableStateOf(false) }
    // Holds the message of the last failed claim or status update; each new action clears it, and
    // polling leaves it unchanged.
    var actionError by remember { mutableStateOf<String?>(null) }
    // Coroutines started from button taps run in this scope, so they are cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()

    // A failed refetch keeps already loaded data on screen.
    val load: suspend () -> Unit = remember(code) {
        {
            try {
                // Every successful fetch replaces the whole order, including the one after a claim
                // or advance, so the buttons always follow the fetched status.
                state = UiState.Success(RiderRepository.order(code))
            } catch (e: Exception) {
                // Only a Loading or Error state becomes Error. For example, if the first fetch
                // fails, the message is shown, and a later poll that succeeds switches the screen
                // to Success.
                if (state !is UiState.Success) state = UiState.Error(e.message ?: "Failed to load the delivery.")
            }
        }
    }

    // The loop never ends by itself; it stops only when code changes or the screen leaves
    // composition. Because it keeps polling after an Error state, a failed first load can recover
    // about six seconds later.
    LaunchedEffect(code) {
        load()
        while (true) {
            delay(6_000)
            load()
        }
    }

    // statusBarsPadding keeps the back-button header below the system status bar.
    Column(modifier.fillMaxSize().background(Color.White).statusBarsPadding()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) {
                Icon(Icons.Filled.ArrowBack, contentDescription = "Back", tint = TextDark)
            }
            Text(stringResource(R.string.rider_order_detail), color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }

        // The header row stays in place for every state; only the area below it switches between
        // spinner, message and details.
        when (val s = state) {
            UiState.Loading -> CenteredBox { CircularProgressIndicator() }
            is UiState.Error -> CenteredBox { Text(s.message, color = SubtleGray, textAlign = TextAlign.Center) }
            is UiState.Success -> DetailBody(
                order = s.data,
                actionInProgress = actionInProgress,
                actionError = actionError,
                onClaim = {
                    actionError = null
                    actionInProgress = true
                    scope.launch {
                        // On success, load() runs inside this same coroutine, so the button stays
                        // disabled until the refreshed order arrives. If that refetch fails, the
                        // old order stays on screen and no actionError is set.
                        runCatching { RiderRepository.claim(s.data.code) }
                            .onSuccess { load() }
                            .onFailure { actionError = it.message ?: "Couldn't claim this delivery." }
                        // This runs after either outcome, so the button is enabled again whether
                        // the call succeeded or failed.
                        actionInProgress = false
                    }
                },
                onAdvance = { next ->
                    actionError = null
                    actionInProgress = true
                    scope.launch {
                        // next is the status ActionArea computed from the order as it was drawn
                        // when the rider tapped.
                        runCatching { RiderRepository.updateStatus(s.data.code, next) }
                            .onSuccess { load() }
                            .onFailure { actionError = it.message ?: "Couldn't update the delivery status." }
                        actionInProgress = false
                    }
                }
            )
        }
    }
}

/**
 * Builds a scrollable column: a title row, an item and route card, a customer card, any action
 * error, then the action area.
 */
@Composable
private fun DetailBody(
    order: RiderOrder,
    actionInProgress: Boolean,
    actionError: String?,
    onClaim: () -> Unit,
    onAdvance: (OrderStatus) -> Unit
) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp)
    ) {
        Spacer(Modifier.height(8.dp))

        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets the title take the free width, so a long code wraps and the status
            // chip stays at the right end.
            Text(stringResource(R.string.order_number, order.code), modifier = Modifier.weight(1f), color = TextDark, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            StatusChip(order.status)
        }
        Spacer(Modifier.height(16.dp))

        Column(
            Modifier
                .fillMaxWidth()
                .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
                .padding(16.dp)
        ) {
            DetailRow(stringResource(R.string.label_item), order.itemDescription)
            Spacer(Modifier.height(10.dp))
            DetailRow(stringResource(R.string.rider_pickup), order.pickupLocation)
            Spacer(Modifier.height(10.dp))
            DetailRow(stringResource(R.string.rider_dropoff), order.deliveryLocation)
            // The store and instructions rows, each with its spacer, appear only when the value is
            // not blank, so an empty field leaves no gap.
            if (order.store.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                DetailRow(stringResource(R.string.menu), order.store)
            }
            if (order.instructions.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                DetailRow(stringResource(R.string.rider_instructions), order.instructions)
            }
        }

        Spacer(Modifier.height(12.dp))
        Column(
            Modifier
                .fillMaxWidth()
                .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
                .padding(16.dp)
        ) {
            // A blank customer name shows "—" so the row is never empty, while a blank phone hides
            // its whole row.
            DetailRow(stringResource(R.string.rider_customer), order.customer.ifBlank { "—" })
            if (order.customerPhone.isNotBlank()) {
                Spacer(Modifier.height(10.dp))
                DetailRow(stringResource(R.string.profile_phone), order.customerPhone)
            }
        }

        Spacer(Modifier.height(20.dp))
        if (actionError != null) {
            Text(actionError, modifier = Modifier.fillMaxWidth(), color = ErrorRed, fontSize = 13.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(10.dp))
        }

        ActionArea(order, actionInProgress, onClaim, onAdvance)
        Spacer(Modifier.height(24.dp))
    }
}

@Composable
private fun ActionArea(
    order: RiderOrder,
    actionInProgress: Boolean,
    onClaim: () -> Unit,
    onAdvance: (OrderStatus) -> Unit
) {
    // The order of the branches matters: an order not assigned to this rider always shows Claim,
    // whatever its status. The delivered message appears only for the rider's own orders.
    when {
        !order.assignedToMe -> PrimaryActionButton(
            label = stringResource(if (actionInProgress) R.string.rider_claiming else R.string.rider_claim),
            enabled = !actionInProgress,
            color = PrimaryBlue,
            onClick = onClaim
        )
        order.status == OrderStatus.DELIVERED -> Text(
            stringResource(R.string.rider_delivered_done),
            modifier = Modifier.fillMaxWidth(),
            color = ActionGreen,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center
        )
        else -> {
            // The next status is the enum entry declared right after the current one, so the steps
            // follow OrderStatus declaration order. For the last entry, getOrNull gives null and
            // the early return draws no button.
            val next = OrderStatus.entries.getOrNull(order.status.ordinal + 1) ?: return
            // Statuses without their own label fall back to a generic update-status text.
            val label = when (next) {
                OrderStatus.PACKAGE_PICKED_UP -> R.string.rider_mark_picked_up
                OrderStatus.ON_THE_WAY -> R.string.rider_mark_on_the_way
                OrderStatus.DELIVERED -> R.string.rider_mark_delivered
                else -> R.string.rider_update_status
            }
            // A step into DELIVERED gets the green button; every other step uses blue.
            PrimaryActionButton(
                label = stringResource(if (actionInProgress) R.string.rider_updating else label),
                enabled = !actionInProgress,
                color = if (next == OrderStatus.DELIVERED) ActionGreen else PrimaryBlue,
                onClick = { onAdvance(next) }
            )
        }
    }
}

/**
 * A full-width, 52dp-high rounded button. color sets only the enabled container colour, and the
 * disabled look comes from ButtonDefaults.
 */
@Composable
private fun PrimaryActionButton(label: String, enabled: Boolean, color: Color, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp),
        enabled = enabled,
        shape = RoundedCornerShape(14.dp),
        colors = ButtonDefaults.buttonColors(containerColor = color)
    ) {
        Text(label, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

/**
 * The label column has a fixed width of 96dp, so values line up across rows; the value takes the
 * remaining width and wraps there.
 */
@Composable
private fun DetailRow(label: String, value: String) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(label, color = SubtleGray, fontSize = 13.sp, modifier = Modifier.width(96.dp))
        Text(value, color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Medium, modifier = Modifier.weight(1f))
    }
}
