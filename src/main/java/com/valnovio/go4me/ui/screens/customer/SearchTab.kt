/*
 * Searches stores by name as the user types. The query is saved state that the text field edits.
 * While the query is blank, a prompt shows and no search runs. Otherwise ApiContent loads matching
 * stores for the trimmed query, and each result is drawn with StoreCard, whose tap passes the
 * store id to onOpenStore.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.screens.authFieldColors
import com.valnovio.go4me.ui.theme.SubtleGray

/** Finds stores by name; each result opens that store. */
@Composable
fun SearchTab(onOpenStore: (Int) -> Unit) {
    // rememberSaveable keeps the typed query across configuration changes.
    var query by rememberSaveable { mutableStateOf("") }
    // The outer Column does not scroll, so the search field stays at the top and only the results
    // column below it scrolls.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(12.dp))
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth(),
            placeholder = { Text(stringResource(R.string.search_hint), color = SubtleGray) },
            leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
            singleLine = true,
            shape = RoundedCornerShape(14.dp),
            colors = authFieldColors(),
        )
        Spacer(Modifier.height(16.dp))
        // isBlank treats a query of only spaces as empty, so "   " shows the prompt and sends no
        // request. A non-blank query is trimmed for both the key and the request, so "pizza " and
        // "pizza" share the key "pizza".
        if (query.isBlank()) {
            Text(stringResource(R.string.search_prompt), color = SubtleGray, fontSize = 14.sp)
        } else {
            // Each new query cancels the running search and starts its own.
            ApiContent(reloadKey = query.trim(), load = { CustomerRepository.searchStores(query.trim()) }) { stores ->
                Column(Modifier.verticalScroll(rememberScrollState())) {
                    // An empty result shows the message, and the loop below then draws nothing.
                    if (stores.isEmpty()) {
                        Text(stringResource(R.string.no_search_results), color = SubtleGray, fontSize = 14.sp)
                    }
                    // Results use the same StoreCard as the category screen, with the tap
                    // forwarding store.id.
                    for (store in stores) {
                        StoreCard(store) { onOpenStore(store.id) }
                        Spacer(Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}
