/*
 * Shows a bottom-sheet picker in which a date is chosen, then an hour and a minute from those
 * offered for that date, and returns the choice through a callback. DateTimePickerBottomSheet
 * holds the chosen date, hour and minute as state and passes them down. DateWheel and TimeWheels
 * draw them on VerticalWheelPicker lists and report a new value only when a list settles on an
 * item. Changing the date swaps in that date's time list, and TimeWheels falls back to the first
 * hour or minute when the held value is not in it. Confirming sends the held values to
 * onChooseDateTime and then calls onDiscard.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import java.time.LocalDate
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.TimeData
import ru.valdazo.ticktime.extension.dateWMonth
import ru.valdazo.ticktime.presentation.theme.ColorBrightGray
import ru.valdazo.ticktime.presentation.theme.ColorCadetBlue
import ru.valdazo.ticktime.presentation.theme.ColorCultured200
import ru.valdazo.ticktime.presentation.theme.ColorDavysGrey
import ru.valdazo.ticktime.presentation.theme.ColorJasper
import ru.valdazo.ticktime.presentation.theme.ColorWhite

@Composable
fun DateTimePickerBottomSheet(
    availableDatesWTime: Map<LocalDate, List<TimeData>>,
    currentDate: LocalDate?,
    currentTimeData: TimeData.ChosenTimeData?,
    onChooseDateTime: (LocalDate, TimeData.ChosenTimeData) -> Unit,
    onDiscard: () -> Unit
) {
    // With no date passed in, this falls back to the first key of the map, so the map must not be
    // empty: first() throws on an empty key set.
    var chosenDate by remember { mutableStateOf(currentDate ?: availableDatesWTime.keys.first()) }
    // Keyed on chosenDate, so picking another date rebuilds this list from the map. A date with no
    // entry gives an empty list.
    val availableTimeData by remember(key1 = chosenDate) {
        mutableStateOf(availableDatesWTime[chosenDate].orEmpty())
    }
    // Set only on first composition, so a later date change leaves it as it is; TimeWheels
    // replaces it when the new date does not offer that hour. With neither a current value nor any
    // time data, it starts as an empty string.
    var chosenHour by remember {
        mutableStateOf(
            currentTimeData?.hour ?: availableTimeData.firstOrNull()?.hour.orEmpty()
        )
    }
    // Defaults to the first minute of the first hour, or to an empty string when there is none.
    var chosenMinute by remember {
        mutableStateOf(
            currentTimeData?.minute ?: availableTimeData.firstOrNull()?.minutes?.firstOrNull()
                .orEmpty()
        )
    }

    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        Spacer(
            modifier = Modifier
                .size(100.dp, 5.dp)
                .background(ColorBrightGray, RoundedCornerShape(100.dp))
                .align(Alignment.CenterHorizontally)
        )

        Spacer(modifier = Modifier.height(30.dp))

        // The wheels receive the held values and write back only through these three setters, so
        // this composable stays the single owner of the selection.
        DateTimePicker(
            availableDates = availableDatesWTime.keys.toList(),
            chosenDate = chosenDate,
            availableTimeData = availableTimeData,
            chosenHour = chosenHour,
            chosenMinute = chosenMinute,
            onChosenDateChanged = { chosenDate = it },
            onChosenHourChanged = { chosenHour = it },
            onChosenMinuteChanged = { chosenMinute = it },
        )

        Spacer(modifier = Modifier.height(30.dp))

        // Both buttons take weight 1f, so they split the row width equally around the 10.dp gap.
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            DateTimePickerButton(
                textId = R.string.payment_type_discard_button_label,
                btnColor = ColorCadetBlue,
                onClick = onDiscard,
                modifier = Modifier.weight(1f),
            )
            // Reports the held date and time first and then calls onDiscard, so confirming also
            // runs the same path as the discard button.
            DateTimePickerButton(
                textId = R.string.payment_type_consent_button_label,
                btnColor = ColorJasper,
                onClick = {
                    onChooseDateTime(
                        chosenDate,
                        TimeData.ChosenTimeData(hour = chosenHour, minute = chosenMinute),
                    )
                    onDiscard()
                },
                modifier = Modifier.weight(1f),
            )
        }

        Spacer(modifier = Modifier.height(30.dp))
    }
}

/**
 * The outer Box takes the caller's modifier, such as the row weight, and the full-width 50.dp
 * button with its rounded coloured background fills it.
 */
