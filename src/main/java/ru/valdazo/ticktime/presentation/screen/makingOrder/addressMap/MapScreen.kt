/*
 * Builds the delivery-address screen: a map hosted in an inflated fragment container, under a
 * bottom sheet with street, house, apartment, code, floor, entrance and commentary fields and
 * cancel and save buttons. MapScreen passes the view model to BottomSheetContent, which draws
 * every field from the model's current state and sends each edit back through the model's update
 * methods. A LaunchedEffect collects the model's effect stream into handleMapEffect, along with
 * the shared fragment holder, keyboard, focus manager and settings launcher. Permission and
 * location-settings results come back through two activity-result launchers and end either in
 * model.findUser or in a typed location error.
 */
package ru.valdazo.ticktime.presentation.screen.makingOrder.addressMap

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.BottomSheetScaffold
import androidx.compose.material.BottomSheetScaffoldState
import androidx.compose.material.BottomSheetValue
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.rememberBottomSheetScaffoldState
import androidx.compose.material.rememberBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.compose.ui.window.PopupProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import ru.valdazo.ticktime.R
import ru.valdazo.ticktime.data.entity.local.address.SuggestedStreet
import ru.valdazo.ticktime.databinding.MapFragmentContainerBinding
import ru.valdazo.ticktime.extension.pxToDp
import ru.valdazo.ticktime.presentation.theme.colorBrightGray
import ru.valdazo.ticktime.presentation.theme.colorCadetBlue
import ru.valdazo.ticktime.presentation.theme.colorCultured200
import ru.valdazo.ticktime.presentation.theme.colorDavysGrey
import ru.valdazo.ticktime.presentation.theme.colorJasper
import ru.valdazo.ticktime.presentation.theme.colorLightGray200
import ru.valdazo.ticktime.presentation.theme.colorWhite
import ru.valdazo.ticktime.presentation.theme.colorWistful
import ru.valdazo.ticktime.presentation.theme.montserrat
import ru.valdazo.ticktime.presentation.uientity.UIObjectState
import ru.valdazo.ticktime.presentation.views.MainProgressIndicator

