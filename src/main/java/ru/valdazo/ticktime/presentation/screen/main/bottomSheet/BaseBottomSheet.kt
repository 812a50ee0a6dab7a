/*
 * Describes which bottom sheet to show as a sealed hierarchy whose cases each implement Parcelable
 * by hand, so a sheet value can be written into a Parcel and rebuilt from it. For each case, the
 * writeToParcel method and the createFromParcel method in its CREATOR must handle the same fields
 * in the same order, because the reader only follows position. Cases with data write strings,
 * counts or Serializable values. Object cases write one placeholder int and return their singleton
 * when read. The date-time picker also stores its callbacks, so its saved form depends on those
 * function values being Serializable.
 */
package ru.valdazo.ticktime.presentation.screen.main.bottomSheet

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable
import java.time.LocalDate
import ru.valdazo.ticktime.data.entity.local.TimeData

/**
 * Every subclass must expose its own CREATOR, since the Parcelable contract finds it as a static
 * field on the concrete class.
 */
sealed class BaseBottomSheet: Parcelable {
    data class TicketsInfoBottomSheet(
        val description: String
    ): BaseBottomSheet() {
        override fun describeContents(): Int {
            return  0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(this.description)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<TicketsInfoBottomSheet> = object: Parcelable.Creator<TicketsInfoBottomSheet> {
                override fun createFromParcel(source: Parcel): TicketsInfoBottomSheet {
                    return TicketsInfoBottomSheet(
                        description = source.readString()!!
                    )
                }

                override fun newArray(size: Int): Array<TicketsInfoBottomSheet?> {
                    return arrayOfNulls(size)
                }

            }
        }

    }
    data class DateTimePickerBottomSheet(
        val availableDatesWTime: Map<LocalDate, List<TimeData>>,
        val currentDate: LocalDate?,
        val currentTimeData: TimeData.ChosenTimeData?,
        val onChooseDateTime: (LocalDate, TimeData.ChosenTimeData) -> Unit,
        val onDismiss: () -> Unit
    ) : BaseBottomSheet() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.apply {
                // Layout is the entry count, then for each entry its date, its list size and its
                // items. For example, a map with one date holding two slots writes 1, the date, 2,
                // the first slot and the second slot.
                writeInt(availableDatesWTime.size)
                availableDatesWTime.forEach {
                    writeSerializable(it.key)
                    writeInt(it.value.size)
                    it.value.forEach {
                        writeSerializable(it)
                    }
                }
                // Both values may be null. writeSerializable accepts null and readSerializable
                // returns it, which is why the reads below cast to nullable types.
                writeSerializable(currentDate)
                writeSerializable(currentTimeData)
                // Writing requires the function values to be Serializable; if one is not, its cast
                // throws ClassCastException while the sheet is being saved.
                writeSerializable(onChooseDateTime as Serializable)
                writeSerializable(onDismiss as Serializable)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DateTimePickerBottomSheet> =
                object : Parcelable.Creator<DateTimePickerBottomSheet> {
                    override fun createFromParcel(parcel: Parcel): DateTimePickerBottomSheet {
                        return DateTimePickerBottomSheet(
                            availableDatesWTime = parcel.let {
                                val result = mutableMapOf<LocalDate, List<TimeData>>()
                                // The range end is evaluated once, before the loop starts, so the
                                // entry count is read before the first key. With 1 written, the
                                // loop runs for i = 0 only.
                                for (i in 0..<it.readInt()) {
                                    val key = it.readSerializable() as LocalDate
                                    val value = mutableListOf<TimeData>()
                                    // This inner count is read after its key, matching the write
                                    // order. Reading it elsewhere would shift every later field.
                                    for (j in 0..<it.readInt()) {
                                        value.add(it.readSerializable() as TimeData)
                                    }
                                    // mutableMapOf keeps insertion order, so the dates come back
                                    // in the order they were written.
                                    result[key] = value
                                }
                                result
                            },
                            currentDate = parcel.readSerializable() as LocalDate?,
                            currentTimeData = parcel.readSerializable() as TimeData.ChosenTimeData?,
                            onChooseDateTime = parcel.readSerializable() as ((LocalDate, TimeData.ChosenTimeData) -> Unit),
                            onDismiss = parcel.readSerializable() as (() -> Unit),
                        )
                    }

                    override fun newArray(size: Int): Array<DateTimePickerBottomSheet?> {
                        return arrayOfNulls(size)
                    }
                }
        }
    }
    data class NotificationsPermissionBottomSheet(val sheetType: NotificationsPermissionType): BaseBottomSheet() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The enum is stored by constant name. Renaming a constant makes valueOf throw
            // IllegalArgumentException for a parcel written before the rename.
            dest.writeString(sheetType.name)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<NotificationsPermissionBottomSheet> {
                override fun createFromParcel(parcel: Parcel): NotificationsPermissionBottomSheet {
                    return NotificationsPermissionBottomSheet(
                        NotificationsPermissionType.valueOf(parcel.readString()!!)
                    )
                }

                override fun newArray(size: Int): Array<NotificationsPermissionBottomSheet?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    /**
     * Carries no data. It still writes and reads one int, keeping the write and read sides
     * symmetric.
     */
    data object EmptyBottomSheet: BaseBottomSheet() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<EmptyBottomSheet> {
            override fun createFromParcel(parcel: Parcel): EmptyBottomSheet {
                // The int is read only to advance the parcel position; its value is ignored.
                parcel.readInt()
                // Returns the singleton rather than a new instance, so identity and equality
                // checks against EmptyBottomSheet still hold after a round trip.
                return EmptyBottomSheet
            }

            override fun newArray(size: Int): Array<EmptyBottomSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Uses the same one-int placeholder format as EmptyBottomSheet.
     */
    data object ProfileEditBottomSheet: BaseBottomSheet() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileEditBottomSheet> {
            override fun createFromParcel(parcel: Parcel): ProfileEditBottomSheet {
                parcel.readInt()
                return ProfileEditBottomSheet
            }

            override fun newArray(size: Int): Array<ProfileEditBottomSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Uses the same one-int placeholder format as EmptyBottomSheet.
     */
    data object ProfileRemoveBottomSheet: BaseBottomSheet() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileRemoveBottomSheet> {
            override fun createFromParcel(parcel: Parcel): ProfileRemoveBottomSheet {
                parcel.readInt()
                return ProfileRemoveBottomSheet
            }

            override fun newArray(size: Int): Array<ProfileRemoveBottomSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
    /**
     * Uses the same one-int placeholder format as EmptyBottomSheet. It is a separate case from
     * ProfileRemoveBottomSheet, so the two can be told apart when matched.
     */
    data object ProfileRemoveSecondBottomSheet: BaseBottomSheet() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileRemoveSecondBottomSheet> {
            override fun createFromParcel(parcel: Parcel): ProfileRemoveSecondBottomSheet {
                parcel.readInt()
                return ProfileRemoveSecondBottomSheet
            }

            override fun newArray(size: Int): Array<ProfileRemoveSecondBottomSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
