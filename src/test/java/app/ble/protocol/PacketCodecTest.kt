package app.ble.protocol

import org.junit.Assert.assertArrayEquals
import org.junit.Test

/** Outbound packet rules: length at byte 4 (bytes after it, checksum excluded), sum of all bytes last. */
class PacketCodecTest {
    @Test
    fun lengthAndChecksum() {
        assertArrayEquals(byteArrayOf(0x55, 1, 0x10, 0, 2, 0, 0, 0x68), PacketCodec.buildShortPacket(Commands.CMD_01_10))
        assertArrayEquals(byteArrayOf(0x55, 1, 4, 0, 4, 0, 0, 0x41, 0x42, 0xE1.toByte()),
            PacketCodec.buildPacket(Commands.CMD_01_04, byteArrayOf(0x41, 0x42)))
    }
}
