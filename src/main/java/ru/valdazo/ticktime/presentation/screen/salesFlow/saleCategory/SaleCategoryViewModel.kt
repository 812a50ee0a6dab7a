/*
 * Drives a sale-category product list screen through an MVI loop. Public methods turn caller input
 * into Events, and handleEvent routes each Event to a handler. Handlers replace the immutable
 * State or send one-off Effects. Items are built when products arrive, by combining the latest
 * receiving details with the user's favorites, and filters are fetched at the same time. Toggling
 * a favorite first marks the item as loading, then calls the repository, then rewrites the item
 * from the state as it is after the request.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.saleCategory

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.core.basemvi.BaseMviViewModel
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewEvent
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewSideEffect
import ru.valdazo.ticktime.core.basemvi.interfaces.ViewState
import ru.valdazo.ticktime.data.entity.local.ReceivingDetails
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.Product
import ru.valdazo.ticktime.data.entity.local.product.ProductFilter
import ru.valdazo.ticktime.data.entity.local.product.ProductVariantsFilter
import ru.valdazo.ticktime.data.repository.AddressRepository
import ru.valdazo.ticktime.data.repository.AuthRepository
import ru.valdazo.ticktime.data.repository.ProductRepository
import ru.valdazo.ticktime.extension.contains
import ru.valdazo.ticktime.presentation.uientity.UIFavoriteState

@HiltViewModel
class SaleCategoryViewModel @Inject constructor(
  private val authRepository: AuthRepository,
  private val productRepository: ProductRepository,
  private val addressRepository: AddressRepository
) : BaseMviViewModel<SaleCategoryViewModel.State, SaleCategoryViewModel.Event, SaleCategoryViewModel.Effect>() {

  init {
    // Load only sets isLoading to true, which the initial state already holds, so the spinner
    // stays until SetProducts finishes.
    sendEvent(Event.Load)
  }

  override fun getInitialState(): State = State(isLoading = true)

  fun setProducts(products: List<Product>?) {
    // A null list counts as empty, so loading ends; null elements are dropped before the event is sent.
    sendEvent(Event.SetProducts(products.orEmpty().filterNotNull()))
  }

  fun setCategoryName(categoryName: String?) {
    // A null name is ignored, so State keeps its previous categoryName.
    categoryName?.let { sendEvent(Event.SetCategoryName(it)) }
  }

  fun openDetails(id: Long) {
    sendEvent(Event.OpenDetails(id))
  }

  fun changeFavoriteState(saleCategoryProductItem: SaleCategoryProductItem) {
    sendEvent(Event.ChangeFavoriteState(saleCategoryProductItem))
  }

  override fun handleEvent(event: Event) {
    when (event) {
      Event.Load -> onLoading()
      is Event.SetProducts -> onSetProducts(event.products)
      is Event.SetCategoryName -> onSetCategoryName(event.categoryName)
      is Event.OpenDetails -> onOpenDetails(event.id)
      is Event.ChangeFavoriteState -> onChangeFavoriteState(event.saleCategoryProductItem)
    }
  }

  private fun onLoading(): Job = viewModelScope.launch {
    setState {
      copy(isLoading = true)
    }
  }

  /**
   * isLoading is set again here, so a later product list also shows loading while items are
   * rebuilt.
   */
  private fun onSetProducts(products: List<Product>): Job = viewModelScope.launch {
    setState {
      copy(isLoading = true)
    }

    // The receiving details are read once and used for both variant matching and receivingMethod,
    // so the two always agree.
    val receivingDetails = addressRepository.getReceivingDetailsLastValue()
    val items = createProductItems(products, receivingDetails)
    val filters = productRepository.fetchFilters()

    setState {
      copy(
        isLoading = false,
        saleCategoryProductItems = items,
        filters = filters,
        receivingMethod = receivingDetails.receivingMethod
      )
    }
  }

  private fun onSetCategoryName(categoryName: String) {
    setState { copy(categoryName = categoryName) }
  }

  private fun onOpenDetails(id: Long) {
    // The product is looked up by id in the current items. An unknown id, or a call made before
    // products are set, sends no effect.
    val product = state.value.saleCategoryProductItems.firstOrNull { it.product.id == id }?.product ?: return
    sendEffect(Effect.OpenDetails(product))
  }

  private fun onChangeFavoriteState(saleCategoryProductItem: SaleCategoryProductItem): Job = viewModelScope.launch {
    // Unauthorized users get NotAuthorized, with no state change and no repository request.
    if (!authRepository.isAuthorized) {
      sendEffect(Effect.NotAuthorized)
      return@launch
    }

    // Only the item whose product id matches is switched to Loading, and all other items are kept
    // as they are.
    val updatePreStateItems = state.value.saleCategoryProductItems.map {
      if (it.product.id == saleCategoryProductItem.product.id) {
        it.copy(uiFavoriteState = UIFavoriteState.Loading)
      } else {
        it
      }
    }
    setState { copy(saleCategoryProductItems = updatePreStateItems) }

    // The choice uses the flag on the passed item, not on the state. For example, an item with
    // isFavorite false calls tryAddToFavorites, and on success newIsFavorite becomes true.
    val isRequestSuccessful = if (!saleCategoryProductItem.product.isFavorite) {
      productRepository.tryAddToFavorites(saleCategoryProductItem.product.id)
    } else {
      productRepository.tryRemoveFromFavorites(saleCategoryProductItem.product.id)
    }

    // On failure the product keeps its previous favorite flag
    val newIsFavorite = if (isRequestSuccessful) {
      !saleCategoryProductItem.product.isFavorite
    } else {
      saleCategoryProductItem.product.isFavorite
    }

    // State is read again after the request, so changes made to other items in the meantime are
    // kept rather than replaced by the pre-request snapshot.
    val updateItems = state.value.saleCategoryProductItems.map {
      if (it.product.id == saleCategoryProductItem.product.id) {
        it.copy(
          product = it.product.copy(isFavorite = newIsFavorite),
          uiFavoriteState = UIFavoriteState.toFavoriteState(newIsFavorite)
        )
      } else {
        it
      }
    }

    setState { copy(saleCategoryProductItems = updateItems) }
  }

  /**
   * Favorites are fetched once per call and only when authorized. Otherwise every item is built as
   * not favorite.
   */
  private suspend fun createProductItems(
    products: List<Product>,
    receivingDetails: ReceivingDetails
  ): List<SaleCategoryProductItem> {
    val favorites = if (authRepository.isAuthorized) {
      productRepository.fetchFavorites()
    } else {
      listOf()
    }

    return buildList {
      for (product in products) {
        // isFree is taken from the product's own data before the variant swap and then carried
        // onto the matched variant data.
        val isFree = product.variantsDependableData.isFree
        val dependableData = product.findVariantDependableData(
          productVariantsFilter = ProductVariantsFilter(
            receivingDetails = receivingDetails
          )
        )

        val isFavorite = favorites.contains { it.id == product.id }

        // When no variant matches the receiving details, the product keeps its own data and the
        // item gets isEnabled false.
        val productCopy = dependableData?.let {
          product.copy(variantsDependableData = dependableData.copy(isFree = isFree), isFavorite = isFavorite)
        } ?: product.copy(isFavorite = isFavorite)

        add(
          SaleCategoryProductItem(
            product = productCopy,
            isEnabled = dependableData != null,
            uiFavoriteState = UIFavoriteState.toFavoriteState(isFavorite),
          )
        )
      }
    }
  }

  sealed class Effect : ViewSideEffect {
    data class OpenDetails(val product: Product) : Effect()

    data object NotAuthorized : Effect()
  }

  sealed class Event : ViewEvent {
    data object Load : Event()
    data class SetProducts(val products: List<Product>) : Event()
    data class SetCategoryName(val categoryName: String) : Event()
    data class OpenDetails(val id: Long) : Event()
    data class ChangeFavoriteState(val saleCategoryProductItem: SaleCategoryProductItem) : Event()
  }

  /**
   * receivingMethod stays Delivery until the first SetProducts replaces it with the value from the
   * receiving details.
   */
  data class State(
    val isLoading: Boolean = false,
    val categoryName: String? = null,
    val saleCategoryProductItems: List<SaleCategoryProductItem> = listOf(),
    val filters: List<ProductFilter> = listOf(),
    val receivingMethod: ReceivingMethod = ReceivingMethod.Delivery
  ) : ViewState
}
