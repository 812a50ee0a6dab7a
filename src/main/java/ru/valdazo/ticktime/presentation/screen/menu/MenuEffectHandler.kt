/*
 * Turns one-shot menu view-model effects into UI actions: a dialog, list scrolling, a bottom sheet
 * and navigation. The handler is a suspend function object, so a collector can pass it each effect
 * in turn. All UI work goes through the callbacks and state holders given to the constructor. Menu
 * state is read from the delegate when each effect is handled, not captured at construction.
 */
package ru.valdazo.ticktime.presentation.screen.menu

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.State
import ru.valdazo.ticktime.data.entity.local.product.productDetails.DetailsProductArguments
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.BaseBottomSheet.NotificationsPermissionBottomSheet
import ru.valdazo.ticktime.presentation.screen.main.bottomSheet.NotificationsPermissionType
import ru.valdazo.ticktime.presentation.screen.menu.MenuViewModel.Effect

// Стабильный обработчик эффектов экрана меню
@Stable
class MenuEffectHandler(
    private val onShowNotAuthorizedDialogChanged: (Boolean) -> Unit,
    private val scrollToColumnItem: (index: Int, scrollOffset: Int, id: Long, onScrollFinished: () -> Unit) -> Unit,
    private val onOpenBottomSheet: (BaseBottomSheet) -> Unit,
    private val viewModel: MenuViewModel,
    private val onNavigateToProductDetail: (DetailsProductArguments) -> Unit,
    private val onNavigateToSale: (Long) -> Unit,
    private val onScrollCategoryIdChanged: (Long?) -> Unit,
    private val stateDelegate: State<MenuViewModel.State>,
    private val isBottomSheetShownDelegate: MutableState<Boolean>
) : suspend (MenuViewModel.Effect) -> Unit {
    override suspend fun invoke(effect: MenuViewModel.Effect) {
        when (effect) {
            // This only opens the dialog; nothing here closes it.
            Effect.NotAuthorized -> onShowNotAuthorizedDialogChanged(true)
            Effect.ResetScroll -> {
                // Scrolls only when the menu items are non-null and non-empty; otherwise the
                // effect does nothing. The target is index 0 with offset 0, tagged with the first
                // item's category id, and the finish callback does nothing.
                menuScreenState(stateDelegate).menuItems.takeIf { it.orEmpty().isNotEmpty() }
                    ?.let {
                        scrollToColumnItem(
                            0,
                            0,
                            menuScreenState(stateDelegate).menuItems.orEmpty().first().category.id,
                            MenuContentScrollNoop
                        )
                    }
            }

            is Effect.ShowNotificationsRequest -> {
                val bottomSheetContent =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        NotificationsPermissionBottomSheet(effect.sheetType)
                    } else {
                        NotificationsPermissionBottomSheet(NotificationsPermissionType.Settings)
                    }
                onOpenBottomSheet(bottomSheetContent)
                // After the sheet opens, the view model records that the request was shown, and
                // then the local shown flag is set to true.
                viewModel.applyNotificationRequestShown()
                setBottomSheetShown(isBottomSheetShownDelegate, true)
            }

            is Effect.OpenProduct -> {
                // The matcher keeps the state delegate, so arguments are built from the state
                // current at this call.
                val detailsProductArguments =
                    effect.product.toDetailsProductArguments(filter = MenuScreenVariantMatcher(
                        state = stateDelegate
                    ))
                onNavigateToProductDetail(detailsProductArguments)
            }

            is Effect.OpenSale ->
                onNavigateToSale(effect.id)

            is Effect.ScrollToCategory ->
                onScrollCategoryIdChanged(effect.id)
        }
    }
}
