/*
 * Lists the stores of one category and provides two building blocks that other customer screens
 * also use. CategoryStoresScreen hands ApiContent a loader keyed on categoryId. It renders the
 * loaded list inside BackHeaderPage, one StoreCard per store, and a tap passes the store's numeric
 * id to onViewStore. BackHeaderPage supplies the scrolling page with its back arrow and title, and
 * StoreCard is also used by the search tab.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.Store
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.screens.ComposableSingletonsSignInScreen
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

/** The stores of one category; each opens its products. */
@Composable
fun CategoryStoresScreen(
    categoryId: String,
    onBackClick: () -> Unit,
    onViewStore: (Int) -> Unit,
) {
    // categoryId serves as both the reload key and the loader's argument. Opening a different
    // category therefore passes a new key together with a loader for that category.
    ApiContent(reloadKey = categoryId, load = { CustomerRepository.storesByCategory(categoryId) }) { stores ->
        BackHeaderPage(stringResource(R.string.stores_in_category), onBackClick) {
            // An empty list shows the message, and the loop below then draws nothing.
            if (stores.isEmpty()) {
                Text(stringResource(R.string.no_stores_in_category), color = SubtleGray, fontSize = 14.sp)
            }
            for (store in stores) {
                StoreCard(store) { onViewStore(store.id) }
                Spacer(Modifier.height(10.dp))
            }
        }
    }
}

/** A scrolling white page under a back arrow and a title. */
@Composable
internal fun BackHeaderPage(title: String, onBack: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    // Only the status bar is padded, and the whole page, header included, scrolls as one column.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        // This reuses backIcon from ComposableSingletonsSignInScreen. The -12dp offset moves the
        // button into the 20dp side padding.
        IconButton(
            onClick = onBack,
            modifier = Modifier.offset(x = (-12).dp),
            content = ComposableSingletonsSignInScreen.backIcon,
        )
        Text(title, color = TextDark, fontSize = 24.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(16.dp))
        // content runs in this Column's scope, so whatever it emits stacks below the title and
        // scrolls with it.
        content()
        Spacer(Modifier.height(16.dp))
    }
}

/** One store in a list: name, category and address, and the link to its products. */
@Composable
internal fun StoreCard(store: Store, onClick: () -> Unit) {
    // The border is applied before clickable and padding, so both the outline and the tap area
    // cover the full card, including its 14dp inset.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text column all the width left after the view_store label, so long
        // names wrap instead of pushing the label off the row.
        Column(Modifier.weight(1f)) {
            Text(store.name, color = TextDark, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // Category and address are joined with a middle dot, for example "Grocery · 12 Main
            // St".
            Text("${store.category} · ${store.address}", color = SubtleGray, fontSize = 12.sp)
        }
        Text(stringResource(R.string.view_store), color = PrimaryBlue, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
    }
}
