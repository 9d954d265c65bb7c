/*
 * Holds the placement and display state of one item (bounds, zoom, alpha, rotations, flags, an
 * optional drawable id and a video link) and flattens it to and from a Parcel. The Parcel
 * constructor must read fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor.
 */
package com.garderel.hello.bean

import android.graphics.Rect
import android.os.Build
import android.os.Parcel
import android.os.Parcelable

class SaveData() : Parcelable {

    /**
     * Must be assigned before writeToParcel runs; reading it while unset throws, whereas the
     * Parcel constructor substitutes an empty Rect.
     */
    lateinit var rect: Rect
    var type = 3
    var zoomFactor = 1f
    var alpha = 255
    var videoLink = ""
    var isLock = false
    var isHide = false
    var drawableRotation = 0
    var videoRotation = 0f
    var drawableId: Int? = null
    var isShowMenu = false

    /**
     * Booleans are written as single bytes, and drawableId goes through writeValue so that a null
     * id survives the round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(rect, flags)
        dest.writeInt(type)
        dest.writeFloat(zoomFactor)
        dest.writeByte(if (isLock) 1 else 0)
        dest.writeByte(if (isHide) 1 else 0)
        dest.writeInt(alpha)
        dest.writeInt(drawableRotation)
        dest.writeFloat(videoRotation)
        dest.writeValue(drawableId)
        dest.writeString(videoLink)
        dest.writeByte(if (isShowMenu) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // API 33 and above use the typed readParcelable overload; older releases use the
        // class-loader-only form.
        rect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelable(
                Rect::class.java.classLoader,
                Rect::class.java
            ) ?: Rect()
        } else {
            parcel.readParcelable<Rect>(Rect::class.java.classLoader) ?: Rect()
        }
        type = parcel.readInt()
        zoomFactor = parcel.readFloat()
        isLock = parcel.readByte() != 0.toByte()
        isHide = parcel.readByte() != 0.toByte()
        alpha = parcel.readInt()
        drawableRotation = parcel.readInt()
        videoRotation = parcel.readFloat()
        // The safe cast turns a stored null, or any non-Int value, into null.
        drawableId = parcel.readValue(Int::class.java.classLoader) as? Int
        videoLink = parcel.readString() ?: ""
        isShowMenu = parcel.readByte() != 0.toByte()
    }

    companion object CREATOR : Parcelable.Creator<SaveData> {
        override fun createFromParcel(parcel: Parcel): SaveData {
            return SaveData(parcel)
        }

        override fun newArray(size: Int): Array<SaveData?> {
            return arrayOfNulls(size)
        }
    }


}
