/*
 * Shows one store's header and product list, loaded through ApiContent with the store id as reload
 * key, so a new storeId loads again. The loaded pair gives the store for the header and the
 * products for the cards. Each product becomes a ProductCard. A card's order button calls
 * onCreateOrder with one pickup string built from the store and with that product's name.
 * ProductCard draws the button only for available products, so unavailable ones cannot start an
 * order.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.Product
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.theme.ActionGreen
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

/**
 * A store and its products. Ordering one hands the store (name and address) as pickup and the
 * product as item to [onCreateOrder].
 */
@Composable
fun StoreProductsScreen(
    storeId: Int,
    onBackClick: () -> Unit,
    onCreateOrder: (pickup: String, item: String) -> Unit,
) {
    // The load result is destructured into store and products. reloadKey = storeId ties the loaded
    // data to this store, so showing another store loads afresh.
    ApiContent(reloadKey = storeId, load = { CustomerRepository.products(storeId) }) { (store, products) ->
        BackHeaderPage(store.name, onBackClick) {
            Text(store.address, color = SubtleGray, fontSize = 13.sp)
            // A blank description is skipped, so no empty line of text is left under the address.
            if (store.description.isNotBlank()) Text(store.description, color = TextDark, fontSize = 14.sp)
            Spacer(Modifier.height(16.dp))
            Text(stringResource(R.string.menu), color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(10.dp))
            // With no products, the Menu heading stays and this message takes the list's place.
            // The loop below then draws nothing.
            if (products.isEmpty()) {
                Text(stringResource(R.string.no_products), color = SubtleGray, fontSize = 14.sp)
            }
            // Blank parts are dropped so no stray comma appears. Name "Sunrise Bakery" and address
            // "3 Market Street, Kingston" give "Sunrise Bakery, 3 Market Street, Kingston", while
            // a blank address gives just the name. It is built once, outside the loop, since every
            // product shares it.
            val pickup = listOf(store.name, store.address).filter { it.isNotBlank() }.joinToString(", ")
            for (product in products) {
                ProductCard(product) { onCreateOrder(pickup, product.name) }
                Spacer(Modifier.height(10.dp))
            }
        }
    }
}

@Composable
private fun ProductCard(product: Product, onOrder: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(product.emoji, fontSize = 28.sp)
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the text column whatever width the emoji and the button leave, so long
        // names wrap instead of pushing the button off the card.
        Column(Modifier.weight(1f)) {
            Text(product.name, color = TextDark, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            if (product.description.isNotBlank()) Text(product.description, color = SubtleGray, fontSize = 12.sp)
            // The price is shown with two decimals after a dollar sign, so 2.5 becomes "$2.50".
            // String.format uses the default locale, so the decimal separator follows the device.
            Text("$" + "%.2f".format(product.price), color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        }
        // An unavailable product can't be ordered.
        if (product.available) {
            Button(
                onClick = onOrder,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = ActionGreen),
            ) { Text(stringResource(R.string.order)) }
        } else {
            Text(stringResource(R.string.coming_soon), color = SubtleGray, fontSize = 12.sp)
        }
    }
}