@Composable
private fun DateTimePickerButton(
    @StringRes textId: Int,
    btnColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        TextButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp)
                .background(
                    btnColor,
                    RoundedCornerShape(15.dp),
                ),
            onClick = onClick,
        ) {
            Text(
                text = stringResource(textId),
                color = ColorWhite,
                fontSize = 11.sp,
                fontWeight = FontWeight.Bold,
                letterSpacing = 0.sp,
                textAlign = TextAlign.Center,
                lineHeight = 13.sp,
            )
        }
    }
}

/**
 * Places the date wheel and the time wheels side by side at equal weight, each over a grey band
 * that marks the selected row.
 */
@Composable
private fun DateTimePicker(
    availableDates: List<LocalDate>,
    chosenDate: LocalDate,
    availableTimeData: List<TimeData>,
    chosenHour: String,
    chosenMinute: String,
    onChosenDateChanged: (LocalDate) -> Unit,
    onChosenHourChanged: (String) -> Unit,
    onChosenMinuteChanged: (String) -> Unit,
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(modifier = Modifier.weight(1f)) {
            // The band sits 50.dp down and is 50.dp tall, which matches the padded slot where
            // VerticalWheelPicker rests the selected item.
            Box(
                modifier = Modifier
                    .padding(top = 50.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        ColorCultured200,
                        RoundedCornerShape(topStart = 15.dp, bottomStart = 15.dp),
                    ),
            )
            DateWheel(
                workingTimes = availableDates,
                chosenDate = chosenDate,
                onChosenDateChanged = onChosenDateChanged,
            )
        }
        Spacer(Modifier.width(2.dp))
        TimeWheels(
            modifier = Modifier.weight(1f),
            currentHour = chosenHour,
            currentMinute = chosenMinute,
            workingTimes = availableTimeData,
            onChosenHourChanged = onChosenHourChanged,
            onChosenMinuteChanged = onChosenMinuteChanged,
        )
    }
}

@Composable
private fun DateWheel(
    workingTimes: List<LocalDate>,
    chosenDate: LocalDate,
    modifier: Modifier = Modifier,
    onChosenDateChanged: (LocalDate) -> Unit,
) {
    // Starts scrolled to the chosen date's position in the key list.
    val state = rememberLazyListState(workingTimes.indexOf(chosenDate))
    val scope = rememberCoroutineScope()

    // Starts on the chosen date, matching the list state, which also starts there. It then tracks
    // the last settled index.
    var currentIndex by remember { mutableIntStateOf(workingTimes.indexOf(chosenDate)) }

    // The settled index both restyles the items, through currentIndex, and reports the date
    // upward.
    VerticalWheelPicker(
        modifier = modifier,
        count = workingTimes.size,
        state = state,
        itemHeight = 44.dp,
        slotHeight = 50.dp,
        visibleItemCount = 3,
        onScrollFinish = {
            currentIndex = it
            onChosenDateChanged(workingTimes[it])
        },
    ) { dateIndex ->
        val date = workingTimes[dateIndex].dateWMonth()
        // Highlights the last settled date, not the row passing under the band during a scroll.
        val isCurrent = dateIndex == currentIndex

        // A tap only scrolls to the item. The choice is made later by onScrollFinish, once the
        // animation settles.
        TimeItem(
            modifier = Modifier.fillMaxWidth(),
            text = date,
            isActive = isCurrent,
            onClick = {
                scope.launch { state.animateScrollToItem(dateIndex) }
            },
        )
    }
}

