/*
 * Checks data-layer rules on plain objects, with no screen involved. It covers how a ProductDTO
 * maps to the local product through its cheapest variant and which fields the equality of a
 * promotion cart item compares. It also checks that a promo code with presents survives a Parcel
 * bundle round trip, and that the receiving-details DataStore serializer reports unreadable bytes
 * as corruption. Each test builds its input inline and checks the result directly.
 */
package ru.valdazo.ticktime

import android.os.Parcel
import androidx.core.os.bundleOf
import androidx.datastore.core.CorruptionException
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.ByteArrayInputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import ru.valdazo.ticktime.core.data.dataStore.ReceivingDetailsSerializer
import ru.valdazo.ticktime.data.entity.dto.product.ProductCategoryDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductDTO
import ru.valdazo.ticktime.data.entity.dto.product.ProductVariantDTO
import ru.valdazo.ticktime.data.entity.local.ReceivingMethod
import ru.valdazo.ticktime.data.entity.local.product.cart.SaleCartProduct
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodePresentsSetResponse
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeProduct
import ru.valdazo.ticktime.data.entity.local.promocode.PromoCodeResponse
import ru.valdazo.ticktime.data.entity.local.sales.ProductForSale

/** Rules of the data layer that the start-up core's jobs rest on. */
@RunWith(AndroidJUnit4::class)
class DataRulesTest {

    /**
     * Builds one product with the given variants and maps it with toLocalEntity; called with no
     * variants, it gives the variant-less case.
     */
    private fun product(vararg variants: ProductVariantDTO) = ProductDTO(
        id = 1, name = "Маргарита", description = null, imageUrl = "images/m.png",
        categories = listOf(ProductCategoryDTO(id = 1, position = 1)), variants = variants.toList()
    ).toLocalEntity()

    @Test
    fun productTakesPriceAndMethodsFromItsCheapestVariant() {
        // Variant 102 at 450 is cheaper than 101 at 590, so the id, price and receiving methods
        // all come from 102.
        val mapped = product(
            ProductVariantDTO(id = 101, price = 590f, receivingMethods = listOf(0, 1)),
            ProductVariantDTO(id = 102, price = 450f, receivingMethods = listOf(1, 7)),
        )
        with(mapped.variantsDependableData) {
            assertEquals(102L, id)
            assertEquals(450f, price)
            // Method id 1 maps to Delivery, and 7, which matches no method, maps to Unknown.
            assertEquals(listOf(ReceivingMethod.Delivery, ReceivingMethod.Unknown), receivingMethods)
            assertTrue(isMultipleVariants)
            assertFalse(isFree)
        }
        // A null description becomes an empty string.
        assertEquals("", mapped.description)
        // The relative image path is prefixed with the media host.
        assertEquals("https://media.example/images/m.png", mapped.imageUrl)

        with(product().variantsDependableData) {
            // With no variants, the id is -1 and the product counts as free.
            assertEquals(-1L, id)
            assertTrue(isFree)
        }
    }

    @Test
    fun promotionItemsDifferingOnlyInFreeMatchInHashedCollections() {
        val forSale = ProductForSale(1, 101, 1, "Маргарита", 450f, 5, isEnabled = true, innerProduct = null)
        val paid = SaleCartProduct.PromotionItem(forSale, promotionCategoryId = 3, isFree = false)
        val free = paid.copy(isFree = true)

        // isFree takes no part in equals or hashCode, so a free copy finds the paid item in a
        // HashSet. promotionCategoryId does take part, so changing it breaks the match.
        assertEquals(paid, free)
        assertTrue(free in hashSetOf(paid))
        assertFalse(paid.copy(promotionCategoryId = 4) in hashSetOf(paid))
    }

    @Test
    fun aPromoCodeWithPresentsPassesThroughTheSavedState() {
        val option = PromoCodeProduct.Option(1, "Размер", 1, 11, "Стандарт", 1)
        val fries = PromoCodeProduct(501, 5, "Картофель фри", 150f, isActive = true, isDeleted = false,
            options = listOf(option), receivingMethods = listOf(ReceivingMethod.Pickup))
        val promoCode = PromoCodeResponse(2, "PODAROK", 21, "Картофель фри в подарок", 0f, true,
            listOf(PromoCodePresentsSetResponse(31, "Подарок", 1, isActive = true, products = listOf(fries))))

        // The cart hands it to the gift constructor in its entry's bundle, which the saved state writes.
        val parcel = Parcel.obtain()
        parcel.writeBundle(bundleOf("promocodePresents" to promoCode))
        // The read must start from the beginning of what was written.
        parcel.setDataPosition(0)
        @Suppress("DEPRECATION")
        assertEquals(promoCode, parcel.readBundle(javaClass.classLoader)!!.getSerializable("promocodePresents"))
        parcel.recycle()
    }

    @Test
    fun receivingDetailsSerializerReportsACorruptFile() = runBlocking {
        try {
            // readFrom must throw CorruptionException for bytes that are not a valid file;
            // reaching fail means it accepted them.
            ReceivingDetailsSerializer.readFrom(ByteArrayInputStream(byteArrayOf(0x0A, 0x7F, 0x01)))
            fail("a corrupt file must be reported as corruption")
        } catch (e: CorruptionException) {
            // the DataStore's ReplaceFileCorruptionHandler then writes the default back
        }
        // The default value, which replaces a corrupt file, picks Delivery.
        assertEquals(ReceivingMethod.Delivery.methodId, ReceivingDetailsSerializer.defaultValue.receivingMethodId)
    }
}
