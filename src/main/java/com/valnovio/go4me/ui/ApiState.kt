/*
 * Runs a suspending load and shows a spinner, an error message with a Retry button, or the
 * caller's content for the loaded value. A produceState coroutine, keyed on reloadKey and an
 * internal attempt counter, holds the UiState. A change to either key cancels the running load and
 * starts a new one. Retry only increments the counter. CenteredBox gives the spinner and error
 * views a full-screen, white, padded, centered frame.
 */
package com.valnovio.go4me.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import kotlinx.coroutines.CancellationException

/**
 * Loads data with [load] and renders it, or a spinner / a friendly error
 * with Retry. On success the loaded value is passed to [content]; Retry re-runs
 * [load].
 */
@Composable
fun <T> ApiContent(
    reloadKey: Any? = Unit,
    load: suspend () -> T,
    content: @Composable (T) -> Unit,
) {
    // This is read only as a restart key for produceState; remember keeps it across
    // recompositions.
    var attempt by remember { mutableIntStateOf(0) }

    // When reloadKey or attempt changes, the producer restarts. For example, Retry moves attempt
    // from 0 to 1, and load runs again.
    val state by produceState<UiState<T>>(initialValue = UiState.Loading, reloadKey, attempt) {
        // Resetting to Loading shows the spinner during a restart, instead of the previous error
        // or data.
        value = UiState.Loading
        value = try {
            UiState.Success(load())
        } catch (e: CancellationException) {
            // A load cancelled by a restart or by leaving the screen is no error to show.
            throw e
        } catch (e: Exception) {
            // An exception with a null message shows this fallback text. Throwables that are not
            // Exceptions are not caught.
            UiState.Error(e.message ?: "Something went wrong.")
        }
    }

    // Binding state to s lets the smart casts reach message and data.
    when (val s = state) {
        UiState.Loading -> CenteredBox {
            CircularProgressIndicator(color = PrimaryBlue, strokeWidth = 3.dp)
        }
        is UiState.Error -> CenteredBox {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top,
            ) {
                Text(
                    s.message, color = SubtleGray, fontSize = 15.sp, textAlign = TextAlign.Center,
                )
                Spacer(Modifier.height(14.dp))
                Button(
                    onClick = { attempt++ },
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = PrimaryBlue),
                ) { Text("Retry", fontWeight = FontWeight.Bold) }
            }
        }
        is UiState.Success -> content(s.data)
    }
}

@Composable
fun CenteredBox(content: @Composable () -> Unit) {
    // The background comes before statusBarsPadding, so the white also fills the status-bar inset.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .padding(24.dp),
        contentAlignment = Alignment.Center,
    ) { content() }
}