/**
 * Screen entry point. The two callbacks leave the screen: onNavigateBack is wired to both cancel
 * buttons, while onSubmitAddress is handed to handleMapEffect, so it runs only when the model
 * emits an effect and not straight from the save button.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun MapScreen(
    model: MapViewModel = hiltViewModel(),
    onNavigateBack: () -> Unit,
    onSubmitAddress: (Long) -> Unit,
) {
    // Starts collapsed at the 200 dp peek height. The same state object goes to the sheet content
    // and the locate button, which both read isCollapsed to change their layout.
    val scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed
        )
    )

    // Remembered and paired with indication = null below, so the locate icon keeps one interaction
    // source across recompositions and shows no ripple when tapped.
    val locateUserInteractionSource = remember { MutableInteractionSource() }
    // The holder is remembered so the view binding update, which stores the fragment the container
    // inflates, and the effect handler share it across recompositions.
    val mapFragment = remember { Ref.ObjectRef<AddressMapFragment>() }
    // The keyboard controller, focus manager and context are read here during composition because
    // CompositionLocals cannot be read inside the effect coroutine that later uses them.
    val softwareKeyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current

    /**
     * Permission state record for updates.
     */
    val permissionsState = rememberMultiplePermissionsState(
        permissions = MapViewModel.locationPermissions.toList()
    )

    // The callback is remembered with model as its key, so the launcher gets a stable lambda that
    // changes only with the model. Results map each permission to a granted flag. For example,
    // fine granted and coarse denied gives false and reports a Permissions error. An empty result
    // map also counts as all granted, because all() on an empty collection is true.
    val permissionsLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions(),
        onResult = remember(model) {
            { results ->
                val areAllPermissionsGranted = results.values.all { it }
                // The user is located only when every requested permission came back granted. A
                // partial grant is treated the same as a full denial.
                if (areAllPermissionsGranted) {
                    model.findUser()
                } else {
                    model.sendLocationRetrieveError(LocationRetrieveError.KnownErrorType.Permissions)
                }
            }
        }
    )

    /**
     * IntentSender to turn on location settings.
     */
    val settingRequestLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartIntentSenderForResult(),
        onResult = remember(model) {
            {
                // Any result other than RESULT_OK, such as a dismissed settings dialog, is
                // reported as a Settings error rather than retried.
                if (it.resultCode == Activity.RESULT_OK) {
                    model.findUser()
                } else {
                    model.sendLocationRetrieveError(LocationRetrieveError.KnownErrorType.Settings)
                }
            }
        }
    )

    // The 200 dp sheetPeekHeight matches the 200 dp bottom padding on the map box below, so the
    // map is laid out in the area above the peeked sheet instead of behind it.
    BottomSheetScaffold(
        sheetContent = {
                Box {
                    BottomSheetContent(
                        model = model,
                        scaffoldState = scaffoldState,
                        onNavigateBack = onNavigateBack
                    )
                }
        },
        scaffoldState = scaffoldState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
        sheetPeekHeight = 200.dp
    ) { contentPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 200.dp),
        ) {
            // The container layout is inflated once by the factory. The update action runs after
            // inflation and again on recomposition, and it receives the same remembered holder
            // that the effect handler and initMapPermissions read.
            AndroidViewBinding(
                factory = MapFragmentContainerBinding::inflate,
                modifier = Modifier.align(Alignment.Center),
                update = MapScreenFragmentBindingAction(mapFragment),
            )

            /**
             * Setting up effects from viewModel. Started beside the map container, whose update
             * has stored the fragment by then, since several effects act on the fragment.
             */
            LaunchedEffect(model) {
                // launchIn(this) ties the collection to the LaunchedEffect scope. Collection is
                // cancelled when this content leaves composition and restarts if a different model
                // instance is passed.
                model.effect.onEach { effect ->
                    handleMapEffect(
                        effect = effect,
                        keyboardController = softwareKeyboardController,
                        focusManager = focusManager,
                        onSubmitAddress = onSubmitAddress,
                        mapFragment = mapFragment,
                        settingRequestLauncher = settingRequestLauncher,
                        context = context
                    )
                }.launchIn(this)
            }

            // Keyed on Unit, so initMapPermissions starts once when this content enters composition
            // and does not restart on recomposition.
            LaunchedEffect(Unit) {
                // Receives the same fragment holder and permission launcher as the rest of the
                // screen, so any permission request it starts reports back through the onResult
                // callback above.
                initMapPermissions(
                    mapFragment,
                    model,
                    permissionsState,
                    permissionsLauncher

                )
            }


            // Aligned to the bottom end of the map area, which already sits above the sheet's peek
            // height.
            Box(
                modifier = Modifier.align(Alignment.BottomEnd)
            ) {
                // The bottom padding jumps between 16 dp and 250 dp instead of animating. It
                // follows isCollapsed, which changes only when the sheet settles into a new state
                // and not while it is being dragged.
                Image(
                    painter = painterResource(id = R.drawable.ic_locate_user),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(
                            end = 12.dp,
                            bottom = if (scaffoldState.bottomSheetState.isCollapsed) 16.dp else 250.dp
                        )
                        .clickable(
                            interactionSource = locateUserInteractionSource,
                            indication = null,
                            onClick = MapScreenFindUserAction(model)
                        )
                )
            }
        }
    }
}

