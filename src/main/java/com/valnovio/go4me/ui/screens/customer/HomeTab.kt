/*
 * Builds the customer home tab from a single loader that returns the home content paired with the
 * profile's default address. ApiContent runs that loader and hands the destructured pair to
 * HomeContentView. HomeContentView lays out the delivery address, a search pill, the promo banner,
 * a sideways-scrolling row of categories and a list of featured places. It turns each tap into one
 * of the four navigation callbacks. SectionTitle and FeaturedCard are private pieces used only
 * here.
 */
package com.valnovio.go4me.ui.screens.customer

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.LocationOn
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valnovio.go4me.R
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.data.FeaturedPlace
import com.valnovio.go4me.data.HomeContent
import com.valnovio.go4me.ui.ApiContent
import com.valnovio.go4me.ui.theme.BlueTint
import com.valnovio.go4me.ui.theme.FieldBorder
import com.valnovio.go4me.ui.theme.PillBackground
import com.valnovio.go4me.ui.theme.PrimaryBlue
import com.valnovio.go4me.ui.theme.SubtleGray
import com.valnovio.go4me.ui.theme.TextDark

/** Home: where to deliver, a search entry, the promo, the categories and the featured places. */
@Composable
fun HomeTab(
    onOpenCategory: (String) -> Unit,
    onOpenStore: (Int) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenEditAddress: () -> Unit,
) {
    // The address comes from the profile; both load together so the screen shows at once.
    val load = remember { suspend { CustomerRepository.home() to CustomerRepository.profile().defaultAddress } }
    // Because `to` evaluates its left side first, the loader finishes home() before profile()
    // starts. An exception from either call leaves the lambda without producing a pair. remember
    // keeps one loader instance across recompositions, and destructuring splits the Pair into home
    // and address.
    ApiContent(load = load) { (home, address) ->
        HomeContentView(home, address, onOpenCategory, onOpenStore, onOpenSearch, onOpenEditAddress)
    }
}

@Composable
private fun HomeContentView(
    home: HomeContent,
    address: String,
    onOpenCategory: (String) -> Unit,
    onOpenStore: (Int) -> Unit,
    onOpenSearch: () -> Unit,
    onOpenEditAddress: () -> Unit,
) {
    // The page scrolls vertically as a whole, while the category Row inside it scrolls
    // horizontally on its own.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 20.dp),
    ) {
        Spacer(Modifier.height(12.dp))
        // The whole address row, label and value together, calls onOpenEditAddress.
        Row(Modifier.clickable(onClick = onOpenEditAddress), verticalAlignment = Alignment.CenterVertically) {
            Icon(Icons.Outlined.LocationOn, contentDescription = null, tint = PrimaryBlue)
            Spacer(Modifier.width(6.dp))
            Column {
                Text(stringResource(R.string.deliver_to), color = SubtleGray, fontSize = 12.sp)
                // A blank address, including one made only of spaces, shows default_address
                // instead.
                Text(
                    address.ifBlank { stringResource(R.string.default_address) },
                    color = TextDark,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.height(16.dp))
        // This pill is not a text field: it only draws the search hint and calls onOpenSearch when
        // tapped.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(PillBackground, RoundedCornerShape(14.dp))
                .clickable(onClick = onOpenSearch)
                .padding(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Outlined.Search, contentDescription = null, tint = SubtleGray)
            Spacer(Modifier.width(8.dp))
            Text(stringResource(R.string.search_hint), color = SubtleGray, fontSize = 14.sp)
        }
        Spacer(Modifier.height(16.dp))
        // The promo's tag, title and call-to-action are drawn exactly as given, with no fallback
        // for empty values.
        Column(
            Modifier
                .fillMaxWidth()
                .background(PrimaryBlue, RoundedCornerShape(16.dp))
                .padding(18.dp),
        ) {
            Text(home.promo.tag, color = BlueTint, fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(4.dp))
            Text(home.promo.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text(home.promo.cta, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
        }
        Spacer(Modifier.height(20.dp))
        SectionTitle(stringResource(R.string.categories))
        Row(
            Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each chip passes its category's string id to onOpenCategory. The row grows with the
            // list and scrolls sideways once it is wider than the screen.
            for (category in home.categories) {
                Column(
                    modifier = Modifier
                        .background(BlueTint, RoundedCornerShape(14.dp))
                        .clickable { onOpenCategory(category.id) }
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(category.emoji, fontSize = 24.sp)
                    Text(category.name, color = TextDark, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        SectionTitle(stringResource(R.string.featured_nearby))
        for (place in home.featured) {
            // Featured ids are store ids, so a place opens that store's products.
            FeaturedCard(place) { place.id.toIntOrNull()?.let(onOpenStore) }
            Spacer(Modifier.height(10.dp))
        }
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Emits the title and a 10dp spacer into the caller's Column, with no container of its own.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(text, color = TextDark, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(10.dp))
}

/**
 * Draws one featured place as a bordered, tappable row: the emoji sits in a 44dp box on the left,
 * with the name above a line of delivery facts.
 */
@Composable
private fun FeaturedCard(place: FeaturedPlace, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .border(1.dp, FieldBorder, RoundedCornerShape(14.dp))
            .clickable(onClick = onClick)
            .padding(14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(place.emoji, fontSize = 30.sp, modifier = Modifier.size(44.dp))
        Spacer(Modifier.width(10.dp))
        Column(Modifier.weight(1f)) {
            Text(place.name, color = TextDark, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            // Values are inserted as they are; only "min", "km" and a star are added. For example,
            // 25, 1.2 and 4.6 give "25 min · 1.2 km · <fee> · ★ 4.6", with the fee shown exactly
            // as stored.
            Text(
                "${place.etaMinutes} min · ${place.distanceKm} km · ${place.deliveryFee} · ★ ${place.rating}",
                color = SubtleGray,
                fontSize = 12.sp,
            )
        }
    }
}