/**
 * Each TimeData supplies an hour string and the minute strings offered for that hour; the two
 * wheels show these for the selected date.
 */
@Composable
private fun TimeWheels(
    currentHour: String,
    currentMinute: String,
    workingTimes: List<TimeData>,
    modifier: Modifier = Modifier,
    onChosenHourChanged: (String) -> Unit,
    onChosenMinuteChanged: (String) -> Unit,
) {
    // If the held hour is not in the list, for example after a switch to a date that lacks it, the
    // first hour is reported upward and used. This path requires workingTimes to be non-empty.
    var hourIndex = workingTimes.indexOfFirst { it.hour == currentHour }
    if (hourIndex == -1) {
        onChosenHourChanged(workingTimes[0].hour)
        hourIndex = 0
    }
    // The minute is looked up only among the held hour's minutes. If an hour change drops the held
    // minute, the code falls back to that hour's first minute in the same way.
    var minuteIndex = workingTimes[hourIndex].minutes.indexOf(currentMinute)
    if (minuteIndex == -1) {
        onChosenMinuteChanged(workingTimes[hourIndex].minutes[0])
        minuteIndex = 0
    }

    // These states take the index only when first created. The effects below move the lists when
    // the index changes later, as after a date or hour change.
    val hoursState = rememberLazyListState(hourIndex)
    val minutesState = rememberLazyListState(minuteIndex)
    val scope = rememberCoroutineScope()

    LaunchedEffect(hourIndex) {
        hoursState.scrollToItem(hourIndex)
    }
    LaunchedEffect(minuteIndex) {
        minutesState.scrollToItem(minuteIndex)
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Box(modifier = modifier) {
            Box(
                modifier = Modifier
                    .padding(top = 50.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(ColorCultured200)
            )
            // Reporting an hour recomposes this function with a new hourIndex, which swaps the
            // minute list below and may trigger the minute fallback.
            VerticalWheelPicker(
                count = workingTimes.size,
                state = hoursState,
                itemHeight = 44.dp,
                slotHeight = 50.dp,
                visibleItemCount = 3,
                onScrollFinish = {
                    val hourData = workingTimes[it]
                    onChosenHourChanged(hourData.hour)
                },
            ) { index ->
                val hour = workingTimes[index].hour
                // Highlights the held hour, as resolved above, rather than whatever row is under
                // the band mid-scroll.
                val isCurrentHour = index == hourIndex

                TimeItem(
                    modifier = Modifier.fillMaxWidth(),
                    text = hour,
                    isActive = isCurrentHour,
                    onClick = {
                        scope.launch { hoursState.animateScrollToItem(index) }
                    },
                )
            }
        }
        Spacer(Modifier.width(2.dp))
        Box(modifier = modifier) {
            Box(
                modifier = Modifier
                    .padding(top = 50.dp)
                    .fillMaxWidth()
                    .height(50.dp)
                    .background(
                        ColorCultured200,
                        RoundedCornerShape(topEnd = 15.dp, bottomEnd = 15.dp),
                    ),
            )
            // The item count and lookups use hourIndex, so the minute list always belongs to the
            // held hour. Because VerticalWheelPicker keeps its callback current, the
            // onScrollFinish below reads the latest hourIndex.
            VerticalWheelPicker(
                count = workingTimes[hourIndex].minutes.size,
                state = minutesState,
                itemHeight = 44.dp,
                slotHeight = 50.dp,
                visibleItemCount = 3,
                onScrollFinish = {
                    val minutes = workingTimes[hourIndex].minutes[it]
                    onChosenMinuteChanged(minutes)
                },
            ) { minutesIndex ->
                val minutes = workingTimes[hourIndex].minutes[minutesIndex]
                val isCurrentMinutes = minutesIndex == minuteIndex

                TimeItem(
                    modifier = Modifier.fillMaxWidth(),
                    text = minutes,
                    isActive = isCurrentMinutes,
                    onClick = {
                        scope.launch { minutesState.animateScrollToItem(minutesIndex) }
                    },
                )
            }
        }
    }
}

/**
 * The active row is bold, 14.sp and ColorDavysGrey; the other rows are normal weight, 12.sp and
 * ColorCadetBlue. Each row is a 46.dp button inside its slot.
 */
@Composable
private fun TimeItem(
    text: String,
    isActive: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val textColor = if (isActive) ColorDavysGrey else ColorCadetBlue
    val textWeight = if (isActive) FontWeight.Bold else FontWeight.Normal
    val fontSize = if (isActive) 14.sp else 12.sp

    TextButton(
        onClick = onClick,
        modifier = modifier.height(46.dp),
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = fontSize,
            fontWeight = textWeight,
            letterSpacing = 0.7.sp,
            textAlign = TextAlign.Center,
            lineHeight = 28.sp,
        )
    }
}

