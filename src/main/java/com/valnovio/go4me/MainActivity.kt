/*
 * Hosts the app's single activity and its Compose navigation graph. The activity shows the splash
 * screen, draws edge to edge and wraps Go4meApp in Go4meTheme. Go4meApp's NavHost maps each route
 * string to a screen and turns that screen's callbacks into navigate or popBackStack calls. Values
 * in a route are built with the Routes helpers, which URL-encode them, and are read back from the
 * back stack entry's arguments, falling back to an empty string or 0. After sign-in, sign-up,
 * logout and order submission, the back stack is trimmed with popUpTo so Back does not land on a
 * finished or signed-out screen.
 */
package com.valnovio.go4me

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.valnovio.go4me.data.CustomerRepository
import com.valnovio.go4me.ui.screens.SignInScreen
import com.valnovio.go4me.ui.screens.SignUpScreen
import com.valnovio.go4me.ui.screens.UserRole
import com.valnovio.go4me.ui.screens.UserWelcomeScreen
import com.valnovio.go4me.ui.screens.WelcomeScreen
import com.valnovio.go4me.ui.screens.customer.CategoryStoresScreen
import com.valnovio.go4me.ui.screens.customer.CreateDeliveryRequestScreen
import com.valnovio.go4me.ui.screens.customer.CustomerDashboard
import com.valnovio.go4me.ui.screens.customer.EditAddressScreen
import com.valnovio.go4me.ui.screens.customer.OrderTrackingScreen
import com.valnovio.go4me.ui.screens.customer.StoreProductsScreen
import com.valnovio.go4me.ui.screens.rider.RiderApplicationScreen
import com.valnovio.go4me.ui.screens.rider.RiderDashboard
import com.valnovio.go4me.ui.screens.rider.RiderOrderDetailScreen
import com.valnovio.go4me.ui.theme.Go4meTheme

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, as the splash screen library requires, so the splash theme
        // is replaced before the activity draws its first frame.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            Go4meTheme {
                Go4meApp()
            }
        }
    }
}

/**
 * The nav controller is remembered across recompositions. The route patterns declared here must
 * match the strings Routes builds; for example, Routes.userWelcome produces user_welcome/<encoded
 * name> for the user_welcome/{name} destination.
 */