/**
 * Reads model.state.value once per composition, and every field below shows that snapshot. A
 * field's text changes only after the model stores the edited value and this function recomposes.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun BottomSheetContent(
    model: MapViewModel,
    scaffoldState: BottomSheetScaffoldState,
    onNavigateBack: () -> Unit,
) {
    // A single read, so the street, house and button flags in one frame all come from the same
    // state value.
    val state = model.state.value

    Column(
        modifier = Modifier
            .clip(
                RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
            )
            .fillMaxWidth()
            .background(Color.White),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Pill-shaped drag handle. The equal 145 dp side padding centres it within the full-width
        // box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, start = 145.dp, end = 145.dp)
                .background(color = colorBrightGray, shape = RoundedCornerShape(100))
                .size(width = 70.dp, height = 5.dp)
        )

        // The weights split the width left after the 10 dp gap at 2.7 to 1.3. For example, 300 dp
        // of free width gives the street column 202.5 dp and the house column 97.5 dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 25.dp, start = 16.dp, end = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(2.7f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Typing, picking a suggestion and tapping clear each go to a separate model
                // method. Only the picked SuggestedStreet object reaches selectAddress; typed text
                // goes to updateStreet as a plain string.
                TextWithDropDown(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.streetName,
                    label = stringResource(id = R.string.map_street),
                    suggestedStreets = state.suggestedStreets,
                    onStreetChanged = { updatedStreet ->
                        model.updateStreet(updatedStreet)
                    },
                    onSelectAddress = { selectedStreet ->
                        model.selectAddress(selectedStreet)
                    },
                    onClearStreet = {
                        model.clearAddress()
                    },
                )
            }
            Column(
                modifier = Modifier.weight(1.3f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The house field is marked mandatory. Its trailing slot shows the spinner only
                // while houseFieldState is Loading, and any other state leaves the slot empty.
                InputField(
                    modifier = Modifier.fillMaxWidth(),
                    text = state.house,
                    label = stringResource(id = R.string.map_house),
                    isMandatory = true,
                    onValueChange = { updatedHouse ->
                        model.updateHouse(updatedHouse)
                    },
                    trailingIcon = when (state.houseFieldState) {
                        // houseFieldTrailingIcon returns a new lambda on each call, so the
                        // trailing content is rebuilt on every recomposition while loading.
                        UIObjectState.Loading -> houseFieldTrailingIcon()
                        else -> null
                    }
                )
            }
        }

        // Buttons right under the address row while the sheet stays collapsed
        if (scaffoldState.bottomSheetState.isCollapsed &&
            scaffoldState.bottomSheetState.targetValue == BottomSheetValue.Collapsed ||
            scaffoldState.bottomSheetState.isExpanded &&
            scaffoldState.bottomSheetState.targetValue == BottomSheetValue.Collapsed &&
            scaffoldState.bottomSheetState.progress >= MapViewModel.TO_COLLAPSE_THRESHOLD
        ) {
            // Because && binds tighter than ||, this row shows in two cases. The first is when the
            // sheet rests collapsed and is not heading anywhere else. The second is when it is
            // still expanded, moving toward Collapsed, and its progress has reached
            // TO_COLLAPSE_THRESHOLD. This lets the buttons reappear near the end of a collapse,
            // before the sheet settles.
            Row(
                modifier = Modifier
                    .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 30.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Cancel has no enabled flag, so it is always clickable and leaves through
                // onNavigateBack without asking the model.
                Button(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.cancel_button_title),
                    buttonColor = ButtonDefaults.textButtonColors(backgroundColor = colorCadetBlue),
                    onClick = onNavigateBack
                )
                // The save button's look and clickability both follow isButtonEnabled. When true
                // it shows a jasper background with white text; when false it shows cultured200
                // with lightgray200 text, and TextButton ignores taps.
                Button(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.save_button_title),
                    textColor = if (state.isButtonEnabled) colorWhite else colorLightGray200,
                    buttonColor = ButtonDefaults.textButtonColors(
                        backgroundColor =
                        if (state.isButtonEnabled == true) colorJasper else colorCultured200
                    ),
                    onClick = {
                        model.submitAddress()
                    },
                    isButtonEnabled = state.isButtonEnabled
                )
            }
        }

        // The full form is always composed. How much of it is visible depends on how far the sheet
        // is pulled up, since the peek height shows only the top of the sheet.
        Column(
            modifier = Modifier
                .padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 30.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Apartment and code share the row evenly with weight 1 each. Neither field is
            // mandatory, so they get no asterisk.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                InputField(
                    modifier = Modifier.weight(1f),
                    text = state.apartment,
                    label = stringResource(id = R.string.map_apartment),
                    onValueChange = { updatedApartment ->
                        model.updateApartment(updatedApartment)
                    },
                    trailingIcon = null
                )

                InputField(
                    modifier = Modifier.weight(1f),
                    text = state.code,
                    label = stringResource(id = R.string.map_code),
                    onValueChange = { updatedCode ->
                        model.updateCode(updatedCode)
                    },
                    trailingIcon = null
                )
            }
            // Floor and entrance use the same even split as the row above.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                InputField(
                    modifier = Modifier.weight(1f),
                    text = state.floor,
                    label = stringResource(id = R.string.map_floor),
                    onValueChange = { updatedFloor ->
                        model.updateFloor(updatedFloor)
                    },
                    trailingIcon = null
                )


                InputField(
                    modifier = Modifier.weight(1f),
                    text = state.entrance,
                    label = stringResource(id = R.string.map_entrance),
                    onValueChange = { updatedEntrance ->
                        model.updateEntrance(updatedEntrance)
                    },
                    trailingIcon = null
                )
            }

            // The commentary field is also single line, because InputField always sets singleLine.
            InputField(
                modifier = Modifier.fillMaxWidth(),
                text = state.commentary,
                label = stringResource(id = R.string.map_commentary),
                onValueChange = { updatedCommentary ->
                    model.updateCommentary(updatedCommentary)
                },
                trailingIcon = null
            )
            // A second cancel and save pair at the end of the full form, with the same colours and
            // enabled rule as the pair under the address row.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top
            ) {
                Button(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.cancel_button_title),
                    buttonColor = ButtonDefaults.textButtonColors(backgroundColor = colorCadetBlue),
                    onClick = onNavigateBack
                )
                Button(
                    modifier = Modifier.weight(1f),
                    text = stringResource(id = R.string.save_button_title),
                    textColor = if (state.isButtonEnabled) colorWhite else colorLightGray200,
                    buttonColor = ButtonDefaults.textButtonColors(
                        backgroundColor =
                        if (state.isButtonEnabled == true) colorJasper else colorCultured200
                    ),
                    onClick = {
                        model.submitAddress()
                    },
                    isButtonEnabled = state.isButtonEnabled
                )
            }
        }
    }
}

/**
 * The spinner shown in the house field while the house is looked up.
 */
