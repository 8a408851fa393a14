/*
 * Part of the server stand-in (ServerStandIn): its ID card recognition, which no served package does here. It
 * reads the card's fields from the photo it receives: a QR code on the card that carries them as "key=value" lines
 * (name, number, address, birthday, gender, race). A photo without one is not recognised (1004).
 */
package stub.server

import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.io.ByteArrayInputStream
import javax.imageio.ImageIO

object IdCardReader {
    private val fields = listOf("name", "number", "address", "birthday", "gender", "race")

    fun read(photo: ByteArray): Map<String, Any?> {
        val text = runCatching {
            val image = ImageIO.read(ByteArrayInputStream(photo))
            val pixels = image.getRGB(0, 0, image.width, image.height, null, 0, image.width)
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(image.width, image.height, pixels)))).text
        }.getOrElse { throw ServerStandIn.ServerError(1004, "未能识别身份证") }
        return text.lines().filter { '=' in it }.associate { it.substringBefore('=') to it.substringAfter('=') }.filterKeys { it in fields }
    }
}
