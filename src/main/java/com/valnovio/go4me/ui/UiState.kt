package com.valnovio.go4me.ui

/** Represents the state of a composable screen as it loads data. */
sealed interface UiState<out T> {
    /**
     * Nothing as the type lets one Loading object serve every UiState<T>.
     */
    data object Loading : UiState<Nothing>
    data class Success<T>(val data: T) : UiState<T>
    data class Error(val message: String) : UiState<Nothing>
}