private fun houseFieldTrailingIcon(): @Composable () -> Unit = {
    MainProgressIndicator(Modifier.size(24.dp))
}

/**
 * Shared outlined field used for everything except the street. A null text is shown as an empty
 * string. A mandatory label gets the asterisk span, and any other label is drawn as plain 10 sp
 * cadet-blue text.
 */
@Composable
private fun InputField(
    modifier: Modifier = Modifier,
    text: String?,
    onValueChange: (String) -> Unit,
    label: String,
    isMandatory: Boolean = false,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    val textStyle = TextStyle(
        color = colorDavysGrey,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = montserrat
    )

    // The focused and unfocused borders share one colour, so focus is not shown by a change in
    // border colour.
    val outlinedTextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        backgroundColor = Color.Transparent,
        focusedBorderColor = colorCadetBlue,
        unfocusedBorderColor = colorCadetBlue
    )


    // The field is controlled: the new value is only forwarded, and it appears on screen only
    // after the caller passes it back in as text.
    OutlinedTextField(
        modifier = modifier,
        value = text ?: "",
        onValueChange = { onValueChange(it) },
        textStyle = textStyle,
        label = {
            if (isMandatory) {
                BuildMandatoryString(label)
            } else
                Text(
                    text = label,
                    color = colorCadetBlue,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
        },
        trailingIcon = trailingIcon,
        singleLine = true,
        shape = RoundedCornerShape(15.dp),
        colors = outlinedTextFieldColors
    )
}

/**
 * Draws the label followed by a red marker. For example, "House" is shown as "House" in cadet
 * blue, then " *" in jasper, both at 10 sp semibold.
 */
@Composable
private fun BuildMandatoryString(text: String) {
    Text(
        text = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    color = colorCadetBlue,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(text)
            }
            // The second span has its own style, so only the asterisk takes the jasper colour.
            withStyle(
                style = SpanStyle(
                    color = colorJasper,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            ) {
                append(" *")
            }
        }
    )
}

/**
 * A 50 dp high text button that fills the width its modifier allows. The Text inside sets its
 * colour explicitly, so TextButton's disabled content colour does not apply, and callers pass a
 * matching textColor themselves.
 */
