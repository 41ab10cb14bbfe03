package com.valnovio.go4me.data

/** Lifecycle of a delivery, each stage with its display label. */
enum class OrderStatus(val label: String) {
    /**
     * Labels double as lookup keys for fromLabel, so renaming one sends old matching strings to
     * REQUEST_SUBMITTED.
     */
    REQUEST_SUBMITTED("Request Submitted"),
    RIDER_ASSIGNED("Rider Assigned"),
    PACKAGE_PICKED_UP("Package Picked Up"),
    ON_THE_WAY("On The Way"),
    DELIVERED("Delivered");

    companion object {
        /** Case-insensitive label lookup; unknown labels fall back to [REQUEST_SUBMITTED]. */
        fun fromLabel(label: String): OrderStatus =
            entries.firstOrNull { it.label.equals(label, ignoreCase = true) }
                ?: REQUEST_SUBMITTED
    }
}