/**
 * Turns a LazyColumn into a wheel. It pads the list so an item can rest in the middle slot, snaps
 * to the nearest item when scrolling stops off a boundary, and reports the index resting there
 * once a scroll settles exactly on an item.
 */
@Composable
private fun VerticalWheelPicker(
    modifier: Modifier = Modifier,
    count: Int,
    state: LazyListState = androidx.compose.foundation.lazy.rememberLazyListState(),
    itemHeight: Dp,
    slotHeight: Dp,
    visibleItemCount: Int,
    onScrollFinish: (index: Int) -> Unit,
    content: @Composable BoxScope.(index: Int) -> Unit,
) {
    // Half a slot, in pixels, is the threshold the snap step compares the scroll offset against.
    val itemHalfHeightPx = with(LocalDensity.current) { slotHeight.toPx() / 2 }
    // The collector below starts once for each state, so it calls the callback through this
    // holder. That way it gets the latest lambda, whose captured values, such as the hour index,
    // may have changed.
    val currentOnScrollFinish by rememberUpdatedState(onScrollFinish)

    // Snap to the nearest item once scrolling stops
    LaunchedEffect(state.isScrollInProgress) {
        // Only a settled list that is off an item boundary is snapped. With a 50.dp row height
        // the threshold is 25.dp: an offset below it snaps back to the first visible item, and
        // an offset at or above it snaps forward to the next.
        if (!state.isScrollInProgress && state.firstVisibleItemScrollOffset != 0) {
            if (state.firstVisibleItemScrollOffset < itemHalfHeightPx) {
                state.animateScrollToItem(state.firstVisibleItemIndex)
            } else {
                state.animateScrollToItem(state.firstVisibleItemIndex + 1)
            }
        }
    }

    // snapshotFlow emits each new value of isScrollInProgress. Only idle values with a zero offset
    // pass the filter, so a stop off a boundary is ignored, while the stop after the follow-up
    // snap is reported. drop(1) skips the idle value present when collection starts, so nothing is
    // reported before the first scroll.
    LaunchedEffect(state) {
        snapshotFlow { state.isScrollInProgress }
            .filter { !it && state.firstVisibleItemScrollOffset == 0 }
            .drop(1)
            .collect { currentOnScrollFinish(state.firstVisibleItemIndex) }
    }

    // With three visible items, the list is 3 × 44.dp = 132.dp tall. The vertical padding is (3 /
    // 2) × 50.dp = 50.dp, since integer division gives one slot. The item at firstVisibleItemIndex
    // therefore rests in the second slot, behind the band the callers draw.
    LazyColumn(
        modifier = modifier.height(itemHeight * visibleItemCount),
        state = state,
        contentPadding = PaddingValues(vertical = (visibleItemCount / 2) * slotHeight),
    ) {
        // Items are keyed by index, and each is wrapped in a slotHeight box, so every item is one
        // slot tall and a settled list has a zero offset.
        items(
            count = count,
            key = { it },
            itemContent = { index ->
                Box(
                    modifier = Modifier.height(slotHeight),
                    contentAlignment = Alignment.TopCenter,
                    content = { content(index) },
                )
            },
        )
    }
}
