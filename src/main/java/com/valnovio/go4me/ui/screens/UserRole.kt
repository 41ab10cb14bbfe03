/*
 * Two roles, USER and RIDER, declared in that order.
 */
package com.valnovio.go4me.ui.screens

enum class UserRole { USER, RIDER }