@Composable
private fun Button(
    modifier: Modifier = Modifier,
    text: String,
    textColor: Color = colorWhite,
    buttonColor: ButtonColors,
    isButtonEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // enabled drives click handling, and buttonColor supplies the background for each state.
    TextButton(
        onClick = onClick,
        modifier = modifier
            .height(50.dp)
            .fillMaxWidth(),
        enabled = isButtonEnabled,
        colors = buttonColor
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Street field with a suggestion dropdown. It records its own focus and measured size, so the menu
 * opens only while the field is focused and is at least as wide as the field.
 */
@Composable
private fun TextWithDropDown(
    modifier: Modifier = Modifier,
    text: String,
    label: String,
    suggestedStreets: List<SuggestedStreet>,
    onStreetChanged: (String) -> Unit,
    onSelectAddress: (SuggestedStreet) -> Unit,
    onClearStreet: () -> Unit,
) {
    // Mirrors the field's focus and becomes the menu's expanded flag. When focus leaves the field,
    // the menu closes.
    var isInFocus by remember { mutableStateOf(false) }
    // Measured in pixels by onSizeChanged and converted with pxToDp for the menu's minWidth. It
    // starts at IntSize.Zero, so on the first frame the menu has no minimum width.
    var inputFieldSize by remember { mutableStateOf(IntSize.Zero) }

    val textStyle = TextStyle(
        color = colorDavysGrey,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = montserrat
    )

    val outlinedTextFieldColors = TextFieldDefaults.outlinedTextFieldColors(
        backgroundColor = Color.Transparent,
        focusedBorderColor = colorCadetBlue,
        unfocusedBorderColor = colorCadetBlue
    )

    // The focus and size modifiers come after the caller's modifier, so they observe the field's
    // final size.
    OutlinedTextField(
        modifier = modifier
            .onFocusEvent {
                // isFocused is true only while this field itself holds focus.
                isInFocus = it.isFocused
            }
            .onSizeChanged { inputFieldSize = it },
        value = text,
        onValueChange = { onStreetChanged(it) },
        textStyle = textStyle,
        label = {
            BuildMandatoryString(label)
        },
        trailingIcon = {
            Icon(
                imageVector = Icons.Filled.Clear,
                contentDescription = null,
                modifier = Modifier.clickable(
                    onClick = {
                        onClearStreet()
                    }
                ),
                tint = colorWistful
            )
        },
        singleLine = true,
        shape = RoundedCornerShape(15.dp),
        colors = outlinedTextFieldColors
    )

    // The menu is composed only when there are suggestions and none of them has a formattedAddress
    // equal to the current text. For example, once a picked suggestion's exact address fills the
    // field, the list hides even while the field keeps focus.
    if (suggestedStreets.isNotEmpty() && suggestedStreets.none { it.formattedAddress == text }) {
        // The popup is not focusable, so the text field keeps focus and keyboard input while the
        // list is open. Its height is capped at 350 dp, so a long suggestion list scrolls.
        DropdownMenu(
            modifier = Modifier.sizeIn(
                minWidth = inputFieldSize.width.pxToDp(),
                maxHeight = 350.dp
            ),
            expanded = isInFocus,
            onDismissRequest = MapScreenTextWithDropDownEmptyAction,
            properties = PopupProperties(
                focusable = false,
                usePlatformDefaultWidth = true
            )
        ) {
            // Each suggestion becomes one item. Its click action is built around that item, so
            // tapping a row passes exactly that SuggestedStreet to onSelectAddress.
            suggestedStreets.forEach { item ->
                DropdownMenuItem(
                    onClick = MapScreenSuggestionSelectAction(
                        onSelectAddress = onSelectAddress,
                        option = item,
                    ),
                    content = { MapScreenTextWithDropDownOptionText(option = item) }
                )
            }
        }
    }
}


/**
 * Preview of the locate icon alone against a collapsed scaffold state, so it renders the 16 dp
 * bottom-padding case.
 */
@Preview
@Composable
private fun ExpandedBottomSheetContentPreview() {
    val bottomSheetState = rememberBottomSheetState(
        initialValue = BottomSheetValue.Collapsed
    )
    // A fresh collapsed state, so isCollapsed is true in the preview.
    val scaffoldState: BottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        bottomSheetState = rememberBottomSheetState(
            initialValue = BottomSheetValue.Collapsed
        )
    )

    // The click handler does nothing, so tapping the icon in the preview has no effect.
    Icon(
        painter = painterResource(id = R.drawable.ic_locate_user),
        contentDescription = null,
        modifier = Modifier
            .padding(
                end = 12.dp,
                bottom = if (scaffoldState.bottomSheetState.isCollapsed) 16.dp else 235.dp
            )
            .clickable(
                onClick = {}
            )
    )
}