@Composable
fun Go4meApp() {
    val navController = rememberNavController()

    NavHost(
        navController    = navController,
        startDestination = "welcome"
    ) {

        // ── Welcome ──────────────────────────────────────────────────────
        composable("welcome") {
            WelcomeScreen(onStartClick = { navController.navigate("sign_in") })
        }

        // ── Sign In ──────────────────────────────────────────────────────
        composable("sign_in") {
            // Riders go to their dashboard and everyone else to the welcome screen with their
            // name. For example, a customer named "Ana Li" navigates to user_welcome/Ana%20Li.
            // Sign-up branches the same way: riders open the application form and others open
            // customer sign-up.
            SignInScreen(
                onBack = { navController.popBackStack() },
                onSignInSuccess = { role, userName ->
                    navController.navigate(
                        if (role == UserRole.RIDER) "rider_dashboard" else Routes.userWelcome(userName)
                    ) {
                        // Pops welcome and everything above it, sign_in included, so Back from the
                        // next screen leaves the app instead of reopening the login form.
                        popUpTo("welcome") { inclusive = true }
                    }
                },
                onForgotPassword = {},
                onSignUp = { role ->
                    navController.navigate(
                        if (role == UserRole.RIDER) "rider_apply" else "sign_up"
                    )
                },
                onPrivacyPolicy = {},
                onTermsOfService = {}
            )
        }

        // ── Sign Up ──────────────────────────────────────────────────────
        composable("sign_up") {
            // Back and the sign-in link both pop this screen, returning to sign_in, which pushed
            // it.
            SignUpScreen(
                onBackClick        = { navController.popBackStack() },
                onCreateAccount    = { userName ->
                    navController.navigate(Routes.userWelcome(userName)) {
                        popUpTo("welcome") { inclusive = true }
                    }
                },
                onSignInClick      = { navController.popBackStack() }
            )
        }

        // ── Rider Application ─────────────────────────────────────────────
        composable("rider_apply") {
            // Submitting only pops back to sign_in; no rider session is set up on this path.
            RiderApplicationScreen(
                onBack      = { navController.popBackStack() },
                onSubmitted = { navController.popBackStack() }
            )
        }

        // Navigation decodes the argument, so user_welcome/Ana%20Li yields "Ana Li". A missing
        // argument becomes an empty name.
        composable(
            "user_welcome/{name}",
            arguments = listOf(navArgument("name") { type = NavType.StringType })
        ) { backStackEntry ->
            val personName = backStackEntry.arguments?.getString("name").orEmpty()
            UserWelcomeScreen(
                personName = personName,
                onGoToDashboard = {
                    navController.navigate(Routes.dashboard(personName)) {
                        // Uses the same popUpTo target as the sign-in and sign-up transitions.
                        popUpTo("welcome") { inclusive = true }
                    }
                }
            )
        }

        composable(
            "customer_dashboard/{name}",
            arguments = listOf(navArgument("name") { type = NavType.StringType })
        ) { backStackEntry ->
            val personName = backStackEntry.arguments?.getString("name").orEmpty()
            // Order ids and categories go through Routes helpers, so they are encoded. The
            // delivery request form is opened without query values, so its pickup and item take
            // their empty defaults.
            CustomerDashboard(
                userName = personName,
                onCreateDeliveryRequest = { navController.navigate("create_delivery_request") },
                onOpenOrder             = { orderId -> navController.navigate(Routes.orderTracking(orderId)) },
                onOpenCategory          = { category -> navController.navigate(Routes.categoryStores(category)) },
                onOpenStore             = { storeId -> navController.navigate(Routes.storeProducts(storeId)) },
                onOpenEditAddress       = { navController.navigate("edit_address") },
                onLogout                = {
                    CustomerRepository.logout()
                    navController.navigate("sign_in") {
                        // Logout clears Session first. The pop then targets the dashboard by its
                        // route pattern, not the concrete name, so Back from sign_in cannot reopen
                        // the signed-out dashboard.
                        popUpTo("customer_dashboard/{name}") { inclusive = true }
                    }
                }
            )
        }

        // Saving and Back both just pop, returning to the dashboard that opened this screen.
        composable("edit_address") {
            EditAddressScreen(
                onBack  = { navController.popBackStack() },
                onSaved = { navController.popBackStack() }
            )
        }

        // pickup / item can be passed as optional nav args
        composable(
            "create_delivery_request?pickup={pickup}&item={item}",
            arguments = listOf(
                navArgument("pickup")  { type = NavType.StringType; defaultValue = "" },
                navArgument("item")    { type = NavType.StringType; defaultValue = "" }
            )
        ) { backStackEntry ->
            CreateDeliveryRequestScreen(
                onBack               = { navController.popBackStack() },
                onSubmitted          = { orderId ->
                    navController.navigate(Routes.orderTracking(orderId)) {
                        // Removes the form from the stack, so Back from tracking returns to
                        // whatever opened the form, the dashboard or a store's products, rather
                        // than to the submitted form.
                        popUpTo("create_delivery_request?pickup={pickup}&item={item}") { inclusive = true }
                    }
                },
                initialPickup        = backStackEntry.arguments?.getString("pickup").orEmpty(),
                initialItem          = backStackEntry.arguments?.getString("item").orEmpty()
            )
        }

        composable(
            "category_stores/{category}",
            arguments = listOf(navArgument("category") { type = NavType.StringType })
        ) { backStackEntry ->
            CategoryStoresScreen(
                categoryId    = backStackEntry.arguments?.getString("category").orEmpty(),
                onBackClick   = { navController.popBackStack() },
                onViewStore   = { storeId -> navController.navigate(Routes.storeProducts(storeId)) }
            )
        }

        // Declared IntType, so the id is parsed from the path segment; the 0 fallback applies only
        // when there is no arguments bundle. Ordering a product opens the form prefilled; for
        // example, pickup "Cafe" and item "Latte" give
        // create_delivery_request?pickup=Cafe&item=Latte.
        composable(
            "store_products/{storeId}",
            arguments = listOf(navArgument("storeId") { type = NavType.IntType })
        ) { backStackEntry ->
            StoreProductsScreen(
                storeId       = backStackEntry.arguments?.getInt("storeId") ?: 0,
                onBackClick   = { navController.popBackStack() },
                onCreateOrder = { pickup, item ->
                    navController.navigate(Routes.createDeliveryRequest(pickup, item))
                }
            )
        }

        // Reached from the dashboard and after submitting a request; in the second case the form
        // was already popped, so Back skips it.
        composable(
            "order_tracking/{orderId}",
            arguments = listOf(navArgument("orderId") { type = NavType.StringType })
        ) { backStackEntry ->
            OrderTrackingScreen(
                orderId     = backStackEntry.arguments?.getString("orderId").orEmpty(),
                onBack      = { navController.popBackStack() }
            )
        }

        composable("rider_dashboard") {
            RiderDashboard(
                onOpenOrder = { code -> navController.navigate(Routes.riderOrder(code)) },
                onSignOut   = {
                    CustomerRepository.logout()
                    navController.navigate("sign_in") {
                        // Rider sign-out clears the same shared Session as customer logout, then
                        // pops rider_dashboard so Back from sign_in cannot return to it.
                        popUpTo("rider_dashboard") { inclusive = true }
                    }
                }
            )
        }

        // The code arrives through Routes.riderOrder and is decoded here, with an empty string if
        // absent.
        composable(
            "rider_order/{code}",
            arguments = listOf(navArgument("code") { type = NavType.StringType })
        ) { backStackEntry ->
            RiderOrderDetailScreen(
                code      = backStackEntry.arguments?.getString("code").orEmpty(),
                onBack    = { navController.popBackStack() }
            )
        }
    }
}
