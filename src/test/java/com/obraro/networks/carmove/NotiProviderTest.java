/*
 * Tests NotiProvider through the application's ContentResolver. Rows are inserted per table and
 * reached again by the id URI insert returns or by a selection on the table URI; JOIN_GROUP_URI
 * runs the SQL passed as its selection, and unknown paths are refused.
 */
package com.obraro.networks.carmove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.obraro.networks.carmove.data.NotiProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotiProviderTest {

	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	/**
	 * Takes alternating column names and values; an odd count throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static ContentValues values(String... kv) {
		ContentValues v = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) v.put(kv[i], kv[i + 1]);
		return v;
	}

	/**
	 * Gives the column of the first row, or null when nothing matches; the cursor is closed either
	 * way.
	 */
	private String one(Uri uri, String column) {
		try (Cursor c = resolver.query(uri, new String[] { column }, null, null, null)) {
			return c.moveToFirst() ? c.getString(0) : null;
		}
	}

	@Test
	public void productsNeedTheirNumberAndRowsAreReachedById() {
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(NotiProvider.PRD_URI, values("tag_prd_nm", "소주")));
		Uri first = resolver.insert(NotiProvider.PRD_URI, values("tag_prd_no", "001", "tag_prd_nm", "소주"));
		Uri second = resolver.insert(NotiProvider.PRD_URI, values("tag_prd_no", "002", "tag_prd_nm", "맥주"));
		assertEquals("맥주", one(second, "tag_prd_nm"));
		assertEquals(1, resolver.update(first, values("tag_prd_nm", "청주"), null, null));
		assertEquals("청주", one(first, "tag_prd_nm"));
		// On the table URI the selection picks the row; on an id URI only that row changes; both
		// report one row.
		assertEquals(1, resolver.update(NotiProvider.PRD_URI, values("tag_prd_nm", "생맥주"), "tag_prd_no=?", new String[] { "002" }));
		assertEquals("생맥주", one(second, "tag_prd_nm"));
		assertEquals(1, resolver.delete(first, null, null));
		assertEquals(null, one(first, "tag_prd_nm"));
		assertEquals("002", one(NotiProvider.PRD_URI, "tag_prd_no"));
		assertEquals("vnd.android.cursor.item/vnd.examplesoft.tbprd", resolver.getType(second));
	}

	@Test
	public void tablesDeleteByIdAndTheJoinGroupRunsItsQuery() {
		Uri biz = resolver.insert(NotiProvider.BIZ_URI, values("biz_no", "B1", "biz_nm", "가게"));
		Uri man = resolver.insert(NotiProvider.KEY_MAN_URI, values("biz_no", "B1", "key_man_nm", "홍길동"));
		resolver.insert(NotiProvider.KEY_MAN_URI, values("biz_no", "B2", "key_man_nm", "임꺽정"));
		assertEquals("vnd.android.cursor.dir/vnd.examplesoft.keyman", resolver.getType(NotiProvider.KEY_MAN_URI));
		// For the join group the selection is the SQL itself and the selection args bind its '?'.
		try (Cursor c = resolver.query(NotiProvider.JOIN_GROUP_URI, null, "select KEY_MAN_NM from tb_biz_key_man where BIZ_NO = ?", new String[] { "B2" }, null)) {
			c.moveToFirst();
			assertEquals("임꺽정", c.getString(0));
		}
		assertEquals(1, resolver.delete(man, null, null));
		// An id URI with a selection matching nothing deletes 0 rows, so both apply; the table
		// delete then removes the one remaining biz row.
		assertEquals(0, resolver.delete(ContentUris.withAppendedId(NotiProvider.BIZ_URI, ContentUris.parseId(biz)), "biz_no=?", new String[] { "B9" }));
		assertEquals(1, resolver.delete(NotiProvider.BIZ_URI, null, null));
	}

	@Test
	public void unknownUrisAreRefused() {
		Uri unknown = Uri.parse("content://" + NotiProvider.AUTHORITY + "/tb_none");
		assertThrows(IllegalArgumentException.class, () -> resolver.query(unknown, null, null, null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.insert(unknown, new ContentValues()));
		assertThrows(IllegalArgumentException.class, () -> resolver.delete(unknown, null, null));
		// Update on an unknown path throws UnsupportedOperationException, unlike the other calls.
		assertThrows(UnsupportedOperationException.class, () -> resolver.update(unknown, new ContentValues(), null, null));
		assertThrows(IllegalArgumentException.class, () -> resolver.getType(unknown));
	}
}
