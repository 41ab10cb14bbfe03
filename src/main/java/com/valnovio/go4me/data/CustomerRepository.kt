package com.valnovio.go4me.data

import com.valnovio.go4me.data.remote.CategoryDto
import com.valnovio.go4me.data.remote.CustomerDto
import com.valnovio.go4me.data.remote.FeaturedDto
import com.valnovio.go4me.data.remote.HomeData
import com.valnovio.go4me.data.remote.OrderDto
import com.valnovio.go4me.data.remote.ProductDto
import com.valnovio.go4me.data.remote.ProductsData
import com.valnovio.go4me.data.remote.RiderDto
import com.valnovio.go4me.data.remote.StoreDto

private fun CustomerDto.toDomain() = UserProfile(name, phone, email, address)
/**
 * Riders carry no address, so the profile gets an empty one.
 */
private fun RiderDto.toDomain() = UserProfile(name, phone, email, "")

/**
 * The order code becomes the domain id.
 */
private fun OrderDto.toDomain() = DeliveryOrder(
    id = code,
    pickupLocation = pickupLocation,
    deliveryLocation = deliveryLocation,
    itemDescription = itemDescription,
    instructions = instructions,
    status = OrderStatus.fromLabel(status),
    placedOn = placedOn,
)

private fun CategoryDto.toDomain() = Category(id, name, emoji)

/**
 * Arguments are positional; since most fields are Strings, a wrong order still compiles.
 */
private fun FeaturedDto.toDomain() =
    FeaturedPlace(id, name, emoji, imageUrl, etaMinutes, distanceKm, deliveryFee, rating)

/**
 * Lists map element by element, keeping the backend's order.
 */
private fun HomeData.toDomain() = HomeContent(
    promo = PromoBanner(promo.tag, promo.title, promo.cta),
    categories = categories.map { it.toDomain() },
    featured = featured.map { it.toDomain() },
)

private fun StoreDto.toDomain() =
    Store(id, name, category, address, phone, description, imageUrl)

private fun ProductDto.toDomain() =
    Product(id, name, description, price, emoji, imageUrl, available)

private fun ProductsData.toDomain() =
    StoreProducts(store = store.toDomain(), products = products.map { it.toDomain() })
