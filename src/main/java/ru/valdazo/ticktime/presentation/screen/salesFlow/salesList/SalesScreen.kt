/*
 * Renders the sales list from SalesViewModel's state. Depending on that state it shows a
 * full-screen progress indicator, a pull-to-refresh list of sale cards, or an error screen with
 * retry. SalesScreen reads the state, works out the loading phase and wires the pull gesture to
 * viewModel.refresh. SalesContent lays the sales out in a keyed LazyColumn, and each SaleItem card
 * hands its sale's fields to the caller's navigation lambdas. A card shows the constructor button
 * only when isConstructorAvailable is true, while its image and description button always open the
 * description.
 */
package ru.valdazo.ticktime.presentation.screen.salesFlow.salesList

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import coil.compose.AsyncImage

import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.core.basemvi.LoadingState
import ru.valdazo.ticktime.data.entity.local.sales.Sale
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCarminePink
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorGold
import ru.valdazo.ticktime.presentation.views.ErrorScreen
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

/**
 * Screen entry point; navigation is delegated entirely to the two callbacks, which receive plain
 * sale fields rather than the Sale object.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SalesScreen(
    viewModel: SalesViewModel,
    onNavigateToSaleDescription: (id: Long, imageUrl: String, description: String, isConstructorAvailable: Boolean) -> Unit,
    onNavigateToConstructor: (id: Long) -> Unit,
) {
    // Reading through the delegate subscribes this composable, so every new state value triggers
    // recomposition.
    val state by viewModel.state
    // Keyed on state, so it is recomputed whenever a non-equal state arrives and never lags behind
    // the current one.
    val dataLoadingState = remember(state) { state.dataLoadingState }
    // The pull gesture calls viewModel.refresh once released past the threshold; this state's
    // refreshing flag follows state.isLoading, not dataLoadingState.
    val pullRefreshState = rememberPullRefreshState(
        refreshing = state.isLoading,
        onRefresh = viewModel::refresh
    )
    Box(Modifier.fillMaxSize()) {
        // Branch order matters. An initial Loading state wins even when sales are already present.
        // A failed fetch gives an empty list (never null), so an empty list shows the error screen.
        when {
            // Replaces all content with a spinner, so nothing else is composed while in this
            // phase.
            dataLoadingState == LoadingState.Loading ->
                MainProgressIndicator(Modifier.fillMaxSize())

            // isNullOrEmpty treats null and empty alike; orEmpty below only satisfies the non-null
            // parameter. The pullRefresh modifier is attached to the list alone, so the error
            // screen cannot be pulled to refresh.
            !state.sales.isNullOrEmpty() -> SalesContent(
                list = state.sales.orEmpty(),
                modifier = Modifier.pullRefresh(pullRefreshState),
                onNavigateToSaleDesc = onNavigateToSaleDescription,
                onNavigateToConstructor = onNavigateToConstructor,
            )

            else -> ErrorScreen { viewModel.load() }
        }
        // Skipped during Loading so the pull indicator never stacks over the full-screen spinner;
        // otherwise it is drawn above the list at the top of the Box.
        if (dataLoadingState != LoadingState.Loading) {
            // Spins only in the Refreshing phase; in other phases it just follows the pull
            // distance tracked by pullRefreshState.
            PullRefreshIndicator(
                refreshing = dataLoadingState == LoadingState.Refreshing,
                state = pullRefreshState,
                modifier = Modifier.align(Alignment.TopCenter),
                contentColor = colorCarminePink
            )
        }
    }
}

@Composable
private fun SalesContent(
    list: List<Sale>,
    modifier: Modifier,
    onNavigateToSaleDesc: (id: Long, imageUrl: String, description: String, isConstructorAvailable: Boolean) -> Unit,
    onNavigateToConstructor: (id: Long) -> Unit,
) {
    // The incoming modifier carries pullRefresh and comes first, so the gesture covers the whole
    // list area, padding included.
    LazyColumn(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // Keying by sale id keeps each item's identity across updates; Compose throws if two sales
        // in the list share an id.
        items(
            count = list.size,
            key = { list[it].id }
        ) { i -> SaleItem(list[i], onNavigateToSaleDesc, onNavigateToConstructor) }
    }

}

@Composable
private fun SaleItem(
    sale: Sale,
    onNavigateToSaleDesc: (id: Long, imageUrl: String, description: String, isConstructorAvailable: Boolean) -> Unit,
    onNavigateToConstructor: (id: Long) -> Unit,
) {
    // Shared by the image tap and the description button, so both open the same description with
    // the same four values.
    val navigateToSale = {
        onNavigateToSaleDesc(
            sale.id,
            sale.mainImageUrl,
            sale.description,
            sale.isConstructorAvailable
        )
    }
    Card(modifier = Modifier.fillMaxWidth(), elevation = 6.dp) {
        Column(Modifier
            .fillMaxSize()
            .padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // FillBounds stretches the image to 159dp by full width regardless of its aspect
            // ratio. Clip precedes clickable so the tap ripple stays inside the rounded corners.
            AsyncImage(
                model = sale.mainImageUrl,
                contentDescription = "sale image",
                Modifier
                    .clip(RoundedCornerShape(15.dp))
                    .height(159.dp)
                    .fillMaxWidth()
                    .clickable { navigateToSale() },
                contentScale = ContentScale.FillBounds
            )
            Text(
                text = sale.name,
                color = colorDavysGrey,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                letterSpacing = 0.sp,
                lineHeight = 19.sp
            )
            // The constructor lambda captures this sale's id, so ControlButtons needs no knowledge
            // of the sale.
            ControlButtons(
                enabled = sale.isConstructorAvailable,
                onNavigateToSaleDesc = navigateToSale,
                onNavigateToConstructor = { onNavigateToConstructor(sale.id) }
            )
        }
    }
}

@Composable
private fun ControlButtons(
    enabled: Boolean,
    onNavigateToSaleDesc: () -> Unit,
    onNavigateToConstructor: () -> Unit
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // When false, both the button and its 30dp spacer are omitted, so the description button
        // starts at the row's left edge.
        if (enabled) {
            ChooseButton(onNavigateToConstructor = onNavigateToConstructor)
            Spacer(Modifier.width(30.dp))
        }
        // The click modifier goes on the whole icon-and-text row, not on the icon alone.
        DescriptionButton(Modifier.clickable { onNavigateToSaleDesc() })
    }

}

@Composable
private fun ChooseButton(
    modifier: Modifier = Modifier,
    onNavigateToConstructor: () -> Unit,
) {
    // The outer Box takes the caller's modifier, while the TextButton keeps its own fixed look.
    Box(modifier = modifier) {
        val shape = RoundedCornerShape(10.dp)
        // Passing the shape to background gives the gold fill 10dp corners. The height is fixed at
        // 32dp, and widthIn lets longer localized text grow past 100dp.
        TextButton(
            onClick = onNavigateToConstructor,
            modifier = Modifier
                .background(colorGold, shape)
                .height(32.dp)
                .widthIn(min = 100.dp)
        ) { Text(text = stringResource(id = R.string.sales_list_choose_button), color = colorDavysGrey, fontSize = 12.sp) }
    }
}


@Composable
private fun DescriptionButton(modifier: Modifier) {
    // The row receives the clickable modifier from ControlButtons, making icon and label a single
    // tap target.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_new_square_plus),
            contentDescription = "edit",
            modifier = Modifier.height(21.dp),
            tint = colorCadetBlue,
        )

        Text(
            text = stringResource(id = R.string.sales_list_desc_button),
            color = colorCadetBlue,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.sp,
            lineHeight = 14.sp
        )
    }
}
