package com.wellelin.innstatracker

import android.os.Bundle
import android.os.Parcel
import app.parcel.request.RequestHeader
import app.parcel.request.RequestPayload
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestCreatorTest {
    /**
     * Rewinds to 0 after writing, so the reader starts at the header word.
     */
    private fun written(payload: RequestPayload): Parcel =
        Parcel.obtain().apply { payload.writeToParcel(this, 0); setDataPosition(0) }

    @Test
    fun aPayloadWithAllFourFieldsReadsBackEqual() {
        val bundle = Bundle().apply { putString("k", "v") }
        val read = RequestPayload.CREATOR.createFromParcel(written(RequestPayload("id", 42L, RequestHeader(), bundle)))
        assertEquals("id", read.str)
        assertEquals(42L, read.value)
        assertNotNull(read.requestHeader)
        assertEquals("v", read.bundle.getString("k"))
    }

    @Test
    fun anUnknownFieldIsSkippedAndAbsentFieldsKeepTheirDefaults() {
        val parcel = Parcel.obtain()
        // Object header word. The int after it holds the body size; it is written as 0 and patched
        // once the body is known.
        parcel.writeInt(0xFFFF0000.toInt() or 20293)
        parcel.writeInt(0)
        val start = parcel.dataPosition()
        // Field header word: the byte size is in the high 16 bits and the field id in the low 16.
        parcel.writeInt((4 shl 16) or 9) // field 9, unknown to the reader, 4 bytes
        parcel.writeInt(7)
        // Field 2, 8 bytes: the long that reads back as value.
        parcel.writeInt((8 shl 16) or 2)
        parcel.writeLong(5L)
        val end = parcel.dataPosition()
        // Back to the size placeholder. Body size = end - start: (4 + 4) + (4 + 8) = 20 bytes.
        parcel.setDataPosition(start - 4)
        parcel.writeInt(end - start)
        parcel.setDataPosition(0)
        val read = RequestPayload.CREATOR.createFromParcel(parcel)
        assertEquals(5L, read.value)
        assertNull(read.str)
        assertNull(read.requestHeader)
        assertNull(read.bundle)
    }

    @Test
    fun fieldsRunningPastTheRecordedEndAreRefused() {
        val parcel = written(RequestPayload("id", 42L, null, null))
        // Offset 4 is the size int that follows the header word.
        parcel.setDataPosition(4)
        val size = parcel.readInt()
        parcel.setDataPosition(4)
        parcel.writeInt(size - 4) // the recorded end now falls inside the last field
        parcel.setDataPosition(0)
        // Reading the last field would cross the recorded end, so parsing must throw rather than
        // read on.
        assertThrows(RuntimeException::class.java) { RequestPayload.CREATOR.createFromParcel(parcel) }
    }
}
