/*
 * Checks, with no reader attached, the EPC decoding in Bitprocess and the byte frames that
 * BluetoothPacket builds. Test tags are built bit by bit with BigInteger, so each field's expected
 * decimal value is known. The frame checks pin single bytes at fixed offsets, plus the hex line
 * logged for a user-memory write.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obraro.networks.carmove.data.Bitprocess;
import com.obraro.networks.carmove.data.BluetoothPacket;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DevicePartsTest {

	/** A 96-bit EPC: header 0x30, filter, partition, company prefix of companyBits, item reference, serial 7. */
	private static byte[] epc(int filter, int partition, int companyBits, long company, long item) {
		// Fields are placed by shifts: the header at bits 88 to 95, the filter from 85, the
		// partition from 82, the company prefix ending at bit 81, the item reference from bit 38
		// and 7 in the low bits. With a 24-bit prefix the item takes bits 38 to 57; with 30 bits
		// it takes bits 38 to 51.
		BigInteger v = BigInteger.valueOf(0x30).shiftLeft(88).or(BigInteger.valueOf(filter).shiftLeft(85))
				.or(BigInteger.valueOf(partition).shiftLeft(82)).or(BigInteger.valueOf(company).shiftLeft(82 - companyBits))
				.or(BigInteger.valueOf(item).shiftLeft(38)).or(BigInteger.valueOf(7));
		byte[] b = v.toByteArray();
		// The header byte 0x30 has its top bit clear, so toByteArray yields exactly 12 bytes;
		// keeping the last 12 would still drop any sign byte.
		return Arrays.copyOfRange(b, b.length - 12, b.length);
	}

	@Test
	public void epcCodesDecodeForTheFiltersAndPartitionsHandled() {
		Bitprocess bits = new Bitprocess();
		byte[] p5 = epc(1, 5, 24, 8801234, 4567);
		// Item and product codes are expected as six digits with leading zeros, so 4567 gives
		// 004567, while the company prefix is printed unpadded.
		assertEquals("8801234 004567 004567", bits.getcompanycode(p5) + " " + bits.getitemcode(p5) + " " + bits.getprductitem(p5));
		byte[] p3 = epc(2, 3, 30, 880123456, 4321);
		assertEquals("880123456 004321 004321", bits.getcompanycode(p3) + " " + bits.getitemcode(p3) + " " + bits.getprductitem(p3));
		// Item references with their top bits set: 19 and 18 for partition 5, 13 for partition 3.
		assertEquals("800000 800000", bits.getitemcode(epc(1, 5, 24, 8801234, 800000)) + " " + bits.getprductitem(epc(1, 5, 24, 8801234, 800000)));
		assertEquals("800000 012345", bits.getitemcode(epc(2, 5, 24, 8801234, 800000)) + " " + bits.getprductitem(epc(2, 3, 30, 880123456, 12345)));
		byte[] other = epc(3, 5, 24, 8801234, 4567);
		// Filter 3 and partition 6 are expected to decode as 0 for both company and item.
		assertEquals("0 0", bits.getcompanycode(other) + " " + bits.getitemcode(other));
		assertEquals("0 0", bits.getcompanycode(epc(1, 6, 20, 1, 1)) + " " + bits.getitemcode(epc(1, 6, 20, 1, 1)));
	}

	@Test
	public void readerFramesCarryTheirCodesAndEpc() {
		byte[] tag = epc(1, 5, 24, 8801234, 4567);
		byte[] select = BluetoothPacket.getOutSelectTag(tag, (byte) 0x17);
		assertEquals(0x33, select[0]);
		assertArrayEquals(tag, Arrays.copyOfRange(select, 3, 15));
		byte[] write = BluetoothPacket.getOutWriteTag(tag, (byte) 0x17);
		assertArrayEquals(tag, Arrays.copyOfRange(write, 9, 21));
		assertEquals(0x41, write[21]);
		assertEquals(0x77, BluetoothPacket.getOutSelectTag(tag, (byte) 11)[3]);

		assertEquals((byte) 0x88, BluetoothPacket.getOutPowerSet(BluetoothPacket.PowerMode.READ)[13]);
		assertEquals((byte) 0xC4, BluetoothPacket.getOutPowerSet(BluetoothPacket.PowerMode.WRITE)[13]);
		assertEquals((byte) 0xA6, BluetoothPacket.getOutRxPowerSetting(0)[13]);
		assertEquals((byte) 0xC4, BluetoothPacket.getOutRxPowerSetting(42)[13]);
		assertEquals(3, BluetoothPacket.getOutAccessMemory(BluetoothPacket.OutAccessMemoryType.USER)[2]);
		assertEquals(29, BluetoothPacket.getOutAccessMemory(BluetoothPacket.OutAccessMemoryType.USER_READ_FROM_TAG)[3]);

		byte[] user = new byte[16];
		user[0] = (byte) 0xAB;
		byte[] frame = BluetoothPacket.getOutWriteUser(user, 2);
		assertEquals(0x10, frame[3]);
		assertEquals((byte) 0xAB, frame[9]);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BluetoothPacket");
		String logged = logs.get(logs.size() - 1).msg;
		assertTrue(logged, logged.startsWith("UTAREX writeuser = 354003100000000008AB00"));
	}
}
