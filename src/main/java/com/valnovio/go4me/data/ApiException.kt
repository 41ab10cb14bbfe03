/*
 * Carries the failure text that CustomerRepository.unwrap raises for failed API calls.
 */
package com.valnovio.go4me.data

class ApiException(message: String) : Exception(message)
